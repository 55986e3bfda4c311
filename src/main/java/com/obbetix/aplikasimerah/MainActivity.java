/*
 * Main screen for a signed-in user: it hosts three fragments behind a bottom navigation bar and
 * checks the stored session with the server each time it is created. A "belum_verifikasi" key in
 * the "login" preferences sends the user straight to Verifikasi_sms. Otherwise the cek_login reply
 * decides: "kirim_verifikasi" goes to verification, "login_ok" keeps this screen, and any other
 * status clears the preferences and opens Login.
 */
package com.obbetix.aplikasimerah;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Replaces whatever fragment sits in R.id.konten, so tabs never stack on each other.
     */
    void tampil(Fragment fragment){
        getFragmentManager().beginTransaction().replace(R.id.konten, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        if (sharedPreferences.contains("belum_verifikasi")) {
            startActivity(new Intent(getApplicationContext(), Verifikasi_sms.class));
            finish();
            // The return keeps the navigation setup and the session check from running on a screen
            // that is already finishing.
            return;
        }

        BottomNavigationView navigasi = (BottomNavigationView) findViewById(R.id.navigasi);
        navigasi.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.beranda) {
                    tampil(new BerandaFragment());
                } else if (id == R.id.jawara_merah) {
                    tampil(new Jawara_merahFragment());
                } else if (id == R.id.salam_merah) {
                    tampil(new Salam_merahFragment());
                }
                // Returning true marks the tapped item as selected, even for an id that none of
                // the branches handle.
                return true;
            }
        });
        // On recreation the fragment manager restores the shown fragment itself; adding Beranda
        // again would replace the user's current tab.
        if (savedInstanceState == null) {
            tampil(new BerandaFragment());
        }

        Random rand = new Random();
        // nextInt(41) yields 0..40, so random lies in 40..80 inclusive; it is sent as the last
        // cek_login argument.
        int random = rand.nextInt((80 - 40) + 1) + 40;
        Call<ResponseBody> call = RetrofitClient.getmInstance().cek_login().cek_login(
                sharedPreferences.getString("id_user", null),
                sharedPreferences.getString("no_hp", null),
                sharedPreferences.getString("password", null),
                String.valueOf(random));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An HTTP error status or unreadable JSON lands in the catches and leaves the
                    // user on this screen with the session kept.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    String status = new JSONObject(response.body().string()).getString("status");
                    if (status.equals("kirim_verifikasi")) {
                        startActivity(new Intent(getApplicationContext(), Verifikasi_sms.class));
                        finish();
                    } else if (!status.equals("login_ok")) {
                        sharedPreferences.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), Login.class));
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the stored session stays as it is.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
