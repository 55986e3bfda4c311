/*
 * Update check: a GET to server/cek_update with versi and rand as query parameters.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface Get_update {

    @GET("server/cek_update")
    Call<ResponseBody> get_update(
      @Query("versi") String versi,
      @Query("rand") String rand
    );
}
