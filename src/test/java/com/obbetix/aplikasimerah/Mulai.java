package com.obbetix.aplikasimerah;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Robolectric, the Android host here; run by name, outside the tests:
 * mvn test -Dtest=Mulai -Dserver=http://127.0.0.1:8080/index.php/
 */
@RunWith(RobolectricTestRunner.class)
public class Mulai {
    @Test
    public void mulai() {
        Global.baseUrl_index = System.getProperty("server", Global.baseUrl_index);
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        System.out.println("Splash_screen membuka " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
