/*
 * Runs the admin dashboard. It shows a greeting picked from the hour, a clock refreshed every
 * second, the day with its Indonesian month name, and four counters fetched from the server, plus
 * tappable cards and a navigation drawer that open the admin screens. onCreate wires everything in
 * one pass and starts two asynchronous Retrofit calls, an update check and a counter fetch, whose
 * callbacks later fill views or show a dialog. The admin session lives in the private "admin"
 * SharedPreferences file: onCreate sends the user to Login when its id_user_admin key is absent,
 * and the logout item clears that file.
 */
package com.obbetix.aplikasimerah;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Main_admin extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Main-thread handler that drives the self-reposting clock runnable started in onCreate;
     * onDestroy clears it so the loop ends with the activity.
     */
    Handler someHandler;

    //menambahkan efek ketika label di tab
    public void efek_label(final LinearLayout linearLayout){
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both drawables are fetched again on every touch event the card receives, not
                // cached once per card.
                Drawable klik    = getApplicationContext().getResources().getDrawable(R.drawable.border_radius_card_warna);
                Drawable nklik   = getApplicationContext().getResources().getDrawable(R.drawable.border_radius_card);


                // Only ACTION_DOWN and ACTION_UP change the background; other actions such as
                // moves pass through with the background left as it is.
                if(event.getAction() == MotionEvent.ACTION_DOWN){

                    linearLayout.setBackground(klik);
                }

                if(event.getAction() == MotionEvent.ACTION_UP){

                    linearLayout.setBackground(nklik);
                }
                // Returning false leaves the event unconsumed, so the OnClickListener each card
                // gets in onCreate still receives the click.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_admin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // These four views are final because the counter callback further down fills them when its
        // response arrives, after onCreate has returned.
        final TextView tpengguna  = (TextView) findViewById(R.id.pengguna);
        final TextView tlaporan   = (TextView) findViewById(R.id.laporan);
        final TextView tkegiatan  = (TextView) findViewById(R.id.kegiatan);
        final TextView tanggota   = (TextView) findViewById(R.id.anggota);

        //koneksi ke local penyimpanan
        final SharedPreferences sharedPreferences = getSharedPreferences("admin", Context.MODE_PRIVATE);

        // Each card first gets the press effect and then its own click listener that opens the
        // matching admin screen.
        LinearLayout ly_relawan_merah = (LinearLayout) findViewById(R.id.relawan_merah);
        efek_label(ly_relawan_merah);

        LinearLayout ly_mitra_parlemen = (LinearLayout) findViewById(R.id.mitra_parlemen);
        efek_label(ly_mitra_parlemen);

        LinearLayout ly_jadwal_kegiatan = (LinearLayout) findViewById(R.id.jadwal_kegiatan);
        efek_label(ly_jadwal_kegiatan);

        LinearLayout ly_aspirasi_masyarakat = (LinearLayout) findViewById(R.id.aspirasi_masyarakat);
        efek_label(ly_aspirasi_masyarakat);

        //tombol relawan merah
        ly_relawan_merah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Admin_tim.class));
            }
        });
        //Mitra parlemen
        ly_mitra_parlemen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Mitra parlemen card opens the same user-data screen as the drawer's pengguna
                // and data items.
                startActivity(new Intent(getApplicationContext(), Admin_data_pengguna.class));

            }
        //tombol Jadwal Kegiatan
        });
        ly_jadwal_kegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Admin_kegiatan.class));

            }
        });
        //aspirasi masyarakat
        ly_aspirasi_masyarakat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Admin_laporan_masyarakat.class));
            }
        });
        //Keterangan waktu
        TextView ucapan = (TextView) findViewById(R.id.ucapan);
        // Hour in 24-hour form, 0 to 23, from the device clock in its default time zone; the four
        // ranges below cover every value, e.g. 14 falls in 12 to 15 and shows Selamat Sore.
        int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (timeOfDay >= 0 && timeOfDay < 12) {

            ucapan.setText("Selamat Pagi");

        } else if (timeOfDay >= 12 && timeOfDay < 16) {

            ucapan.setText("Selamat Sore");

        } else if (timeOfDay >= 16 && timeOfDay < 21) {

            ucapan.setText("Selamat Malam");

        } else if (timeOfDay >= 21 && timeOfDay < 24) {

            ucapan.setText("Good Subuh Menjelang Pagi");
        }

        //cek versi terbaru
        int min=65;
        // With min 65 and max 81, nextInt(16) returns 0 to 15, so random ends up from 65 to 80
        // inclusive; it is sent with Global.versi as the second argument of the update request.
        int max=81;
        final Random r=new Random();
        final int random= r.nextInt(max-min)+min;

        // Asynchronous update check; on Android, Retrofit delivers these callbacks on the main
        // thread, which lets onResponse build and show a dialog directly.
        Call<ResponseBody> call2 = RetrofitClient.getmInstance().get_update()
                .get_update(Global.versi, String.valueOf(random));


        call2.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A non-2xx status is turned into an IOException so it lands in the same catch
                    // as a failed body read, and nothing is shown to the user.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    String hasil= response.body().string();

                    // Only a body of exactly "0" shows the dialog; any other text, even a 0 with
                    // surrounding whitespace, does nothing. isFinishing keeps the dialog off an
                    // activity that is already closing, such as after the redirect to Login
                    // further down.
                    if(hasil.equals("0") && !isFinishing()){

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Main_admin.this);
                        builder1.setTitle("Perhatian");
                        builder1.setMessage("Aplikas Merah versi terbaru telah tersedia");
                        // Not cancelable, so the back key or a tap outside cannot dismiss it; the
                        // user has to pick one of the two buttons.
                        builder1.setCancelable(false);

                        builder1.setPositiveButton(
                                "Upgrade Sekarang",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String url = "https://play.google.com/store/apps/details?id=com.obbetix.aplikasimerah";
                                        // ACTION_VIEW on the store URL lets the system choose an
                                        // app that can open the app's listing.
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    }
                                });

                        builder1.setNegativeButton(
                                "Lain kali",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();


                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            // A failed request is ignored here: no dialog and no message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

        // Second asynchronous call, fetching the dashboard counters; it runs alongside the update
        // check and either may answer first.
        Call<ResponseBody> call = RetrofitClient.getmInstance().get_admin().getAdmin();

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    String hasil= response.body().string();

                    // The body must be a JSON object with keys pengguna, laporan, kegiatan and
                    // anggota. All four are read before any view is set, so one missing key throws
                    // JSONException and leaves every counter as it was.
                    JSONObject json = new JSONObject(hasil);

                    String pengguna   = json.getString("pengguna");
                    String laporan    = json.getString("laporan");
                    String kegiatan   = json.getString("kegiatan");
                    String anggota    = json.getString("anggota");

                    tpengguna.setText(pengguna);
                    tlaporan.setText(laporan);
                    tkegiatan.setText(kegiatan);
                    tanggota.setText(anggota);


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // As with the update check, a failed request leaves the counters unchanged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });






        //cek local penyimpanan
        if (!sharedPreferences.contains("id_user_admin")) { //jika belum ada Session
            // Without the id_user_admin key there is no admin session, so Login opens and this
            // activity finishes; onCreate has no return here, so the setup below still runs, and
            // the two requests above are already queued.
            startActivity(new Intent(this, Login.class));
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState sets that icon to
        // match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps are handled by onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        //animasi buka file
        LinearLayout ly_jam = (LinearLayout) findViewById(R.id.ly_jam);
        // Each of the three blocks plays its own animation resource when the screen opens.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        ly_jam.startAnimation(animation);

        LinearLayout ly2 = (LinearLayout) findViewById(R.id.ly2);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up2);
        ly2.startAnimation(animation2);

        LinearLayout ly3 = (LinearLayout) findViewById(R.id.ly3);
        Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up4);
        ly3.startAnimation(animation3);

        final TextView jam =(TextView) findViewById(R.id.tx_jam);
        TextView tanggal =(TextView) findViewById(R.id.tanggal);

        //perbarui jam setiap detik
        someHandler = new Handler(getMainLooper());
        // Clock loop: the first tick runs after 10 ms, and each run then reposts itself one second
        // later. The US-locale pattern hh:mm a gives e.g. "09:05 PM", and replacing the space puts
        // PM on a second line under 09:05.
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jam.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()).replace(" ", "\n"));
                someHandler.postDelayed(this, 1000);
            }
        }, 10);//tanggal dan nama bulan
        // The date is read once here, not in the clock loop, so it shows the day on which the
        // screen was created. With MM-dd, 14 March gives "03-14", which splits into month "03" and
        // day "14".
        String interval_tanggal = new SimpleDateFormat("MM-dd", Locale.US).format(new Date());
        String[] waktu_tanggal;

        waktu_tanggal = interval_tanggal.split("-");

        String nama_bulan=null;
        // Maps the two-digit month to its Indonesian name; MM always yields 01 to 12, so the
        // default branch, which would leave nama_bulan null, is not reached.
        switch (waktu_tanggal[0]) {
            case "01":

                nama_bulan="Januari";
                break;
            case "02":

                nama_bulan="Februari";
                break;
            case "03":

                nama_bulan="Maret";
                break;
            case "04":

                nama_bulan="April";
                break;
            case "05":

                nama_bulan="Mei";
                break;
            case "06":

                nama_bulan="Juni";
                break;
            case "07":

                nama_bulan="Juli";
                break;
            case "08":

                nama_bulan="Agustus";
                break;
            case "09":

                nama_bulan="September";
                break;
            case "10":

                nama_bulan="Oktober";
                break;
            case "11":

                nama_bulan="November";
                break;
            case "12":

                nama_bulan="Desember";
                break;
            default:
                break;
        }


        // Day above month name, e.g. "14" on the first line and "Maret" on the second.
        tanggal.setText(waktu_tanggal[1] + "\n" + nama_bulan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback ends the self-reposting clock runnable; otherwise it
        // would keep updating the view and holding this activity after destruction.
        someHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does it ask whether to
        // leave the app.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Main_admin.this);

            alertDialog2.setMessage("Apakah anda ingin keluar dari aplikasi?");

            alertDialog2.setPositiveButton("Ya, keluar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Confirming sends the task to the background and then ends the whole
                            // process, so all of the app's activities go, not just this one.
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);

                        }
                    });

            alertDialog2.setNegativeButton("Tidak",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
            alertDialog2.show();
        }
    }


    /**
     * Opens the screen for the tapped drawer item; the pengguna and data items both lead to the
     * user-data screen. The drawer closes after any item, and returning true marks the item as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        if (id == R.id.pengguna) {
            startActivity(new Intent(getApplicationContext(), Admin_data_pengguna.class));
        } else if (id == R.id.laporan) {
            startActivity(new Intent(getApplicationContext(), Admin_laporan_masyarakat.class));
        } else if (id == R.id.kegiatan) {
            startActivity(new Intent(getApplicationContext(), Admin_kegiatan.class));
        } else if (id == R.id.data) {

            startActivity(new Intent(getApplicationContext(), Admin_data_pengguna.class));

        } else if (id == R.id.tim) {

            startActivity(new Intent(getApplicationContext(), Admin_tim.class));
        } else if (id == R.id.pengaturan_pengguna) {

            startActivity(new Intent(getApplicationContext(), Admin_pengaturan_pengguna.class));
        }
        else if (id == R.id.bagikan) {

            // Share item: puts the same promotional text into both subject and body and lets the
            // user pick a target app from a chooser titled Bagikan.
            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            String shareBody = "Aplikasi Merah - Mitra Parlemen Ir. Rahmat Wijaya\nPasang sekarang di playstore\n\nhttps://play.google.com/store/apps/details?id=com.obbetix.aplikasimerah";
            myIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
            myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(myIntent, "Bagikan"));
        }
        else if (id == R.id.laporan_wilayah) {

            startActivity(new Intent(getApplicationContext(), Analistik_kabupaten.class));
        }

        else if (id == R.id.logout) {

            // Logout clears the whole admin preferences file, including id_user_admin. It uses
            // commit so the write is done before Login opens, and the session check in onCreate
            // then sends the user to Login whenever this screen is created again.
            final SharedPreferences sharedPreferences  = getSharedPreferences("admin",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sharedPreferences.edit();
            editor2.clear();
            editor2.commit();

            startActivity(new Intent(getApplicationContext(), Login.class));
            // finish removes the dashboard, so back from Login does not return to it.
            finish();


        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
