/*
 * Shows a server page of per-kelurahan figures for one kecamatan in a WebView. The page has a back
 * button that closes the screen and a progress bar that is hidden once the page finishes loading.
 * The kecamatan id comes from the launching Intent's "id_kecamatan" extra and is appended to the
 * URL as it stands.
 */
package com.obbetix.aplikasimerah;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class Analistik_kelurahan extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the analistik_kecamatan layout, so the btn_back, loading and webview ids below
        // must exist there.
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
        // String concatenation turns a missing extra into the text "null" in the query.
        webView.loadUrl(Global.baseUrl_index+"lokasi/berdasarkan_kelurahan?id_kecamatan="+getIntent().getStringExtra("id_kecamatan"));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
    }
}
