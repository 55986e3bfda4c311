/*
 * Fetches admin data with a POST to server/get_admin that has no parameters.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

interface Get_admin {

    @POST("server/get_admin")
    Call<ResponseBody> getAdmin();
}
