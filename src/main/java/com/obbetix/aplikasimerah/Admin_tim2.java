/*
 * Shows the tim2 server page for the id_kokab passed in the starting Intent and routes link taps
 * to either a profile screen or Admin_tim3. onCreate sets the header from nama_kokab. Only when
 * the Intent carries extras does it wire the WebView and pull-to-refresh to load_web, while the
 * back button finishes the activity in every case. load_web rereads id_kokab from the Intent on
 * each call, so a refresh reloads the same id.
 */
package com.obbetix.aplikasimerah;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

public class Admin_tim2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_tim2);
        Button back;

        // Without extras nothing is loaded. With extras but no id_kokab, the header keeps its
        // layout text and the URL carries the text null as the id.
        if(this.getIntent().getExtras()!=null) {
            boolean cek = getIntent().getExtras().containsKey("id_kokab");
            if (cek) {
                TextView textView = (TextView) findViewById(R.id.header);
                // Only %20 is turned back into a space; any other percent escape in the name stays
                // as it is.
                textView.setText("Data Korcam " + getIntent().getStringExtra("nama_kokab").replace("%20"," "));
            }
            final WebView webView = (WebView) findViewById(R.id.web);
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.loading);
            swipeRefreshLayout.setRefreshing(true);
            webView.getSettings().setJavaScriptEnabled(true);

            load_web(webView, swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    load_web(webView, swipeRefreshLayout);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    public void load_web(final WebView webView, final SwipeRefreshLayout swipeRefreshLayout){
        String id_kokab = getIntent().getStringExtra("id_kokab");
        Random rand = new Random();
        int randomCode = rand.nextInt(25)+65;
        final String random_code = String.valueOf(randomCode);
        webView.loadUrl(Global.baseUrl_index+"server/tim2?rc="+random_code+"&id_kokab="+id_kokab);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {


                String[] turl = url.split("/:");
                if(turl[0].equals("http://ajax.comx")){
                    Intent intent = new Intent(getApplicationContext(),Admin_lihat_profil.class);
                    intent.putExtra("id",turl[1]);
                    intent.putExtra("tipe","korkab");
                    startActivity(intent);
                }else if (turl[0].equals("http://aja.com")){
                    String[] id =  url.split(":");
                    Intent intent = new Intent(getApplicationContext(), Admin_tim3.class);
                    intent.putExtra("id_kec",id[2]);
                    intent.putExtra("nama_kec",id[3]);
                    intent.putExtra("nama_kokab",id[4]);
                    startActivity(intent);
                }
                // Links that match neither prefix open nothing, yet true is still returned, so the
                // WebView never follows a link itself.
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
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/tidak_konek.html");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
