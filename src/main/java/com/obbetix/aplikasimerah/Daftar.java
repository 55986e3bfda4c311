/*
 * Registration screen: it shows region names saved earlier in the lokasi preferences and validates
 * the typed name, phone, address and password. It then submits them with the chosen gender and
 * stored region values through the Retrofit createUser call. Validation stops at the first failing
 * field and marks it with an error; only when every check passes is the progress dialog shown and
 * the request enqueued. The status in the response JSON decides the outcome: daftar_sukses writes
 * a flag to the login preferences and opens the login screen with a success extra, and hp_sama
 * shows a duplicate-phone alert. Parse and transport failures show alerts. The rest of onCreate
 * adds press effects, a link to the login screen and entry animations.
 */
package com.obbetix.aplikasimerah;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Daftar extends AppCompatActivity {

    /**
     * Swaps the button background on press and release; returning false leaves the event
     * unconsumed so the click listener set later on the same button still fires.
     */
    public void efek_klik(final View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_DOWN) view.setBackgroundResource(R.drawable.btn_daftar_s);
                if (event.getAction()== MotionEvent.ACTION_UP)   view.setBackgroundResource(R.drawable.btn_daftar);
                return false;
            }
        });
    }

    /**
     * Colours the login label red on press and white on release; returning false lets the click
     * listener set in onCreate still run.
     */
    public void efek_label(){
        final TextView label=findViewById(R.id.daftar);

        label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public boolean onTouch(View v, MotionEvent event) {

                // Both colour drawables are fetched again on every touch event.
                Drawable b_klik=getApplicationContext().getResources().getDrawable(R.color.merah);
                Drawable t_klik=getApplicationContext().getResources().getDrawable(R.color.putih);


                if (event.getAction()== MotionEvent.ACTION_DOWN) label.setBackground(b_klik);
                if (event.getAction()== MotionEvent.ACTION_UP)   label.setBackground(t_klik);
                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        final Button ex_daftar=findViewById(R.id.ex_daftar);
        efek_klik(ex_daftar);


        final SharedPreferences lokasi=getSharedPreferences("lokasi", Context.MODE_PRIVATE);
        TextView tx_kabupaten=findViewById(R.id.tx_kabupaten);
        TextView tx_kecamatan=findViewById(R.id.tx_kecamatan);
        TextView tx_kelurahan=findViewById(R.id.tx_kelurahan);

        // A missing key returns null, and string concatenation then shows the literal text "null"
        // after the label.
        tx_kabupaten.setText("Kabupaten/Kota "+lokasi.getString("lkabupaten",null));
        tx_kecamatan.setText("Kecamatan "+lokasi.getString("lkecamatan",null));
        tx_kelurahan.setText("Kelurahan/Desa "+lokasi.getString("lkelurahan",null));

        // klik tombol daftar ya disini
        ex_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each click but shown only after validation passes;
                // being cancelable, back dismisses it without cancelling the request.
                final ProgressDialog progress=new ProgressDialog(Daftar.this);
                progress.setTitle("Loading");
                progress.setMessage("Sedang mendaftar...");
                progress.setCancelable(true);


                final EditText nama_lengkap=findViewById(R.id.nama_lengkap);
                final EditText no_hp=findViewById(R.id.no_hp);
                final EditText alamat=findViewById(R.id.alamat);
                final EditText password=findViewById(R.id.password);

                // Lengths are of the raw text, so spaces count toward the minimums below.
                int eNama=nama_lengkap.getText().toString().length();

                int eNo_hp=no_hp.getText().toString().length();
                int eAlamat=alamat.getText().toString().length();
                int ePassword=password.getText().toString().length();

                // Checks run in order and only the first failure is reported; for example, name
                // "Budi" with a 10-digit phone stops at the 11-character phone rule.
                if (eNama == 0){
                    nama_lengkap.setFocusable(true);
                    nama_lengkap.setError("Isi bidang ini");

                }else if (eNo_hp==0){
                    no_hp.setFocusable(true);
                    no_hp.setFocusableInTouchMode(true);
                    no_hp.setError("Isi bidang ini");

                }else if(eNo_hp<11){
                    no_hp.setFocusable(true);
                    no_hp.setFocusableInTouchMode(true);
                    no_hp.setError("Nomor handphone minimal 11 karakter");

                }else if(eAlamat==0){
                    alamat.setFocusable(true);
                    alamat.setFocusableInTouchMode(true);
                    alamat.setError("Isi bidang ini");

                }else if(eAlamat < 9){
                    alamat.setFocusable(true);
                    alamat.setFocusableInTouchMode(true);
                    alamat.setError("Alamat abda terlalu pendek ");

                }else if(ePassword < 6){
                    password.setFocusable(true);
                    password.setFocusableInTouchMode(true);
                    password.setError("Password minimal 6");
                }else {

                    progress.show();
                    // The text of the checked radio button is sent as the gender, so one button
                    // must be checked.
                    final RadioGroup pil_jk=findViewById(R.id.jenis_kelamin);
                    int pil_jk1=pil_jk.getCheckedRadioButtonId();
                    final RadioButton ojenis_kelamin=findViewById(pil_jk1);

                    // The request reads the ikabupaten, ikecamatan and ikelurahan keys, not the
                    // l-prefixed keys shown on screen; Retrofit leaves null field values out of
                    // the form.
                    Call<ResponseBody> call=RetrofitClient.getmInstance().getApi().createUser(
                            nama_lengkap.getText().toString(),
                            no_hp.getText().toString(),
                            alamat.getText().toString(),
                            ojenis_kelamin.getText().toString(),
                            password.getText().toString(),
                            lokasi.getString("ikabupaten",null),
                            lokasi.getString("ikecamatan",null),
                            lokasi.getString("ikelurahan",null)

                    );

                    // Retrofit runs these callbacks on Android's main thread, which lets them
                    // dismiss the dialog and show alerts directly.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {
                                // A non-2xx code becomes an IOException so it reaches the same
                                // catch as body-read and JSON errors.
                                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                                String x=response.body().string();


                                String status = new JSONObject(x).getString("status");
                                if (status.equals("daftar_sukses")){

                                    // Saves first_install as "true" in the login preferences
                                    // before the login screen opens.
                                    SharedPreferences.Editor sharedPreferences=getSharedPreferences("login",MODE_PRIVATE).edit();
                                    sharedPreferences.putString("first_install","true");
                                    sharedPreferences.apply();
                                    progress.dismiss();

                                    Intent intent=new Intent(Daftar.this,Login.class);
                                    // The login screen receives sukses_daftar set to "sukses".
                                    intent.putExtra("sukses_daftar","sukses");
                                    startActivity(intent);

                                } else if (status.equals("hp_sama")){
                                    progress.dismiss();
                                    set_Error("No handphone yang anda gunakan sudah ada");
                                }


                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                                Alerter.create(Daftar.this)
                                        .setTitle("Server bermasalah ")
                                        .setIcon(R.drawable.ic_error_outline_black_24dp)
                                        .show();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            // An IOException here comes from the network layer, such as a failed
                            // connection or timeout; any other throwable is reported as a server
                            // problem.
                            if (t instanceof IOException){
                                progress.dismiss();
                                Alerter.create(Daftar.this)
                                        .setTitle("Sambungan internet bermasalah")
                                        .setIcon(R.drawable.ic_error_outline_black_24dp)

                                        .show();
                            }else{
                                progress.dismiss();
                                Alerter.create(Daftar.this)
                                        .setTitle("Server bermasalah ")
                                        .setIcon(R.drawable.ic_error_outline_black_24dp)
                                        .show();
                            }
                        }
                    });

                }

            }
        });

        // login disni
        final TextView daftar=findViewById(R.id.daftar);

        // The touch effect and the click listener share one label and can both run because the
        // touch listener returns false.
        efek_label();
        daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent daftar=new Intent(getApplicationContext(),Login.class);
                startActivity(daftar);
            }
        });


        // Each section gets its own slide animation resource, with the register button animated
        // last.
        final ImageView gambar=findViewById(R.id.gambar);
        Animation agambar = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
        gambar.startAnimation(agambar);

        final LinearLayout f2=findViewById(R.id.f2);
        Animation af2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up3);
        f2.startAnimation(af2);

        final LinearLayout f3=findViewById(R.id.f3);
        Animation af3 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up4);
        f3.startAnimation(af3);

        final LinearLayout f4=findViewById(R.id.f4);
        Animation af4 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up5);
        f4.startAnimation(af4);

        final LinearLayout f5=findViewById(R.id.f5);
        Animation af5 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up6);
        f5.startAnimation(af5);

        Animation fdaftar = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up7);
        ex_daftar.startAnimation(fdaftar);


    }

    /**
     * Shows an alert with the fixed title "Lengkapi" and the given message; it is used for the
     * duplicate-phone status.
     */
    public void set_Error(String title){
        Alerter.create(this)
                .setTitle("Lengkapi")
                .setText(title)
                .setIcon(R.drawable.ic_error_outline_black_24dp)
                .show();
    }
}
