/*
 * Shows one profile page from the server, chosen by the id and tipe given in the starting Intent,
 * with pull-to-refresh. The URL is built once in onCreate from Global.baseUrl_index, a random rc
 * value and both extras, and each pull reloads that same URL. The WebViewClient only stops the
 * spinner when a page finishes.
 */
package com.obbetix.aplikasimerah;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Random;

public class Admin_lihat_profil extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_lihat_profil);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        Random rand = new Random();
        // nextInt(57) yields 0 to 56, so rc is 65 to 121, and it stays fixed for the life of this
        // activity.
        int randomCode = rand.nextInt(57)+65;

        final String random_code = String.valueOf(randomCode);
        final WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        final String id = getIntent().getStringExtra("id");
        final String tipe = getIntent().getStringExtra("tipe");

        swipeRefreshLayout.setRefreshing(true);
        webView.loadUrl(Global.baseUrl_index+"server/lihat_data?rc="+random_code+"&id="+id+"&tipe="+tipe);
        webView.clearCache(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is left running here and is stopped by onPageFinished once the
                // reload completes.
                webView.loadUrl(Global.baseUrl_index+"server/lihat_data?rc="+random_code+"&id="+id+"&tipe="+tipe);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
            }
        });

    }
}
