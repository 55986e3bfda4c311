/*
 * Shows one report, fetched by the "id_pesan" Intent extra, and lets the user delete it after
 * confirming. onCreate starts an asynchronous show_pesan call whose JSON fills the title, date and
 * message views when status is "found". The delete button opens a yes/no dialog, and its yes runs
 * hapus, which calls hapus_laporan and returns to Tracking on status "deleted". Transport failures
 * show a warning banner through setError, while HTTP error codes and malformed JSON are only
 * printed as stack traces.
 */
package com.obbetix.aplikasimerah;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Lihat_pesan extends AppCompatActivity {
    /**
     * Shows the title as a top warning banner via Alerter, attached to this activity.
     */
    public void setError(String title){
        Alerter.create(Lihat_pesan.this)
                .setTitle(title)
                .setIcon(R.drawable.ic_warning_black_24dp)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_pesan);
        // Final so that both callbacks and the dialog listener can capture it; the same id drives
        // the fetch and the delete.
        final String id_pesan = getIntent().getStringExtra("id_pesan");
        final TextView judul = (TextView) findViewById(R.id.judul);
        final TextView tanggal = (TextView) findViewById(R.id.tanggal);
        final TextView pesan = (TextView) findViewById(R.id.pesan);

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Call<ResponseBody> call = RetrofitClient.getmInstance().show_pesan().show_pesan(id_pesan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply is turned into an IOException so it falls into the same
                    // catch as a body read failure, leaving the views empty and showing no banner.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Any status other than "found" shows the not-found banner; a reply without a
                    // status key raises JSONException instead.
                    if (jsonObject.getString("status").equals("found")) {
                        judul.setText(jsonObject.getString("judul"));
                        tanggal.setText(jsonObject.getString("tanggal"));
                        pesan.setText(jsonObject.getString("pesan"));
                    } else {
                        setError("Laporan tidak ditemukan");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only transport-level failures reach here; HTTP error codes arrive in onResponse.
                setError("Sambungan internet anda bermasalah");
            }
        });

        Button hapus = (Button) findViewById(R.id.hapus);
        hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Lihat_pesan.this)
                        .setMessage("Hapus laporan ini?")
                        .setPositiveButton("Ya, hapus", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hapus(id_pesan);
                            }
                        })
                        .setNegativeButton("Tidak", null)
                        .show();
            }
        });
    }

    /**
     * Sends the delete request for the given id; the screen stays open unless the server answers
     * "deleted".
     */
    void hapus(String id_pesan){
        Call<ResponseBody> call = RetrofitClient.getmInstance().hapus_laporan().hapus_laporan(id_pesan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (new JSONObject(response.body().string()).getString("status").equals("deleted")) {
                        Intent intent = new Intent(getApplicationContext(), Tracking.class);
                        // Tracking is started with "deleted" set to "true".
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // Tracking instance, and finish() also closes this screen, so back does
                        // not return here.
                        intent.putExtra("deleted", "true");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other status leaves the report shown and reports the failure in a
                        // banner.
                        setError("Laporan gagal dihapus");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setError("Sambungan internet anda bermasalah");
            }
        });
    }
}
