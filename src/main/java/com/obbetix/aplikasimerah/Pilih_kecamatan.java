/*
 * Second step of the region picker. It receives the chosen regency id as the ikabupaten extra and
 * loads the district list for it in a WebView. Tapping a district saves its id and label in the
 * "lokasi" preferences and opens Pilih_kelurahan with the id as the ikecamatan extra. A progress
 * bar shows while loading, and a load error swaps in a bundled error page.
 */
package com.obbetix.aplikasimerah;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.Random;

public class Pilih_kecamatan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_kecamatan);

        Button back = (Button) findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the Pilih_kabupaten screen below this one in the back
                // stack.
                finish();
            }
        });


        final ProgressBar progressBar= (ProgressBar)findViewById(R.id.loading);
        final WebView webView =(WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        final int min=15;
        int max=30;
        Random r=new Random();
        // With min 15 and max 30, nextInt(15)+15 gives a value from 15 to 29, sent as the rand
        // query parameter. id_kab carries the regency id saved by the previous step. No cache mode
        // is set here, so the WebView's default caching applies.
        int random= r.nextInt(max-min)+min;
        webView.loadUrl(Global.baseUrl_index+"lokasi/kecamatan?rand="+String.valueOf(random)+"&id_kab="+getIntent().getStringExtra("ikabupaten"));
        progressBar.setVisibility(View.VISIBLE);

        webView.setWebViewClient(new WebViewClient() {
            // After the fixed host prefix is stripped, the link must read id#label, e.g.
            // "305#Kota%20Utara" gives id "305" and label "Kota Utara". Only %20 is turned back
            // into a space. Returning true keeps the WebView on the list instead of following the
            // link.
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //koneksi ke local penyimpanan
                SharedPreferences.Editor lokasi = getSharedPreferences("lokasi",Context.MODE_PRIVATE).edit();

                String link=url.replace("http://kecamatan.com/","");
                String[] bagian_link = link.split("#");

                String label    = bagian_link[1].replace("%20"," ");
                String id       = bagian_link[0];

                lokasi.putString("lkecamatan", label);
                lokasi.putString("ikecamatan", id);


                // apply saves lkecamatan and ikecamatan in the background, next to the regency
                // keys written by Pilih_kabupaten.
                lokasi.apply();

                // Opens the village step; this screen stays in the back stack under it.
                Intent intent = new Intent(getApplicationContext(),Pilih_kelurahan.class);
                intent.putExtra("ikecamatan", id);

                startActivity(intent);
                return true;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs for the error page, so the spinner is hidden after a failure too.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            // jika ada eror akan menampilkan halaman eror
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with an error page bundled in the app's assets.
                webView.loadUrl("file:///android_asset/tidak_konek2.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
}
