/*
 * Signs a user in with a phone number and password, sends them to the server through Retrofit, and
 * stores the returned profile in SharedPreferences before moving to the screen that matches the
 * reply. onCreate wires the register label, the login button and the entrance animations. The
 * login click checks the input, shows a progress dialog and sends the request; its callback picks
 * a branch from the JSON status field. efek_klik and efek_label give press feedback by swapping
 * backgrounds, and onBackPressed asks for confirmation before ending the process when the screen
 * was opened with a logout extra.
 */
package com.obbetix.aplikasimerah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    /**
     * Shows btn_daftar_s while the view is pressed and btn_daftar after release; returning false
     * lets the click listener on the same button still receive the tap.
     */
    public void efek_klik(final View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setBackgroundResource(R.drawable.btn_daftar_s);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    view.setBackgroundResource(R.drawable.btn_daftar);
                }
                return false;
            }
        });
    }
    /**
     * Gives text_daftar press feedback with a merah colour background on press and putih on
     * release. The drawables are looked up again on every touch event, and the listener returns
     * false, so the label's click listener set in onCreate still runs.
     */
    public void efek_label(){

        final TextView label = findViewById(R.id.text_daftar);
        label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable b_klik = getApplicationContext().getResources().getDrawable(R.color.merah);
                Drawable t_klik = getApplicationContext().getResources().getDrawable(R.color.putih);
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    label.setBackground(b_klik);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    label.setBackground(t_klik);
                }
                return false;
            }
        });
    }
    /**
     * Shows pesan as the alert text on the colorAccent background; each validation and server
     * error alert in this activity goes through here.
     */
    void setError(String pesan){
        Alerter.create(this)
                .setText(pesan)
                .setBackgroundColor(R.color.colorAccent)
                .show();
    }
    /**
     * Turns the register label to the colour #DF0000 and opens Daftar.
     */
    void daftar(View view){
        TextView textView = findViewById(R.id.text_daftar);
        textView.setTextColor(Color.parseColor("#DF0000"));
        Intent intent = new Intent(this,Daftar.class);
        startActivity(intent);

    }
    @Override
    public void onBackPressed() {
        // The confirmation appears only when the intent carries the logout key; any other launch,
        // including one with unrelated extras, gets the default back behaviour.
        if (getIntent().getExtras() != null){
            boolean cek = getIntent().getExtras().containsKey("logout");
            if (cek){
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                        Login.this);

                // Setting Dialog Message
                alertDialog2.setMessage("Apakah anda ingin keluar dari aplikasi?");

                // Setting Positive "Yes" Btn
                alertDialog2.setPositiveButton("Ya, keluar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Moves the task to the background, then kills this app's process
                                // and exits the VM, which ends every activity in the process and
                                // not just this one.
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        });

                // Setting Negative "NO" Btn
                alertDialog2.setNegativeButton("Tidak",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                // Showing Alert Dialog
                alertDialog2.show();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getIntent().getExtras() != null){
            // If the sukses_daftar key is present, whatever its value, a success banner shows for
            // 4000 ms.
            boolean cek = getIntent().getExtras().containsKey("sukses_daftar");
            if (cek){
                Alerter.create(this)
                        .setTitle("Pendaftaran Sukses")
                        .setText("Silahkan login untuk melanjutkan")
                        .setBackgroundColor(R.color.colorPrimary)
                        .setDuration(4000)
                        .show();
            }
        }

        TextView tx_daftar = findViewById(R.id.text_daftar);
        // The touch feedback and the click listener below both sit on the same label; the click
        // opens Pilih_kabupaten.
        efek_label();
        tx_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Pilih_kabupaten.class));
            }
        });

        Button login = findViewById(R.id.login);
        efek_klik(login);
        final EditText username = findViewById(R.id.username);
        final EditText password = findViewById(R.id.password);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every click but is shown only once the checks pass,
                // so an empty-field error never leaves a spinner on screen.
                final ProgressDialog progressDialog = new ProgressDialog(Login.this);
                progressDialog.setMessage("sedang login...");
                // The username is checked first, so with both fields empty only the phone number
                // error appears; the password check also marks the field itself with an error.
                int y = password.getText().length();
                if (TextUtils.isEmpty(username.getText().toString())){
                    setError("Nomor handphone tidak boleh kosong");
                }else if (y == 0){
                    setError("Password tidak boleh kosong");
                    password.setError("tidak boleh kosong");
                }else {
                    Random rand = new Random();
                    // nextInt(41) gives 0 to 40, so random falls between 40 and 80 inclusive and
                    // is sent as the third argument of do_login.
                    int random = rand.nextInt((80 -40) + 1) + 40;
                    progressDialog.show();
                    Call<ResponseBody> call = RetrofitClient
                            .getmInstance()
                            .getLogin()
                            .do_login(username.getText().toString(), password.getText().toString(),String.valueOf(random));
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {

                                // A non-2xx reply is turned into an IOException, so it lands in
                                // the catch below, which dismisses the dialog and shows the server
                                // error.
                                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                                String hasil = response.body().string();

                                JSONObject jsonObject = new JSONObject(hasil);
                                // status picks the branch: login_ok, kirim_verifikasi and
                                // login_ok_admin store a profile and leave this screen, and any
                                // other value is treated as wrong credentials. getString throws
                                // JSONException when a key is missing, which also ends in the
                                // catch.
                                String status = jsonObject.getString("status");
                                if (status.equals("login_ok")){
                                    String id_user = jsonObject.getString("id_user");
                                    String nama = jsonObject.getString("nama");
                                    String no_hp = jsonObject.getString("no_hp");
                                    String alamat = jsonObject.getString("alamat");
                                    String jenis_kelamin = jsonObject.getString("jenis_kelamin");
                                    // Inside this block this local shadows the password EditText;
                                    // it holds the value from the server, and that value is what
                                    // gets stored.
                                    String password = jsonObject.getString("password");
                                    String kabupaten = jsonObject.getString("kabupaten");
                                    String kecamatan = jsonObject.getString("kecamatan");
                                    String kelurahan = jsonObject.getString("kelurahan");
                                    progressDialog.setMessage("login berhasil");
                                    // The nine profile fields go into the login preferences file;
                                    // apply() updates memory at once and writes to disk in the
                                    // background, so the next activity can read them immediately.
                                    SharedPreferences.Editor shared = getApplicationContext().getSharedPreferences("login",MODE_PRIVATE).edit();
                                    shared.putString("id_user",id_user);
                                    shared.putString("no_hp",no_hp);
                                    shared.putString("nama",nama);
                                    shared.putString("alamat",alamat);
                                    shared.putString("jenis_kelamin",jenis_kelamin);
                                    shared.putString("password",password);
                                    shared.putString("kabupaten",kabupaten);
                                    shared.putString("kecamatan",kecamatan);
                                    shared.putString("kelurahan",kelurahan);
                                    shared.apply();
                                    // first_install is written through a second editor on the same
                                    // login file; each of the three success branches sets it to
                                    // "true".
                                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("login", MODE_PRIVATE).edit();
                                    sharedPreferences.putString("first_install", "true");
                                    sharedPreferences.apply();
                                    Intent intent = new Intent(Login.this, MainActivity.class);
                                    startActivity(intent);
                                    progressDialog.dismiss();
                                    // finish() takes the login screen off the back stack, so
                                    // pressing Back from the next screen does not return here.
                                    finish();
                                } else if (status.equals("kirim_verifikasi")){
                                    String id_user = jsonObject.getString("id_user");
                                    String nama = jsonObject.getString("nama");
                                    String no_hp = jsonObject.getString("no_hp");
                                    String alamat = jsonObject.getString("alamat");
                                    String jenis_kelamin = jsonObject.getString("jenis_kelamin");
                                    String password = jsonObject.getString("password");
                                    String kabupaten = jsonObject.getString("kabupaten");
                                    String kecamatan = jsonObject.getString("kecamatan");
                                    String kelurahan = jsonObject.getString("kelurahan");
                                    progressDialog.setMessage("login berhasil");
                                    SharedPreferences.Editor shared = getApplicationContext().getSharedPreferences("login",MODE_PRIVATE).edit();
                                    shared.putString("id_user",id_user);
                                    shared.putString("no_hp",no_hp);
                                    shared.putString("nama",nama);
                                    shared.putString("alamat",alamat);
                                    shared.putString("jenis_kelamin",jenis_kelamin);
                                    shared.putString("password",password);
                                    shared.putString("kabupaten",kabupaten);
                                    shared.putString("kecamatan",kecamatan);
                                    shared.putString("kelurahan",kelurahan);
                                    // The same profile as in login_ok plus belum_verifikasi set to
                                    // "belum"; the user is then sent to Verifikasi_sms instead of
                                    // MainActivity.
                                    shared.putString("belum_verifikasi","belum");
                                    shared.apply();
                                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("login", MODE_PRIVATE).edit();
                                    sharedPreferences.putString("first_install", "true");
                                    sharedPreferences.apply();
                                    Intent intent = new Intent(Login.this, Verifikasi_sms.class);
                                    startActivity(intent);
                                    finish();
                                    progressDialog.dismiss();
                                } else if (status.equals("login_ok_admin")){
                                    // The admin id comes from id_user_admin and only six fields
                                    // are read. They go into a separate admin preferences file,
                                    // while first_install is still written to the login file.
                                    String id_user = jsonObject.getString("id_user_admin");
                                    String nama = jsonObject.getString("nama");
                                    String no_hp = jsonObject.getString("no_hp");
                                    String alamat = jsonObject.getString("alamat");
                                    String jenis_kelamin = jsonObject.getString("jenis_kelamin");
                                    String password = jsonObject.getString("password");
                                    progressDialog.setMessage("login berhasil");
                                    SharedPreferences.Editor shared = getApplicationContext().getSharedPreferences("admin",MODE_PRIVATE).edit();
                                    shared.putString("id_user_admin",id_user);
                                    shared.putString("no_hp",no_hp);
                                    shared.putString("nama",nama);
                                    shared.putString("alamat",alamat);
                                    shared.putString("jenis_kelamin",jenis_kelamin);
                                    shared.putString("password",password);
                                    shared.apply();
                                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("login", MODE_PRIVATE).edit();
                                    sharedPreferences.putString("first_install", "true");
                                    sharedPreferences.apply();
                                    Intent intent = new Intent(Login.this, Main_admin.class);
                                    startActivity(intent);
                                    finish();
                                    progressDialog.dismiss();
                                }
                                else {
                                    // Any status not matched above is reported as a wrong phone
                                    // number or password.
                                    progressDialog.dismiss();
                                    setError("Nomor handphone atau password tidak benar ");
                                }
                            } catch (IOException | JSONException e) {
                                // Read or parse failures, and the forced HTTP error above, close
                                // the dialog and show a generic server message.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                setError("Server bermasalah");
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            // The dialog is closed before the message is chosen: an IOException
                            // means a network problem, and anything else is reported as a server
                            // fault.
                            progressDialog.dismiss();
                            if (t instanceof IOException){
                                setError("Sambungan internet anda bermasalah");
                            }else {
                                setError("Server bermasalah");
                            }

                        }
                    });

                }
            }
        });
        // Four views each get their own slide_up animation resource, started as soon as the layout
        // is set.
        ImageView gambar = findViewById(R.id.gambar);
        Animation animasi_gambar = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.slide_up);
        gambar.startAnimation(animasi_gambar);
        LinearLayout ly_login = findViewById(R.id.ly_login);
        Animation animasi_ly_form = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.slide_up2);
        ly_login.startAnimation(animasi_ly_form);
        LinearLayout ly_password = findViewById(R.id.ly_password);
        Animation animasi_ly_password = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.slide_up3);
        ly_password.startAnimation(animasi_ly_password);
        Animation animasi_login = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.slide_up4);
        login.startAnimation(animasi_login);


    }
}
