/*
 * Robolectric tests for registration. One test walks from Login through the kabupaten, kecamatan
 * and kelurahan pickers into Daftar and registers. The other checks Daftar's field validation and
 * its handling of a duplicate number and a server error. Picker links carry an id and, after #, a
 * URL-encoded name, and the chosen ids reappear in the registration body.
 */
package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J3 register: the location picks, Daftar's checks, daftar_sukses and hp_sama. */
public class DaftarTest extends Pengujian {
    private Daftar pilih_lokasi() {
        Login login = buka(Login.class);
        login.findViewById(R.id.text_daftar).performClick();
        Pilih_kabupaten kabupaten = lanjut(login, Pilih_kabupaten.class);
        // Each picker's page is checked by its URL ending: the kecamatan page by kabupaten id 2,
        // the kelurahan page by kecamatan id 21.
        assertTrue(dimuat(kabupaten, R.id.webview).endsWith("index.php/lokasi/kabupaten_kota"));
        klik_link(kabupaten, R.id.webview, "http://kabupaten.com/2#Kota%20Metro");
        Pilih_kecamatan kecamatan = lanjut(kabupaten, Pilih_kecamatan.class);
        assertTrue(dimuat(kecamatan, R.id.webview).endsWith("&id_kab=2"));
        klik_link(kecamatan, R.id.webview, "http://kecamatan.com/21#Metro%20Pusat");
        Pilih_kelurahan kelurahan = lanjut(kecamatan, Pilih_kelurahan.class);
        assertTrue(dimuat(kelurahan, R.id.webview).endsWith("lokasi/kelurahan?id_kec=21"));
        klik_link(kelurahan, R.id.webview, "http://kelurahan.com/211#Hadimulyo%20Barat");
        return lanjut(kelurahan, Daftar.class);
    }

    private void isi(Daftar daftar, String nama, String no_hp, String alamat, String password) {
        ((EditText) daftar.findViewById(R.id.nama_lengkap)).setText(nama);
        ((EditText) daftar.findViewById(R.id.no_hp)).setText(no_hp);
        ((EditText) daftar.findViewById(R.id.alamat)).setText(alamat);
        ((EditText) daftar.findViewById(R.id.password)).setText(password);
        // Every isi call presses the register button, so each call is one full attempt.
        daftar.findViewById(R.id.ex_daftar).performClick();
    }

    private CharSequence salah(Daftar daftar, int id) {
        // Returns the error set on a field, or null when the field passed.
        return ((EditText) daftar.findViewById(id)).getError();
    }

    @Test
    public void daftar_lewat_lokasi() {
        Daftar daftar = pilih_lokasi();
        assertEquals("Kabupaten/Kota Kota Metro", ((TextView) daftar.findViewById(R.id.tx_kabupaten)).getText().toString());
        assertEquals("Kelurahan/Desa Hadimulyo Barat", ((TextView) daftar.findViewById(R.id.tx_kelurahan)).getText().toString());

        jawab("server/daftar", "{\"status\":\"daftar_sukses\"}");
        isi(daftar, "Siti Aminah", "081234567890", "Jl. Merdeka 10", "rahasia1");
        // Success must open Login and set first_install to "true" in the login preferences.
        Intent intent = berikut(daftar, Login.class);
        String body = minta("server/daftar").getBody().readUtf8();
        // The chosen ids 2, 21 and 211 must be sent together in this order.
        assertTrue(body, body.contains("no_hp=081234567890") && body.contains("kabupaten=2&kecamatan=21&kelurahan=211"));
        assertEquals("true", pref("login", "first_install"));
        // Login is started with the Intent Daftar produced, so the success banner depends on that
        // Intent.
        Login login = buka(Login.class, intent);
        tampak(login, "Pendaftaran Sukses");
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void pemeriksaan_daftar() {
        // Opened directly, without picking a location, since only the local checks matter here.
        Daftar daftar = buka(Daftar.class);
        isi(daftar, "", "081234567890", "Jl. Merdeka 10", "rahasia1");
        assertEquals("Isi bidang ini", salah(daftar, R.id.nama_lengkap));
        isi(daftar, "Siti", "", "Jl. Merdeka 10", "rahasia1");
        assertEquals("Isi bidang ini", salah(daftar, R.id.no_hp));
        // Ten digits fail the 11-character minimum; the eleven digits used next pass.
        isi(daftar, "Siti", "0812345678", "Jl. Merdeka 10", "rahasia1");
        assertEquals("Nomor handphone minimal 11 karakter", salah(daftar, R.id.no_hp));
        isi(daftar, "Siti", "08123456789", "", "rahasia1");
        assertEquals("Isi bidang ini", salah(daftar, R.id.alamat));
        // "Jl. Mawa" has 8 characters and is too short, while "Jl. Mawar" with 9 passes. "rahas"
        // (5) then fails the password minimum that "rahasi" (6) meets.
        isi(daftar, "Siti", "08123456789", "Jl. Mawa", "rahasia1");
        assertEquals("Alamat abda terlalu pendek ", salah(daftar, R.id.alamat));
        isi(daftar, "Siti", "08123456789", "Jl. Mawar", "rahas");
        assertEquals("Password minimal 6", salah(daftar, R.id.password));
        // None of the failed checks above may reach the server.
        assertTrue(permintaan.isEmpty());

        jawab("server/daftar", "{\"status\":\"hp_sama\"}");
        isi(daftar, "Siti", "08123456789", "Jl. Mawar", "rahasi");
        tampak(daftar, "No handphone yang anda gunakan sudah ada");
        // A duplicate number keeps the user on Daftar.
        assertNull(org.robolectric.Shadows.shadowOf(daftar).getNextStartedActivity());

        // an error status: the progress dialog goes, the banner says why
        jawaban.put("server/daftar", new MockResponse().setResponseCode(500));
        isi(daftar, "Siti", "08123456789", "Jl. Mawar", "rahasi");
        tampak(daftar, "Server bermasalah");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
