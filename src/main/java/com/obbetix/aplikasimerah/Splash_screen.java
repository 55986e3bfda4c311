/*
 * Shows a loading spinner for 2400 ms, then opens the first screen that the stored state allows,
 * and finishes so that back does not return here.
 */
package com.obbetix.aplikasimerah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

public class Splash_screen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);

        progressBar.setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                SharedPreferences sharedPreferences = getSharedPreferences("login",MODE_PRIVATE);
                SharedPreferences share = getSharedPreferences("admin",MODE_PRIVATE);
                // The order of the checks sets priority: without first_install in "login" the
                // welcome screen wins even over a saved admin session; next comes id_user_admin in
                // the "admin" file, then id_user in "login", and otherwise Login.
                if (!sharedPreferences.contains("first_install")) {
                    startActivity(new Intent(Splash_screen.this,Welcome_screen.class));
                    finish();
                }
                else if(share.contains("id_user_admin")){
                    startActivity(new Intent(getApplicationContext(), Main_admin.class));
                    finish();
                }
                else if(sharedPreferences.contains("id_user")){
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
                else{
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                }
            }

        }, 2400);

    }
}
