/*
 * Lists the current user's reports in a WebView loaded from server/tracking with the stored
 * id_user, and turns link clicks inside the page into app navigation. load builds the URL and
 * installs a WebViewClient and a refresh listener; it is called from onCreate and again whenever
 * the page asks for a refresh. Extras from the launching screen choose a banner on open and decide
 * how back behaves.
 */
package com.obbetix.aplikasimerah;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.tapadoo.alerter.Alerter;

import java.util.Random;

public class Tracking extends AppCompatActivity {
    public void setError(String title){

        Alerter.create(Tracking.this)
                .setTitle(title)
                .show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);

        load();

        // Salam_merahFragment sends "laporan_terkirim"; when both keys are present only the sent
        // banner appears.
        if(getIntent().getExtras() != null){
            boolean cek = getIntent().getExtras().containsKey("laporan_terkirim");
            boolean cek2 = getIntent().getExtras().containsKey("deleted");
            if(cek){
                setError("Laporan anda telah terkirim");
            }else if(cek2){
                setError("Laporan anda telah terhapus");
            }
        }

        Button close = (Button) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracking.super.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a "deleted" extra back closes this activity, with other extras the default back
        // handling runs, and with no extras it closes as well.
        if(getIntent().getExtras() != null) {
            boolean cek = getIntent().getExtras().containsKey("deleted");
            if(cek){
                finish();
            }else{
                super.onBackPressed();
            }
        }else{
            finish();
        }
    }

    public void load(){

        int min = 0;
        Random ran = new Random();
        // n is 0 to 19 on each load, and every swipe-to-refresh after that load sends the same
        // value plus 2, for example 7 first and then 9 on each refresh.
        final int randomValue = ran.nextInt(20)+min;

        final WebView webView = (WebView) findViewById(R.id.web_view);

        final SharedPreferences sharedPreferences = getSharedPreferences("login",MODE_PRIVATE);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshing(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Global.baseUrl_index+"server/tracking?n="+String.valueOf(randomValue)+"&id_user="+sharedPreferences.getString("id_user",null));
        webView.setWebViewClient(new WebViewClient(){

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.equals("http://refresh.com/")){
                    load();
                }else {
                    String uri = url.replace("http://aja.com/", "");
                    Intent intent = new Intent(getApplicationContext(), Lihat_pesan.class);
                    intent.putExtra("id_pesan", uri);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the spinner started at the top of load, also when the page that finished
                // is the error page.
                refreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.loadUrl("file:///android_asset/tidak_konek.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl(Global.baseUrl_index+"server/tracking?n="+String.valueOf(randomValue+2)+"&id_user="+sharedPreferences.getString("id_user",null));
            }
        });
        // Clears the WebView cache, disk files included, each time load runs.
        webView.clearCache(true);

    }
}
