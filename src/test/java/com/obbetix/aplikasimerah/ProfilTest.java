package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 profile: the stored user, update, gagal_update, logout. */
public class ProfilTest extends Pengujian {
    private Profil profil() {
        MainActivity main = MainActivityTest.beranda("login_ok");
        main.findViewById(R.id.profil).performClick();
        return lanjut(main, Profil.class);
    }

    @Test
    public void ubah_data() {
        Profil profil = profil();
        assertEquals("Siti", ((TextView) profil.findViewById(R.id.txt_nama)).getText().toString());
        assertEquals("Kota Metro", ((TextView) profil.findViewById(R.id.txt_kabupaten)).getText().toString());

        jawab("server/update_user", "{\"status\":\"gagal_update\"}");
        profil.findViewById(R.id.btn_update).performClick();
        tampak(profil, "Password tidak valid");
        jawaban.put("server/update_user", new MockResponse().setResponseCode(500));
        profil.findViewById(R.id.btn_update).performClick();
        tunggu(() -> "Server bermasalah".equals(ShadowToast.getTextOfLatestToast()));

        jawab("server/update_user", "{\"status\":\"updated\",\"nama\":\"Siti Aminah\",\"no_hp\":\"081234567891\",\"password\":\"baru123\"}");
        ((EditText) profil.findViewById(R.id.edt_nama)).setText("Siti Aminah");
        ((EditText) profil.findViewById(R.id.edt_password_lama)).setText("rahasia1");
        profil.findViewById(R.id.btn_update).performClick();
        tunggu(() -> "baru123".equals(pref("login", "password")));
        String body = permintaan.get(permintaan.size() - 1).getBody().readUtf8();
        assertTrue(body, body.startsWith("id_user=5&nama=Siti%20Aminah") && body.endsWith("password_lama=rahasia1"));
        assertEquals("Siti Aminah", pref("login", "nama"));
        assertEquals("Data pengguna berhasil di update", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void logout() {
        Profil profil = profil();
        profil.findViewById(R.id.btn_logout).performClick();
        assertNull(pref("login", "id_user"));
        Login login = lanjut(profil, Login.class);
        login.onBackPressed();
        assertEquals("Apakah anda ingin keluar dari aplikasi?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(!login.isFinishing());
    }

    private static ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
