/*
 * Retrofit declaration of a GET to server/lihat_jadwal, passing tahun and bulan as query
 * parameters and returning the raw body.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface Lihat_jadwal {
    @GET("server/lihat_jadwal")
    Call<ResponseBody> jadwal(
            @Query("tahun") String tahun,
            @Query("bulan") String bulan
    );

}
