package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J2 welcome, J4 log in, J5 SMS verification. */
public class LoginTest extends Pengujian {
    static final String PENGGUNA = "\"id_user\":\"5\",\"nama\":\"Siti\",\"no_hp\":\"081234567890\",\"alamat\":\"Jl. Merdeka 1\","
            + "\"jenis_kelamin\":\"Perempuan\",\"password\":\"rahasia1\",\"kabupaten\":\"Kota Metro\",\"kecamatan\":\"Metro Pusat\",\"kelurahan\":\"Hadimulyo\"";

    private Login masuk(String no_hp, String password) {
        Login login = buka(Login.class);
        ((EditText) login.findViewById(R.id.username)).setText(no_hp);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void welcome_ke_login() {
        Welcome_screen welcome = buka(Welcome_screen.class);
        welcome.findViewById(R.id.mulai).performClick();
        berikut(welcome, Login.class);
    }

    @Test
    public void login_ok_menyimpan_sesi() {
        jawab("server/login", "{\"status\":\"login_ok\"," + PENGGUNA + "}");
        Login login = masuk("081234567890", "rahasia1");
        berikut(login, MainActivity.class);
        assertTrue(minta("server/login").getBody().readUtf8().contains("username=081234567890&password=rahasia1"));
        assertEquals("5", pref("login", "id_user"));
        assertEquals("Kota Metro", pref("login", "kabupaten"));
        assertEquals("true", pref("login", "first_install"));
    }

    @Test
    public void login_admin_ke_main_admin() {
        jawab("server/login", "{\"status\":\"login_ok_admin\",\"id_user_admin\":\"1\",\"nama\":\"Admin\",\"no_hp\":\"0811\","
                + "\"alamat\":\"-\",\"jenis_kelamin\":\"-\",\"password\":\"admin123\"}");
        berikut(masuk("0811", "admin123"), Main_admin.class);
        assertEquals("1", pref("admin", "id_user_admin"));
    }

    @Test
    public void login_ditolak() {
        Login login = masuk("", "x");
        tampak(login, "Nomor handphone tidak boleh kosong");
        ((EditText) login.findViewById(R.id.username)).setText("0812");
        ((EditText) login.findViewById(R.id.password)).setText("");
        login.findViewById(R.id.login).performClick();
        tampak(login, "Password tidak boleh kosong");
        assertTrue(permintaan.isEmpty());

        jawab("server/login", "{\"status\":\"gagal_login\"}");
        tampak(masuk("0812", "salah"), "Nomor handphone atau password tidak benar");

        jawaban.put("server/login", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        tampak(masuk("0812", "salah"), "Sambungan internet anda bermasalah");

        // a body that is not JSON, and an error status: the progress dialog goes, the banner says why
        jawab("server/login", "<html>error</html>");
        tampak(masuk("0812", "salah"), "Server bermasalah");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        jawaban.put("server/login", new MockResponse().setResponseCode(500));
        tampak(masuk("0812", "salah"), "Server bermasalah");
    }

    @Test
    public void verifikasi_sms() {
        jawab("server/login", "{\"status\":\"kirim_verifikasi\"," + PENGGUNA + "}");
        Verifikasi_sms verifikasi = lanjut(masuk("081234567890", "rahasia1"), Verifikasi_sms.class);
        assertEquals("belum", pref("login", "belum_verifikasi"));

        verifikasi.findViewById(R.id.verifikasi).performClick();
        tampak(verifikasi, "Kode verifikasi tidak boleh kosong");

        jawab("server/verifikasi", "{\"status\":\"salah\"}");
        ((EditText) verifikasi.findViewById(R.id.kode)).setText("1111");
        verifikasi.findViewById(R.id.verifikasi).performClick();
        tampak(verifikasi, "Kode verifikasi salah");

        jawaban.put("server/verifikasi", new MockResponse().setResponseCode(500));
        verifikasi.findViewById(R.id.verifikasi).performClick();
        biarkan(1000);
        assertNull(shadowOf(verifikasi).getNextStartedActivity());

        jawab("server/verifikasi", "{\"status\":\"verified\"}");
        ((EditText) verifikasi.findViewById(R.id.kode)).setText("4321");
        verifikasi.findViewById(R.id.verifikasi).performClick();
        berikut(verifikasi, MainActivity.class);
        assertTrue(permintaan.get(permintaan.size() - 1).getPath().contains("id_user=5&verifikasi=4321"));
        assertEquals(null, pref("login", "belum_verifikasi"));
    }
}
