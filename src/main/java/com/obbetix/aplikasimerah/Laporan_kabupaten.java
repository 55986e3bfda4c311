/*
 * Shows a regional report page in a WebView with a header built from the region's name. The
 * wilayah and judul fields choose the level, so a subclass that resets them in its constructor
 * reuses the whole screen. With wilayah "kabupaten", the Intent must carry "nama_kabupaten" and
 * "id_kabupaten".
 */
package com.obbetix.aplikasimerah;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Laporan_kabupaten extends AppCompatActivity {
    //Laporan_kecamatan memakai layar ini untuk kecamatan
    String wilayah = "kabupaten";
    String judul = "Laporan Kabupaten/Kota ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laporan_wilayah);
        Button back=(Button)findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView header=(TextView)findViewById(R.id.header);
        // The name extra must be present, since replace is called on it directly. For example,
        // "Kota%20Bandar%20Lampung" gives "Laporan Kabupaten/Kota Kota Bandar Lampung".
        header.setText(judul+getIntent().getStringExtra("nama_"+wilayah).replace("%20"," "));

        final ProgressBar progressBar=(ProgressBar)findViewById(R.id.loading);
        WebView webView=(WebView)findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        // With wilayah "kabupaten" and id 1, this loads baseUrl_index +
        // "lokasi/laporan_kabupaten?id_kabupaten=1".
        webView.loadUrl(Global.baseUrl_index+"lokasi/laporan_"+wilayah+"?id_"+wilayah+"="+getIntent().getStringExtra("id_"+wilayah));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
    }
}
