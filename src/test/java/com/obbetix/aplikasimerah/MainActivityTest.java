package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

/** J6 main screen and session check, J7 articles and videos, J8 sharing the app. */
public class MainActivityTest extends Pengujian {
    static MainActivity beranda(String status) {
        simpan("login", "first_install", "true", "id_user", "5", "no_hp", "081234567890", "password", "rahasia1",
                "nama", "Siti", "kabupaten", "Kota Metro");
        jawab("server/cek_login", "{\"status\":\"" + status + "\"}");
        MainActivity main = buka(MainActivity.class);
        tunggu(() -> main.findViewById(R.id.home) != null);
        return main;
    }

    @Test
    public void sesi_diperiksa() {
        MainActivity main = beranda("login_ok");
        assertTrue(minta("server/cek_login").getBody().readUtf8().contains("id_user=5&no_hp=081234567890&password=rahasia1"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // a server error keeps the session and the screen
        jawaban.put("server/cek_login", new MockResponse().setResponseCode(500));
        MainActivity galat = buka(MainActivity.class);
        biarkan(1000);
        assertNull(shadowOf(galat).getNextStartedActivity());
        assertEquals("5", pref("login", "id_user"));

        berikut(beranda("kirim_verifikasi"), Verifikasi_sms.class);

        MainActivity ditolak = beranda("gagal_login");
        berikut(ditolak, Login.class);
        assertNull(pref("login", "id_user"));
        assertTrue(ditolak.isFinishing());

        simpan("login", "belum_verifikasi", "belum");
        berikut(buka(MainActivity.class), Verifikasi_sms.class);
    }

    @Test
    public void navigasi_bawah() {
        MainActivity main = beranda("login_ok");
        BottomNavigationView navigasi = main.findViewById(R.id.navigasi);
        navigasi.setSelectedItemId(R.id.jawara_merah);
        tunggu(() -> main.findViewById(R.id.lihat_jadwal) != null);
        navigasi.setSelectedItemId(R.id.salam_merah);
        tunggu(() -> main.findViewById(R.id.kirim_laporan) != null);
        navigasi.setSelectedItemId(R.id.beranda);
        tunggu(() -> main.findViewById(R.id.home) != null);
    }

    @Test
    public void artikel_dan_video() {
        MainActivity main = beranda("login_ok");
        assertTrue(dimuat(main, R.id.home).contains("server/list_artikel?rand="));
        klik_link(main, R.id.home, "http://aja.com/7");
        Read_artikel artikel = lanjut(main, Read_artikel.class);
        assertTrue(dimuat(artikel, R.id.kontent).endsWith("server/read_artikel?id=7"));
        assertTrue(dimuat(artikel, R.id.gambar).endsWith("server/read_gambar?id=7"));

        TabLayout tab = main.findViewById(R.id.tab);
        tab.getTabAt(1).select();
        assertTrue(dimuat(main, R.id.home).contains("server/list_video?rand="));
        klik_link(main, R.id.home, "http://video.com/4");
        Lihat_video video = lanjut(main, Lihat_video.class);
        assertTrue(dimuat(video, R.id.lihat_video).contains("server/lihat_video?id=4&rand="));
        klik_link(video, R.id.lihat_video, "http://shere.com/abcDEF123");
        assertTrue(dibagikan(video).getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.youtube.com/watch?v=abcDEF123"));
    }

    @Test
    public void bagikan_aplikasi() {
        MainActivity main = beranda("login_ok");
        main.findViewById(R.id.shere).performClick();
        assertTrue(dibagikan(main).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obbetix.aplikasimerah"));
    }
}
