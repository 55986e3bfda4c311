/*
 * Shows a server web page listing kabupaten and turns taps on its links into native screens.
 * onCreate wires a back button that finishes the activity and loads the page from
 * Global.baseUrl_index with JavaScript enabled. It then installs a WebViewClient that intercepts
 * every navigation: the link's host picks the target activity, and the first path segment, split
 * at '#', supplies the id and name extras. The progress bar shown before loading is hidden when a
 * page finishes, and a load error swaps in a bundled asset page.
 */
package com.obbetix.aplikasimerah;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Analistik_kabupaten extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analistik_kabupaten);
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
        webView.loadUrl(Global.baseUrl_index+"lokasi/berdasarkan_kabupaten");

        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired, so a list fetched
        // earlier can appear without a new request.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String[] trim_link=url.split("/");
                String domain=trim_link[2];

                if (domain.equals("laporan.com")){
                    // "12#Kota" splits into ["12", "Kota"], giving the id at index 0 and the name
                    // at index 1, so the segment must contain a '#'.
                    String[] trim_uri=trim_link[3].split("#");
                    Intent intent=new Intent(getApplicationContext(), Laporan_kabupaten.class);
                    intent.putExtra("id_kabupaten",trim_uri[0]);
                    intent.putExtra("nama_kabupaten",trim_uri[1]);
                    startActivity(intent);
                }else if (domain.equals("kabupaten.com")){
                    String[] trim_uri=trim_link[3].split("#");
                    Intent intent=new Intent(getApplicationContext(), Analistik_kecamatan.class);
                    intent.putExtra("nama_kabupaten",trim_uri[1]);
                    intent.putExtra("id_kabupaten",trim_uri[0]);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "Invalid Token", Toast.LENGTH_SHORT).show();
                }
                // Returning true stops the WebView from following the link, so the list page stays
                // loaded under the opened screen; an unknown host only gets a toast.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The asset page loads into the same WebView in place of the failed page.
                webView.loadUrl("file:///android_asset/tidak_konek2.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

    }
}
