/*
 * Retrofit GET to server/verifikasi passing id_user, verifikasi and rand as URL query parameters.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface Verifikasi {
    @GET("server/verifikasi")
    Call<ResponseBody> verifikasi(
            @Query("id_user") String id_user,
            @Query("verifikasi") String verifikasi,
            @Query("rand") String rand
    );
}
