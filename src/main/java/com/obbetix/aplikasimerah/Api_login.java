/*
 * Login request: posts username and password as form fields to server/login, puts rand in the
 * query string instead of the body, and returns the raw response body.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface Api_login {


    @FormUrlEncoded
    @POST("server/login")
    Call<ResponseBody> do_login(
            @Field("username") String username,
            @Field("password") String password,
            @Query("rand") String rand
    );
}
