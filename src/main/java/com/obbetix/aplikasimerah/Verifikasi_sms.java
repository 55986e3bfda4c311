/*
 * Lets the user enter the SMS verification code and checks it with the server. An empty field
 * shows a banner without sending any request. Otherwise the stored id_user, the code and a random
 * number from 40 to 80 go to the verifikasi call. On status "verified" the "belum_verifikasi" key
 * is removed from the "login" preferences, which stops MainActivity from redirecting here, and
 * MainActivity is opened.
 */
package com.obbetix.aplikasimerah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Verifikasi_sms extends AppCompatActivity {
    /**
     * Shows pesan as a warning banner on this activity via Alerter.
     */
    void setError(String pesan){
        Alerter.create(this)
                .setTitle(pesan)
                .setIcon(R.drawable.ic_warning_black_24dp)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikasi_sms);
        final SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        final EditText kode = (EditText) findViewById(R.id.kode);
        Button verifikasi = (Button) findViewById(R.id.verifikasi);

        verifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string counts as missing; a code of spaces is still sent to the
                // server.
                if (TextUtils.isEmpty(kode.getText().toString())) {
                    setError("Kode verifikasi tidak boleh kosong");
                    return;
                }
                Random rand = new Random();
                // nextInt(41) yields 0..40, shifted to 40..80 inclusive.
                int random = rand.nextInt((80 - 40) + 1) + 40;
                Call<ResponseBody> call = RetrofitClient.getmInstance().verifikasi().verifikasi(
                        sharedPreferences.getString("id_user", null), kode.getText().toString(), String.valueOf(random));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                            String status = new JSONObject(response.body().string()).getString("status");
                            if (status.equals("verified")) {
                                // apply writes to disk asynchronously but updates the in-memory
                                // preferences at once, so MainActivity's contains check already
                                // sees the key gone.
                                sharedPreferences.edit().remove("belum_verifikasi").apply();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                            } else {
                                // Any status other than "verified" is reported as a wrong code,
                                // and the field keeps its text for another try.
                                setError("Kode verifikasi salah");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Only I/O failures get a banner; any other throwable ends silently.
                        if (t instanceof IOException) {
                            setError("Sambungan internet anda bermasalah");
                        }
                    }
                });
            }
        });
    }
}
