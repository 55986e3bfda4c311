/*
 * Retrofit POST to server/show_pesan that sends id_pesan as a URL query parameter, not in the
 * body.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface Show_pesan {
    @POST("server/show_pesan")
    Call<ResponseBody> show_pesan(
            @Query("id_pesan") String id_pesan
    );
}
