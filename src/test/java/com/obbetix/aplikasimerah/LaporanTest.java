package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10 send a report, J11 track it, read it and delete it. */
public class LaporanTest extends Pengujian {
    private void isi(MainActivity main, String judul, String pesan) {
        ((EditText) main.findViewById(R.id.judul)).setText(judul);
        ((EditText) main.findViewById(R.id.pesan)).setText(pesan);
        main.findViewById(R.id.kirim_laporan).performClick();
    }

    @Test
    public void kirim_laporan() {
        MainActivity main = MainActivityTest.beranda("login_ok");
        ((BottomNavigationView) main.findViewById(R.id.navigasi)).setSelectedItemId(R.id.salam_merah);
        tunggu(() -> main.findViewById(R.id.kirim_laporan) != null);

        isi(main, "", "Jalan rusak");
        tampak(main, "Isi dahulu judul");
        isi(main, "Jalan rusak", "");
        tampak(main, "Pesan harus di isi");
        assertTrue(permintaan.stream().noneMatch(r -> r.getPath().contains("kirim_laporan")));

        // no connection, an error status, another answer: the button comes back and the banner says so
        MockResponse[] gagal = {new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST),
                new MockResponse().setResponseCode(500), new MockResponse().setBody("gagal")};
        for (MockResponse jawab : gagal) {
            jawaban.put("server/kirim_laporan", jawab);
            isi(main, "Jalan rusak", "Lubang besar");
            tunggu(() -> main.findViewById(R.id.kirim_laporan).getVisibility() == View.VISIBLE);
        }
        tampak(main, "Laporan gagal terkirim, coba lagi");
        permintaan.clear();

        jawab("server/kirim_laporan", "sended");
        ((EditText) main.findViewById(R.id.lokus)).setText("Jl. Merdeka");
        isi(main, "Jalan rusak", "Lubang besar di Jl. Merdeka");
        tunggu(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String body = minta("server/kirim_laporan").getBody().readUtf8();
        assertTrue(body, body.startsWith("id_user=5&judul=Jalan%20rusak&lokus=Jl.%20Merdeka&") && body.contains("kabupaten=Kota%20Metro"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tampak(lanjut(main, Tracking.class), "Laporan anda telah terkirim");
    }

    @Test
    public void lacak_dan_hapus() {
        simpan("login", "id_user", "5");
        Tracking tracking = buka(Tracking.class);
        assertTrue(dimuat(tracking, R.id.web_view).endsWith("&id_user=5"));

        jawab("server/show_pesan", "{\"status\":\"found\",\"judul\":\"Jalan rusak\",\"tanggal\":\"2026-12-01\",\"pesan\":\"Lubang besar\"}");
        klik_link(tracking, R.id.web_view, "http://aja.com/12");
        Lihat_pesan pesan = lanjut(tracking, Lihat_pesan.class);
        tunggu(() -> ((TextView) pesan.findViewById(R.id.pesan)).getText().toString().equals("Lubang besar"));
        assertTrue(minta("server/show_pesan").getPath().endsWith("id_pesan=12"));

        jawaban.put("server/hapus_laporan", new MockResponse().setResponseCode(500));
        pesan.findViewById(R.id.hapus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        biarkan(1000);
        assertNull(org.robolectric.Shadows.shadowOf(pesan).getNextStartedActivity());
        permintaan.clear();

        jawab("server/hapus_laporan", "{\"status\":\"deleted\"}");
        pesan.findViewById(R.id.hapus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = berikut(pesan, Tracking.class);
        assertEquals("POST", minta("server/hapus_laporan").getMethod());
        assertTrue(minta("server/hapus_laporan").getPath().endsWith("id_pesan=12"));
        tampak(buka(Tracking.class, intent), "Laporan anda telah terhapus");
    }
}
