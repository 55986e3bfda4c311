/*
 * Shows the logged-in user's profile from the "login" SharedPreferences and lets the user change
 * name, phone and password through the Edit_user endpoint. onCreate fills both the read-only
 * TextViews and the editable fields from the same stored keys, then wires three buttons: logout
 * wipes the stored session and opens Login, back simply closes, and update sends the form. A
 * successful update writes the values returned by the server back into the same preferences, so
 * other screens reading "login" get the new name and phone once this screen closes.
 */
package com.obbetix.aplikasimerah;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profil extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // Any extras at all mean back goes on to a fresh MainActivity before closing; without
        // extras back only closes this screen.
        if(getIntent().getExtras() != null){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }else{
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);
        final SharedPreferences sharedPreferences = getSharedPreferences("login",MODE_PRIVATE);
        final TextView txt_nama = (TextView) findViewById(R.id.txt_nama);
        // getString with a null default gives an empty view when the key is absent.
        txt_nama.setText(sharedPreferences.getString("nama",null));
        final TextView txt_handphone = (TextView) findViewById(R.id.txt_handphone);
        txt_handphone.setText(sharedPreferences.getString("no_hp",null));
        final EditText edt_nama = (EditText) findViewById(R.id.edt_nama);
        final EditText edt_handphone = (EditText) findViewById(R.id.edt_handphone);
        final EditText edt_password = (EditText) findViewById(R.id.edt_password);
        // The old-password field is the only one not pre-filled; it is sent as the fifth argument
        // alongside the new values.
        final EditText edt_password_lama = (EditText) findViewById(R.id.edt_password_lama);
        edt_nama.setText(sharedPreferences.getString("nama",null));
        edt_handphone.setText(sharedPreferences.getString("no_hp",null));
        edt_password.setText(sharedPreferences.getString("password",null));
        final TextView kabupaten = (TextView) findViewById(R.id.txt_kabupaten);
        final TextView kecamatan = (TextView) findViewById(R.id.txt_kecamatan);
        final TextView kelurahan = (TextView) findViewById(R.id.txt_kelurahan);
        kabupaten.setText(sharedPreferences.getString("kabupaten",null));
        kecamatan.setText(sharedPreferences.getString("kecamatan",null));
        kelurahan.setText(sharedPreferences.getString("kelurahan",null));

        Button btn_update = (Button) findViewById(R.id.btn_update);
        Button btn_logout = (Button) findViewById(R.id.btn_logout);
        Button btn_back = (Button) findViewById(R.id.btn_back);


        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // clear removes every key in the "login" file, including id_user and first_install
                // that Splash_screen checks, and commit writes synchronously, so the wipe is on
                // disk before Login starts with the "logout" extra.
                edit.clear();
                edit.commit();
                finish();
                Intent intent = new Intent(getApplicationContext(),Login.class);
                intent.putExtra("logout","true");
                startActivity(intent);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id_user is read from preferences at click time and the four fields as currently
                // typed; empty fields are sent as empty strings.
                Call<ResponseBody> call = RetrofitClient.getmInstance().edit_user().edit_user(sharedPreferences.getString("id_user",null),
                        edt_nama.getText().toString(),
                        edt_handphone.getText().toString(),
                        edt_password.getText().toString(),
                        edt_password_lama.getText().toString());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-2xx status is turned into an IOException so it reaches the
                            // same catch as a failed body read and shows the "Server bermasalah"
                            // toast.
                            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                            String hasil = response.body().string();
                            JSONObject jsonObject = new JSONObject(hasil);
                            // getString throws JSONException when "status" is missing, which also
                            // ends in the toast; statuses other than "updated" and "gagal_update"
                            // fall through with no message at all.
                            String status = jsonObject.getString("status");
                            if(status.equals("updated")) {
                                SharedPreferences share = getSharedPreferences("login",MODE_PRIVATE);
                                SharedPreferences.Editor shared = share.edit();
                                // All three keys must be in the reply: if, say, "password" is
                                // missing, getString throws before apply, so none of the three
                                // values is saved.
                                shared.putString("no_hp", jsonObject.getString("no_hp"));
                                shared.putString("nama", jsonObject.getString("nama"));
                                shared.putString("password", jsonObject.getString("password"));
                                // apply writes to disk in the background but updates the in-memory
                                // preferences at once, so later reads in this process see the new
                                // values.
                                shared.apply();

                                // The dialog cannot be cancelled, so OK is the only way out and it
                                // closes this screen.
                                new android.app.AlertDialog.Builder(Profil.this)
                                        .setTitle("Sukses")
                                        .setMessage("Data pengguna berhasil di update")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                finish();
                                            }})
                                        .show();
                            }else if(status.equals("gagal_update")) {
                                Alerter.create(Profil.this)
                                        .setTitle("Password tidak valid")
                                        .setText("Masukkan password valid dan coba lagi")
                                        .setBackgroundColor(R.color.colorPrimaryDark)
                                        .setIcon(R.drawable.ic_warning_black_24dp)
                                        .setDuration(4000)
                                        .show();
                            }

                        }catch(IOException | JSONException e){
                            Toast.makeText(getApplicationContext(),"Server bermasalah",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Only IOExceptions, which Retrofit raises for network and connection
                        // failures, get an alert; any other Throwable is dropped silently.
                        if (t instanceof IOException) {
                            Alerter.create(Profil.this)
                                    .setTitle("Tidak terhubung ke internet")
                                    .setText("Silahkan hubungkan ke internet dan coba lagi")
                                    .setBackgroundColor(R.color.colorPrimaryDark)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .setDuration(4000)
                                    .show();
                        }
                    }
                });
            }
        });
    }
}
