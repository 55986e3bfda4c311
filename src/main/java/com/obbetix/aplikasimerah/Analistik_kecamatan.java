/*
 * Lists kecamatan for the kabupaten whose id arrives in the starting intent, and routes taps on
 * the page's links to native screens. The id extra is appended to the query string of the loaded
 * page. The WebViewClient reads the host and path segments of each tapped link. It opens the
 * kecamatan report for host laporan.com and the kelurahan analytics screen for any other host, and
 * it always consumes the navigation.
 */
package com.obbetix.aplikasimerah;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class Analistik_kecamatan extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analistik_kecamatan);
        Button back=(Button)findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ProgressBar progressBar=(ProgressBar)findViewById(R.id.loading);
        WebView webView=(WebView)findViewById(R.id.webview);



        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Global.baseUrl_index+"lokasi/berdasarkan_kecamatan?id_kabupaten="+getIntent().getStringExtra("id_kabupaten"));
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] uri=url.split("/");
                if (uri[2].equals("laporan.com")){
                    Intent intent=new Intent(getApplicationContext(), Laporan_kecamatan.class);
                    intent.putExtra("id_kecamatan",uri[3]);
                    // Only "%20" is turned back into a space; other percent escapes stay in the
                    // name.
                    intent.putExtra("nama_kecamatan",uri[4].replace("%20"," "));
                    startActivity(intent);
                }else {
                    // Every host other than laporan.com lands here, and only the id at index 3 is
                    // needed.
                    Intent intent=new Intent(getApplicationContext(), Analistik_kelurahan.class);
                    intent.putExtra("id_kecamatan",uri[3]);
                    startActivity(intent);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
    }
}
