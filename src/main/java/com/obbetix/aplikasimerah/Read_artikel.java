/*
 * Displays one article in two WebViews, its text and its image, both fetched from the server using
 * the "id" extra of the launching Intent. Each view serves from the WebView cache when it holds a
 * copy and goes to the network otherwise, and swaps in a bundled error page when loading fails.
 * Without an "id" extra nothing is loaded.
 */
package com.obbetix.aplikasimerah;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class Read_artikel extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_artikel);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.menu);

        final Button button = (Button) findViewById(R.id.back);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()){
                }else if(verticalOffset == 0){
                }

            }
        });

        // getExtras returns null when the Intent carries no extras, so this check has to come
        // before containsKey.
        if (getIntent().getExtras() != null){

            boolean cek = getIntent().getExtras().containsKey("id");
            if (cek){

                WebView webView = (WebView) findViewById(R.id.kontent);
                // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, so a page
                // read before can still show offline.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.getSettings().setAppCacheEnabled(true);
                // JavaScript is turned on for the article body only; the image view keeps the
                // default, which is off.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(Global.baseUrl_index+"server/read_artikel?id="+getIntent().getStringExtra("id"));
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // On error the same view is pointed at a local asset page; the image view
                        // has its own page, tidak_konek2.html.
                        webView.loadUrl("file:///android_asset/tidak_konek.html");
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                });
                final WebView gambar = (WebView) findViewById(R.id.gambar);
                gambar.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                gambar.getSettings().setAppCacheEnabled(true);
                gambar.loadUrl(Global.baseUrl_index+"server/read_gambar?id="+getIntent().getStringExtra("id"));
                gambar.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        gambar.loadUrl("file:///android_asset/tidak_konek2.html");
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                });

            }
        }
    }
}
