/*
 * Lists a server page in a WebView and turns taps on its links into screens of the app. onCreate
 * sets up the spinner and JavaScript, then calls load_web, and each pull-to-refresh calls it
 * again. load_web loads the tim page with a random rc value and installs a client that does not
 * follow any link. Instead it parses the link into an id and a name and starts Admin_tim2 with
 * them as id_kokab and nama_kokab.
 */
package com.obbetix.aplikasimerah;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Random;

public class Admin_tim extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_tim);
        final WebView webView = (WebView) findViewById(R.id.web);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.loading);
        swipeRefreshLayout.setRefreshing(true);
        webView.getSettings().setJavaScriptEnabled(true);
        load_web(webView,swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_web(webView,swipeRefreshLayout);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void load_web(final WebView webView, final SwipeRefreshLayout swipeRefreshLayout){
        Random rand = new Random();
        // nextInt(25) gives 0 to 24, so rc here ranges from 65 to 89, wider than the 65 to 81 of
        // the other list screens.
        int randomCode = rand.nextInt(25)+65;
        final String random_code = String.valueOf(randomCode);
        webView.loadUrl(Global.baseUrl_index+"server/tim?rc="+random_code);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The fixed host prefix is stripped and the rest is split on colons; for a link
                // whose tail is "7:North%20Side", id[0] is "7" and id[1] is "North%20Side", which
                // Admin_tim2 turns back into spaces for its header.
                String[] id =  url.replace("http://aja.com/","").split(":");
                Intent intent = new Intent(getApplicationContext(),Admin_tim2.class);
                intent.putExtra("id_kokab",id[0]);
                intent.putExtra("nama_kokab",id[1]);
                startActivity(intent);
                // Returning true stops the WebView from navigating, so every link tap, whatever
                // its target, only opens the next activity.
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
                // The cache is cleared after each finished page, so later loads fetch from the
                // server rather than reuse stored copies.
                view.clearCache(true);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/tidak_konek.html");
                swipeRefreshLayout.setRefreshing(false);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
}
