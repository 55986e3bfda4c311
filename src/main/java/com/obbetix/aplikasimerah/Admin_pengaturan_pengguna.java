/*
 * Edits the phone number and password kept in the "admin" SharedPreferences. onCreate fills the
 * fields from the stored no_hp and password. The update button sends id_user_admin, the edited
 * username, the new password and the old password through RetrofitClient's update_admin call. The
 * asynchronous reply is parsed as JSON: a status of updated writes the returned no_hp and password
 * back into the same preferences and shows a dialog that closes the screen, while gagal_update
 * shows a warning banner.
 */
package com.obbetix.aplikasimerah;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class Admin_pengaturan_pengguna extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pengaturan_pengguna);
        final SharedPreferences sharedPreferences = getSharedPreferences("admin",MODE_PRIVATE);
        final Button back;
        TextView txt_username;
        final EditText username, password, password_lama;
        Button btn_update;

        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_username = (TextView)findViewById(R.id.txt_username);
        // Absent keys give null, which the TextView shows as empty text, and the same holds for
        // the two fields below.
        txt_username.setText(sharedPreferences.getString("no_hp",null));

        username = (EditText) findViewById(R.id.username);
        username.setText(sharedPreferences.getString("no_hp",null));

        password = (EditText) findViewById(R.id.password);
        password.setText(sharedPreferences.getString("password",null));

        // The old password field starts empty and is sent exactly as typed, possibly empty.
        password_lama = (EditText) findViewById(R.id.password_lama);

        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field values and id_user_admin are read when the button is pressed, not when the
                // screen opens, so edits made before the tap are what gets sent.
                Call<ResponseBody> call = RetrofitClient.getmInstance().update_admin().update_admin(sharedPreferences.getString("id_user_admin",null),username.getText().toString(),password.getText().toString(),password_lama.getText().toString());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-2xx reply is turned into an IOException so that it reaches the
                            // same catch as an unreadable body and shows the toast.
                            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                            String hasil = response.body().string();
                            JSONObject jsonObject = new JSONObject(hasil);

                            // getString throws JSONException when status is missing, and any
                            // status other than the two handled leaves the screen unchanged.
                            String status = jsonObject.getString("status");
                            if(status.equals("gagal_update")){
                                Alerter.create(Admin_pengaturan_pengguna.this)
                                        .setTitle("Password tidak valid")
                                        .setText("Masukkan password valid dan coba lagi")
                                        .setBackgroundColor(R.color.colorPrimaryDark)
                                        .setIcon(R.drawable.ic_warning_black_24dp)
                                        .setDuration(4000)
                                        .show();
                            }else if(status.equals("updated")){
                                // The stored values come from the server reply, not from the
                                // fields, so the preferences hold whatever the server returned.
                                SharedPreferences.Editor shared = getSharedPreferences("admin",MODE_PRIVATE).edit();
                                shared.putString("no_hp",jsonObject.getString("no_hp"));
                                shared.putString("password",jsonObject.getString("password"));
                                shared.apply();

                                // The dialog cannot be dismissed without pressing OK, and OK
                                // finishes the activity, so the user always leaves the screen
                                // after a successful update.
                                AlertDialog.Builder alert = new AlertDialog.Builder(Admin_pengaturan_pengguna.this)
                                        .setTitle("Sukses")
                                        .setMessage("Data pengguna berhasil di update")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                alert.show();
                            }

                        } catch (IOException | JSONException e) {
                            Toast.makeText(getApplicationContext(),"Server bermasalah",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Only IOException failures, such as having no network, show a banner; any
                        // other failure is dropped without feedback.
                        if (t instanceof IOException) {
                            Alerter.create(Admin_pengaturan_pengguna.this)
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
