/*
 * First step of a three-level region picker. A WebView shows the regency and city list from the
 * server, and tapping an entry saves its id and label in the "lokasi" preferences and opens
 * Pilih_kecamatan with the id as the ikabupaten extra. Choices arrive as link navigations, which
 * shouldOverrideUrlLoading intercepts and parses instead of loading. A progress bar stays visible
 * until a page finishes, and a load error swaps in a bundled error page.
 */
package com.obbetix.aplikasimerah;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class Pilih_kabupaten extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_kabupaten);
        final ProgressBar progressBar= (ProgressBar)findViewById(R.id.loading);

        final WebView webView =(WebView) findViewById(R.id.webview);

        Button back = (Button) findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before this load, so scripts on the list page can run.
        webView.loadUrl(Global.baseUrl_index+"lokasi/kabupaten_kota");
        progressBar.setVisibility(View.VISIBLE);
        webSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebViewClient(new WebViewClient() {
            // After the fixed host prefix is stripped, the link must read id#label, e.g.
            // "12#Kota%20Baru" gives id "12" and label "Kota Baru". Only %20 is decoded; other
            // escapes stay as they are. Returning true stops the WebView from navigating to the
            // link itself.
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //koneksi ke local penyimpanan
                SharedPreferences.Editor lokasi = getSharedPreferences("lokasi",Context.MODE_PRIVATE).edit();

                String link=url.replace("http://kabupaten.com/","");
                String[] bagian_link = link.split("#");

                String label    = bagian_link[1].replace("%20"," ");
                String id       = bagian_link[0];

                // apply writes in the background; these two keys sit in the same lokasi file as
                // the kecamatan and kelurahan keys that the later steps add.
                lokasi.putString("lkabupaten", label);
                lokasi.putString("ikabupaten", id);


                lokasi.apply();

                // Each tap opens a new Pilih_kecamatan on top, and this screen stays in the back
                // stack, so back returns here.
                Intent intent = new Intent(getApplicationContext(),Pilih_kecamatan.class);
                intent.putExtra("ikabupaten", id);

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
