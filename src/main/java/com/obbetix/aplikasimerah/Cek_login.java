/*
 * Session check: posts id_user, no_hp and password as form fields to server/cek_login, sends rand
 * in the query string, and returns the raw response body.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface Cek_login {

    @FormUrlEncoded
            @POST("server/cek_login")
    Call<ResponseBody> cek_login(
            @Field("id_user") String id_user,
            @Field("no_hp") String no_hp,
            @Field("password") String password,
            @Query("rand") String rand
    );
}
