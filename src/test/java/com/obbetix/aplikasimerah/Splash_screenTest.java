package com.obbetix.aplikasimerah;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

/** J1: Splash_screen's four routes after its 2.4 s. */
public class Splash_screenTest extends Pengujian {
    private void rute(Class<?> kelas) {
        Splash_screen splash = buka(Splash_screen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        berikut(splash, kelas);
    }

    @Test
    public void pertama_kali_ke_welcome() {
        simpan("admin", "id_user_admin", "1");
        rute(Welcome_screen.class);
    }

    @Test
    public void sesi_admin_ke_main_admin() {
        simpan("login", "first_install", "true", "id_user", "5");
        simpan("admin", "id_user_admin", "1");
        rute(Main_admin.class);
    }

    @Test
    public void sesi_pengguna_ke_main_activity() {
        simpan("login", "first_install", "true", "id_user", "5");
        rute(MainActivity.class);
    }

    @Test
    public void tanpa_sesi_ke_login() {
        simpan("login", "first_install", "true");
        rute(Login.class);
    }
}
