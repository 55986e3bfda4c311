/*
 * Robolectric tests for the admin side, driving Main_admin and the screens it opens against canned
 * server answers. Each test stores an admin session or none and queues answers per path. It then
 * checks the text shown, the pages the WebViews load, the activity started next and the requests
 * sent. dasbor is the common start for most tests and returns only once the dashboard counts are
 * on screen.
 */
package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13–J19, the admin side: from Main_admin with an admin session. */
public class AdminTest extends Pengujian {
    /**
     * Counts arrive as strings; the first test expects them shown in the order 12 7 3 25.
     */
    static final String JUMLAH = "{\"pengguna\":\"12\",\"laporan\":\"7\",\"kegiatan\":\"3\",\"anggota\":\"25\"}";

    /** Main_admin with an admin session, the counts shown. */
    private Main_admin dasbor(String cekUpdate) {
        // Stores the session under the "admin" preferences; pengaturan_akun later expects this
        // no_hp and password to prefill its form.
        simpan("admin", "id_user_admin", "1", "no_hp", "0811", "password", "admin123");
        // cekUpdate is the raw body of the update check: the tests use "0" to get the
        // newer-version dialog and "1" for an up-to-date app.
        jawab("server/cek_update", cekUpdate);
        // the counts come after cek_update's answer: waiting for them waits for both
        jawaban.put("server/get_admin", new MockResponse().setBodyDelay(200, TimeUnit.MILLISECONDS).setBody(JUMLAH));
        Main_admin a = buka(Main_admin.class);
        tunggu(() -> teks(a, R.id.anggota).equals("25"));
        return a;
    }

    /**
     * Reads a TextView's current text; used both in assertions and as a polling condition.
     */
    static String teks(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fires a drawer item's action as if tapped, without opening the drawer.
     */
    static void menu(Main_admin a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The page the WebView loaded; "*" stands for the random rc. */
    static void memuat(Activity a, int web, String halaman) {
        String url = dimuat(a, web);
        // The expected page is quoted literally, and each "*" becomes end-quote, \d+, re-quote. So
        // "server/tim?rc=*" matches a URL ending "server/tim?rc=57" but not one with a non-numeric
        // rc. matches anchors both ends, so the whole URL must fit.
        assertTrue(url, url.matches(Pattern.quote(Global.baseUrl_index + halaman).replace("*", "\\E\\d+\\Q")));
    }

    /**
     * Polls until the latest alert dialog carries this title, then returns it; a dialog with any
     * other title keeps it waiting.
     */
    static AlertDialog dialog(String judul) {
        tunggu(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && judul.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dasbor_jumlah_dan_versi_terbaru() {
        Main_admin a = dasbor("0");
        assertEquals("12 7 3 25", teks(a, R.id.pengguna) + " " + teks(a, R.id.laporan) + " "
                + teks(a, R.id.kegiatan) + " " + teks(a, R.id.anggota));
        // The "0" update answer must produce a "Perhatian" dialog that mentions the newest
        // version.
        assertTrue(shadowOf(dialog("Perhatian")).getMessage().toString().contains("versi terbaru"));
        // The update check must send the app version 3.2 in its path.
        assertTrue(minta("server/cek_update").getPath().contains("versi=3.2"));
    }

    @Test
    public void tanpa_sesi_ke_login() {
        // No session is stored here, so Main_admin is expected to hand over to Login at once.
        jawab("server/cek_update", "0");
        jawaban.put("server/get_admin", new MockResponse().setBodyDelay(200, TimeUnit.MILLISECONDS).setBody(JUMLAH));
        Main_admin a = buka(Main_admin.class);
        berikut(a, Login.class);
        assertTrue(a.isFinishing());
        tunggu(() -> teks(a, R.id.anggota).equals("25")); // its calls done before the next test
        // a newer version is not offered on the screen that has gone
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void galat_server_lalu_ditutup() {
        // A session with only the user id, enough for the screen to stay up while both calls fail
        // with 500.
        simpan("admin", "id_user_admin", "1");
        jawaban.put("server/cek_update", new MockResponse().setResponseCode(500));
        jawaban.put("server/get_admin", new MockResponse().setResponseCode(500));
        // Built directly so the test keeps the controller and can drive the lifecycle through to
        // destroy.
        ActivityController<Main_admin> layar = Robolectric.buildActivity(Main_admin.class).setup();
        minta("server/get_admin");
        biarkan(1000); // both answers taken, the screen still up

        // the clock stops with the screen
        layar.pause().stop().destroy();
        ((TextView) layar.get().findViewById(R.id.tx_jam)).setText("");
        // The text is cleared after destroy; two seconds of main-looper time would refill it if a
        // clock callback were still posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", teks(layar.get(), R.id.tx_jam));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void kartu_dan_menu_samping() {
        // An up-to-date answer keeps the update dialog from covering the screens opened below.
        Main_admin a = dasbor("1");
        // cards, and the pages their screens load (J15–J17; relawan_merah: J14's test)
        Object[][] kartu = {
                {R.id.mitra_parlemen, Admin_data_pengguna.class, "server/penggunaan_aplikasi"},
                {R.id.jadwal_kegiatan, Admin_kegiatan.class, "server/jadwal_kegiatan"},
                {R.id.aspirasi_masyarakat, Admin_laporan_masyarakat.class, "server/laporan_masyarakat"}};
        for (Object[] k : kartu) {
            a.findViewById((int) k[0]).performClick();
            // Each card must open its screen, whose web view loads the listed page with a numeric
            // rc.
            memuat(lanjut(a, (Class<Activity>) k[1]), R.id.web, k[2] + "?rc=*");
        }
        // drawer (laporan_wilayah, pengaturan_pengguna: J18's and J19's tests)
        int[] item = {R.id.pengguna, R.id.data, R.id.laporan, R.id.kegiatan, R.id.tim};
        // Aligned with item by index: pengguna and data both open Admin_data_pengguna.
        Class<?>[] layar = {Admin_data_pengguna.class, Admin_data_pengguna.class, Admin_laporan_masyarakat.class,
                Admin_kegiatan.class, Admin_tim.class};
        for (int i = 0; i < item.length; i++) {
            menu(a, item[i]);
            berikut(a, layar[i]);
        }
        menu(a, R.id.bagikan);
        Intent kirim = dibagikan(a);
        // Sharing must produce a send Intent whose text carries this app's package id.
        assertTrue(kirim.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.obbetix.aplikasimerah"));
    }

    @Test
    public void kembali_tanya_keluar_dan_logout() {
        Main_admin a = dasbor("1");
        // an open drawer takes the back press: no dialog
        DrawerLayout laci = a.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer counts as open at once.
        laci.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        laci.closeDrawer(GravityCompat.START, false);
        // up to date ("1"): the exit question is the only dialog
        a.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Apakah anda ingin keluar dari aplikasi?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Logout must remove the admin id, open Login and finish the dashboard.
        menu(a, R.id.logout);
        berikut(a, Login.class);
        assertNull(pref("admin", "id_user_admin"));
        assertTrue(a.isFinishing());
    }

    private void profil(Activity dari, String id_tipe) {
        // The next screen must be Admin_lihat_profil loading lihat_data with the given id and tipe
        // appended after the rc.
        memuat(lanjut(dari, Admin_lihat_profil.class), R.id.web_view, "server/lihat_data?rc=*&id=" + id_tipe);
    }

    @Test
    public void tim_sampai_profil() {
        Main_admin a = dasbor("1");
        a.findViewById(R.id.relawan_merah).performClick();
        Admin_tim tim = lanjut(a, Admin_tim.class);
        memuat(tim, R.id.web, "server/tim?rc=*");

        // The link carries an id and a URL-encoded name split by a colon; tim2's header shows the
        // decoded name and its page gets id_kokab=2.
        klik_link(tim, R.id.web, "http://aja.com/2:Kota%20Metro");
        Admin_tim2 tim2 = lanjut(tim, Admin_tim2.class);
        assertEquals("Data Korcam Kota Metro", teks(tim2, R.id.header));
        memuat(tim2, R.id.web, "server/tim2?rc=*&id_kokab=2");
        // On tim2, an ajax.comx link opens a korkab profile instead of a further list.
        klik_link(tim2, R.id.web, "http://ajax.comx/:2");
        profil(tim2, "2&tipe=korkab");

        // Three colon-separated parts give id_kec 31 and a two-line header of kecamatan and kota.
        klik_link(tim2, R.id.web, "http://aja.com/:31:Metro%20Pusat:Kota%20Metro");
        Admin_tim3 tim3 = lanjut(tim2, Admin_tim3.class);
        assertEquals("Data Anggota kecamatan Metro Pusat\nKota Metro", teks(tim3, R.id.header));
        memuat(tim3, R.id.web, "server/tim3?rc=*&id_kec=31");
        // On tim3, host aja.comx opens a korcam profile and aja.com an anggota profile.
        klik_link(tim3, R.id.web, "http://aja.comx/:9");
        profil(tim3, "9&tipe=korcam");
        klik_link(tim3, R.id.web, "http://aja.com/:15");
        profil(tim3, "15&tipe=anggota");
    }

    @Test
    public void laporan_wilayah() {
        Main_admin a = dasbor("1");
        menu(a, R.id.laporan_wilayah);
        Analistik_kabupaten kab = lanjut(a, Analistik_kabupaten.class);
        // The kabupaten list page carries no rc parameter, so the pattern has no "*".
        memuat(kab, R.id.webview, "lokasi/berdasarkan_kabupaten");

        // The link host picks the target: laporan.com opens the report, kabupaten.com the
        // kecamatan breakdown. The part after # becomes the header name.
        klik_link(kab, R.id.webview, "http://laporan.com/1#Kota%20Bandar%20Lampung");
        Laporan_kabupaten lapkab = lanjut(kab, Laporan_kabupaten.class);
        assertEquals("Laporan Kabupaten/Kota Kota Bandar Lampung", teks(lapkab, R.id.header));
        memuat(lapkab, R.id.webview, "lokasi/laporan_kabupaten?id_kabupaten=1");

        // Clicked on kab again, which is still open beneath the report screen.
        klik_link(kab, R.id.webview, "http://kabupaten.com/1#Kota%20Bandar%20Lampung");
        Analistik_kecamatan kec = lanjut(kab, Analistik_kecamatan.class);
        memuat(kec, R.id.webview, "lokasi/berdasarkan_kecamatan?id_kabupaten=1");

        // At kecamatan level the name follows a slash rather than #.
        klik_link(kec, R.id.webview, "http://laporan.com/11/Tanjung%20Karang");
        Laporan_kecamatan lapkec = lanjut(kec, Laporan_kecamatan.class);
        assertEquals("Laporan Kecamatan Tanjung Karang", teks(lapkec, R.id.header));
        memuat(lapkec, R.id.webview, "lokasi/laporan_kecamatan?id_kecamatan=11");

        klik_link(kec, R.id.webview, "http://kecamatan.com/11");
        // The plain kecamatan.com link passes id 11 on to Analistik_kelurahan.
        memuat(lanjut(kec, Analistik_kelurahan.class), R.id.webview, "lokasi/berdasarkan_kelurahan?id_kecamatan=11");
    }

    @Test
    public void pengaturan_akun() {
        Main_admin a = dasbor("1");
        menu(a, R.id.pengaturan_pengguna);
        Admin_pengaturan_pengguna p = lanjut(a, Admin_pengaturan_pengguna.class);
        EditText no_hp = p.findViewById(R.id.username), sandi = p.findViewById(R.id.password);
        // The form must be prefilled from the stored session.
        assertEquals("0811 admin123", no_hp.getText() + " " + sandi.getText());

        // wrong old password: the banner, the session kept
        jawab("server/update_admin", "{\"status\":\"gagal_update\"}");
        p.findViewById(R.id.btn_update).performClick();
        tampak(p, "Password tidak valid");
        assertEquals("0811", pref("admin", "no_hp"));
        // A 500 reply must show a toast instead of the banner.
        jawaban.put("server/update_admin", new MockResponse().setResponseCode(500));
        p.findViewById(R.id.btn_update).performClick();
        tunggu(() -> "Server bermasalah".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the recorded requests lets minta below find only the successful update.
        permintaan.clear();
        jawab("server/update_admin", "{\"status\":\"updated\",\"no_hp\":\"0822\",\"password\":\"baru123\"}");
        no_hp.setText("0822");
        sandi.setText("baru123");
        ((EditText) p.findViewById(R.id.password_lama)).setText("admin123");
        p.findViewById(R.id.btn_update).performClick();
        dialog("Sukses");
        // The form body is URL-encoded with the fields in exactly this order.
        assertEquals("id_user=1&no_hp=0822&password=baru123&password_lama=admin123",
                minta("server/update_admin").getBody().readUtf8());
        // The number and password from the reply must replace the stored session.
        assertEquals("0822 baru123", pref("admin", "no_hp") + " " + pref("admin", "password"));
    }
}
