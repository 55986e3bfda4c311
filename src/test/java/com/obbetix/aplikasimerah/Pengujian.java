package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared ground of the tests: one MockWebServer for the whole run (RetrofitClient keeps its first base URL). */
@RunWith(RobolectricTestRunner.class)
public abstract class Pengujian {
    static final Map<String, MockResponse> jawaban = new ConcurrentHashMap<>();
    static final List<RecordedRequest> permintaan = new CopyOnWriteArrayList<>();
    static final MockWebServer server = new MockWebServer();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                permintaan.add(request);
                String path = request.getPath().replaceFirst("^/index.php/", "").replaceFirst("\\?.*", "");
                MockResponse jawab = jawaban.get(path);
                return jawab != null ? jawab : new MockResponse().setResponseCode(404);
            }
        });
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Global.baseUrl_index = server.url("/index.php/").toString();
    }

    @Before
    public void kosongkan() {
        jawaban.clear();
        permintaan.clear();
    }

    static void jawab(String path, String body) {
        jawaban.put(path, new MockResponse().setBody(body));
    }

    static Context konteks() {
        return RuntimeEnvironment.getApplication();
    }

    static void simpan(String prefs, String... kunciNilai) {
        android.content.SharedPreferences.Editor edit = konteks().getSharedPreferences(prefs, 0).edit();
        for (int i = 0; i < kunciNilai.length; i += 2) {
            edit.putString(kunciNilai[i], kunciNilai[i + 1]);
        }
        edit.commit();
    }

    static String pref(String prefs, String kunci) {
        return konteks().getSharedPreferences(prefs, 0).getString(kunci, null);
    }

    static <T extends Activity> T buka(Class<T> kelas, Intent intent) {
        return Robolectric.buildActivity(kelas, intent).setup().get();
    }

    static <T extends Activity> T buka(Class<T> kelas) {
        return buka(kelas, new Intent(konteks(), kelas));
    }

    /** Runs the main looper, as the phone would, until the condition holds (calls come back on it). */
    static void tunggu(BooleanSupplier kondisi) {
        for (int i = 0; i < 250 && !kondisi.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kondisi.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("the app did not get there in time", kondisi.getAsBoolean());
    }

    /** Runs the main looper for a while, so that answers that show nothing come back on it too. */
    static void biarkan(long ms) {
        long akhir = System.currentTimeMillis() + ms;
        tunggu(() -> System.currentTimeMillis() > akhir);
    }

    /** The activity that the screen starts next, checked against the class expected. */
    static Intent berikut(Activity activity, Class<?> kelas) {
        tunggu(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(kelas.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T lanjut(Activity activity, Class<T> kelas) {
        return buka(kelas, berikut(activity, kelas));
    }

    /** The ACTION_SEND that the screen hands to the share chooser. */
    static Intent dibagikan(Activity activity) {
        tunggu(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent kirim = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, kirim.getAction());
        return kirim;
    }

    /** The texts that the window shows, the Alerter's banner included. */
    static String layar(Activity activity) {
        StringBuilder teks = new StringBuilder();
        kumpulkan(activity.getWindow().getDecorView(), teks);
        return teks.toString();
    }

    private static void kumpulkan(View view, StringBuilder teks) {
        if (view instanceof TextView) {
            teks.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                kumpulkan(((ViewGroup) view).getChildAt(i), teks);
            }
        }
    }

    static void tampak(Activity activity, String teks) {
        tunggu(() -> layar(activity).contains(teks));
    }

    /** A WebView page's link, handed to the WebView's own WebViewClient as a tap on it would be. */
    static void klik_link(Activity activity, int idWebView, String url) {
        WebView webView = activity.findViewById(idWebView);
        assertNotNull(shadowOf(webView).getWebViewClient());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    static String dimuat(Activity activity, int idWebView) {
        return shadowOf((WebView) activity.findViewById(idWebView)).getLastLoadedUrl();
    }

    static RecordedRequest minta(String path) {
        tunggu(() -> permintaan.stream().anyMatch(r -> r.getPath().contains(path)));
        return permintaan.stream().filter(r -> r.getPath().contains(path)).findFirst().get();
    }
}
