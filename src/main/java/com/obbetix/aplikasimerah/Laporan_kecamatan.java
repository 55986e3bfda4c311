/*
 * Same report screen, switched to kecamatan before onCreate reads the fields.
 */
package com.obbetix.aplikasimerah;

public class Laporan_kecamatan extends Laporan_kabupaten {
    public Laporan_kecamatan() {
        wilayah = "kecamatan";
        judul = "Laporan Kecamatan ";
    }
}
