/*
 * Home screen fragment that shows server-rendered article and video lists in one WebView, switched
 * by two tabs and refreshed by a swipe gesture. The selected tab position decides which list path
 * is loaded, and most loads add a random rand query value so successive URLs differ. A
 * WebViewClient intercepts every link: a special refresh URL reloads the article list, host
 * video.com opens the video screen with the path's id, and host aja.com opens the article reader
 * with the rest of the URL. The refresh spinner starts on creation and stops on page finish, on a
 * load error or on the refresh link. Two buttons open the profile screen and a share chooser.
 */
package com.obbetix.aplikasimerah;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.util.Random;

public class BerandaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // against a parent.
        View view=inflater.inflate(R.layout.fragment_beranda,null);
        final WebView webView=(WebView)view.findViewById(R.id.home);
        webView.getSettings().setAppCacheEnabled(true);


        final SwipeRefreshLayout swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.refresh);
        // The spinner is switched on by hand for the first load; onPageFinished or onReceivedError
        // switches it off.
        swipeRefreshLayout.setRefreshing(true);
        final Random r=new Random();

        // nextInt(15) is 0..14, so the first rand value is 65..79.
        int i1=r.nextInt(15)+65;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Global.baseUrl_index+"server/list_artikel?rand="+String.valueOf(i1));

        final TabLayout tabLayout=(TabLayout)view.findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("Artikel"));
        tabLayout.addTab(tabLayout.newTab().setText("Video"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tabLayout.getSelectedTabPosition()){
                    case 1:
                        // Video list rand values fall in 65..99.
                        int i1=r.nextInt(35)+65;
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.clearView();
                        webView.loadUrl(Global.baseUrl_index+"server/list_video?rand="+String.valueOf(i1));
                        break;
                    case 0:

                        // This load carries no rand parameter, unlike the other list loads.
                        webView.loadUrl(Global.baseUrl_index+"server/list_artikel");


                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // rand is 15..76 here; position 0 reloads articles and any other position reloads
                // videos.
                int randomx=r.nextInt(62)+15;
                if (tabLayout.getSelectedTabPosition()==0){
                    webView.loadUrl(Global.baseUrl_index+"server/list_artikel?rand="+String.valueOf(randomx));
                }else{
                    webView.loadUrl(Global.baseUrl_index+"server/list_video?rand="+String.valueOf(randomx));
                }

            }
        });

        webView.setWebViewClient(new WebViewClient(){

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only the exact string with its trailing slash matches; it always reloads the
                // article list whatever tab is selected, with rand in 65..129.
                if (url.equals("http://refresh.com/")){
                    final  Random r=new Random();
                    int random=r.nextInt(65)+65;
                    webView.loadUrl(Global.baseUrl_index+"server/list_artikel?rand="+random);
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    String[] trim_url=url.split("/");
                    String c=url.replace("http://aja.com/","");

                    // A host that is neither video.com nor aja.com falls through both branches and
                    // the tap does nothing.
                    if (trim_url[2].equals("video.com")){
                        String id=trim_url[3];
                        Intent intent=new Intent(getActivity(),Lihat_video.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }else if (trim_url[2].equals("aja.com")){
                        Intent intent=new Intent(getActivity(),Read_artikel.class);
                        intent.putExtra("id",c);
                        startActivity(intent);
                    }
                }

                // Returning true means the WebView never follows a tapped link itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Clears the spinner after every completed load, including the initial one and tab
                // switches.
                swipeRefreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                webView.loadUrl("file:///android_asset/tidak_konek.html");
                Toast.makeText(getActivity(), "Tidak terhubung ke internet", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        Button profil=(Button)view.findViewById(R.id.profil);
        profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),Profil.class);
                startActivity(intent);
            }
        });

        Button shere=(Button)view.findViewById(R.id.shere);
        shere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share intent carrying the same text as subject and body;
                // createChooser lets the user pick the receiving app.
                Intent myIntent=new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareBody = "Aplikasi Merah - Mitra Parlemen Ir. Darmawan\nPasang sekarang di playstore" +
                        "\n\nhttps://play.google.com/store/apps/details?id=com.obbetix.aplikasimerah";
                myIntent.putExtra(Intent.EXTRA_SUBJECT,shareBody);
                myIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(myIntent ,"Bagikan"));
            }
        });

         return view;
    }
}
