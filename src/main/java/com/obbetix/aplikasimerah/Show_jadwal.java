/*
 * Shows the activity schedule for the month given by the "bulan" extra in a WebView and reloads it
 * on swipe-to-refresh. Each load adds a random rand query value, 65 to 81 on the first load and 65
 * to 80 on refresh; for example nextInt returning 3 gives rand=68.
 */
package com.obbetix.aplikasimerah;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import java.util.Random;

public class Show_jadwal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_jadwal);

        final String bulan = getIntent().getStringExtra("bulan");
        int min = 65;
        Random ran = new Random();
        int randomValue = ran.nextInt(17)+min;

        final WebView webView = (WebView) findViewById(R.id.konten_jadwal_kegiatan);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Global.baseUrl_index+"server/show_jadwal?rand="+String.valueOf(randomValue)+"&bulan="+bulan);


        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int min = 65;
                Random ran = new Random();
                int rand = ran.nextInt(16)+min;
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(Global.baseUrl_index+"server/show_jadwal?rand="+String.valueOf(rand)+"&bulan="+bulan);
                // The spinner stops as soon as loadUrl is called, not when the page has finished
                // loading.
                refreshLayout.setRefreshing(false);
            }
        });

    }
}
