/*
 * Fetches reports with a POST to server/show_laporan that has no parameters.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

interface Get_pesan {

    @POST("server/show_laporan")
    Call<ResponseBody> get_pesan();
}
