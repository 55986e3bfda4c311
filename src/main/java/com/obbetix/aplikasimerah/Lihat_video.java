/*
 * Plays a video page in a WebView, loaded from the server with the id passed in the launching
 * intent, and turns share links tapped inside that page into an Android share sheet. Link handling
 * and the back button are set up only when the intent has extras, and the page is loaded only when
 * one of those extras is id.
 */
package com.obbetix.aplikasimerah;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Random;

public class Lihat_video extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lihat_video);

        if (getIntent().getExtras() != null){
            boolean cek = getIntent().getExtras().containsKey("id");
            if (cek){
                Random rand = new Random();
                // nextInt(65) gives 0 to 64, so random lies between 65 and 129; it is appended as
                // rand, so the loaded URL changes from one launch to the next.
                int random = rand.nextInt(65) + 65;
                WebView webView = findViewById(R.id.lihat_video);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(Global.baseUrl_index+"server/lihat_video?id="+getIntent().getStringExtra("id")+"&rand="+String.valueOf(random));
                webView.setWebViewClient(new WebViewClient(){

                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        String[] urlc = url.split("/");
                        if (urlc[2].equals("shere.com")){
                            Intent myIntent = new Intent(Intent.ACTION_SEND);
                            myIntent.setType("text/plain");
                            String shareBody = "Mitra Parlemen - Koleksi video Mitra Parlemen Ir. Darmawan dapat di nonton pada tautan youtube di bawah ini\n https://www.youtube.com/watch?v="+urlc[3];
                            myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(myIntent, "Bagikan Video Ir. Darmawan"));
                        }
                        return true;
                    }
                });
            }

            // The back button is wired whenever extras exist, even without an id, and simply
            // performs the normal back action.
            Button back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
