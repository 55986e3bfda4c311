/*
 * Deletes a report with a POST to server/hapus_laporan, carrying id_pesan in the query string
 * instead of a form body.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface Hapus_laporan {

    @POST("server/hapus_laporan")
    Call<ResponseBody> hapus_laporan(
            @Query("id_pesan") String id_pesan
    );
}
