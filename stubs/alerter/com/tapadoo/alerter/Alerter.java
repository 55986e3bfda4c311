/*
 * Stand-in for the Alerter library (com.tapadoo.alerter), which no registry here serves.
 * Only what the app calls: show() puts a banner with the icon, title and text at the top of
 * the activity's window, in place of one shown before, and takes it away after the duration.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alerter {
    private static final String TAG = "alerter";
    private final Activity activity;
    private String title;
    private String text;
    private int icon;
    private int backgroundColor = Color.parseColor("#B71C1C");
    private long duration = 3000;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(int iconId) {
        this.icon = iconId;
        return this;
    }

    public Alerter setBackgroundColor(int colorResId) {
        this.backgroundColor = activity.getResources().getColor(colorResId);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        this.duration = milliseconds;
        return this;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View lama = decor.findViewWithTag(TAG);
        if (lama != null) {
            decor.removeView(lama);
        }
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        final LinearLayout banner = new LinearLayout(activity);
        banner.setTag(TAG);
        banner.setBackgroundColor(backgroundColor);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(padding, padding * 2, padding, padding);
        if (icon != 0) {
            ImageView gambar = new ImageView(activity);
            gambar.setImageResource(icon);
            banner.addView(gambar);
        }
        LinearLayout teks = new LinearLayout(activity);
        teks.setOrientation(LinearLayout.VERTICAL);
        teks.setPadding(padding, 0, 0, 0);
        if (title != null) {
            TextView judul = new TextView(activity);
            judul.setText(title);
            judul.setTextColor(Color.WHITE);
            judul.setTypeface(Typeface.DEFAULT_BOLD);
            teks.addView(judul);
        }
        if (text != null) {
            TextView isi = new TextView(activity);
            isi.setText(text);
            isi.setTextColor(Color.WHITE);
            teks.addView(isi);
        }
        banner.addView(teks);
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(banner);
            }
        }, duration);
    }
}
