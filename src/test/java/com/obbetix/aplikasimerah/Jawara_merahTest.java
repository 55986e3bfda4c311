/*
 * Robolectric test for the schedule tab. From a logged-in MainActivity it switches to jawara_merah
 * and checks three cases: with no month chosen nothing is sent, a not_found answer shows a banner,
 * and a found answer opens Show_jadwal.
 */
package com.obbetix.aplikasimerah;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;

/** J9 schedule: no month chosen, not_found, and a month found shown by Show_jadwal. */
public class Jawara_merahTest extends Pengujian {
    @Test
    public void lihat_jadwal() {
        MainActivity main = MainActivityTest.beranda("login_ok");
        ((BottomNavigationView) main.findViewById(R.id.navigasi)).setSelectedItemId(R.id.jawara_merah);
        // The fragment transaction commits asynchronously, so the button is polled for.
        tunggu(() -> main.findViewById(R.id.lihat_jadwal) != null);

        main.findViewById(R.id.lihat_jadwal).performClick();
        tampak(main, "Pilih  Bulan");
        assertTrue(permintaan.stream().noneMatch(r -> r.getPath().contains("lihat_jadwal")));

        Spinner bulan = main.findViewById(R.id.spinner_bulan);
        // Position 5 must be sent as bulan=Mei, as the request check below shows.
        bulan.setSelection(5);
        jawab("server/lihat_jadwal", "{\"status\":\"not_found\"}");
        main.findViewById(R.id.lihat_jadwal).performClick();
        tampak(main, "Kegiatan bulan ini tidak ada");
        // The year sent is the current calendar year.
        assertTrue(minta("lihat_jadwal").getPath().endsWith("tahun=" + Calendar.getInstance().get(Calendar.YEAR) + "&bulan=Mei"));

        jawab("server/lihat_jadwal", "{\"status\":\"found\"}");
        main.findViewById(R.id.lihat_jadwal).performClick();
        Show_jadwal jadwal = lanjut(main, Show_jadwal.class);
        assertTrue(dimuat(jadwal, R.id.konten_jadwal_kegiatan).endsWith("&bulan=Mei"));
    }
}
