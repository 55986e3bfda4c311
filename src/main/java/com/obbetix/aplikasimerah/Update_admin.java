/*
 * Retrofit form-encoded POST to server/update_admin carrying the admin's id_user, the new no_hp
 * and password, and the old password as password_lama.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface Update_admin {
    @FormUrlEncoded
    @POST("server/update_admin")
    Call<ResponseBody> update_admin(
            @Field("id_user") String id_user,
            @Field("no_hp") String no_hp,
            @Field("password") String password,
            @Field("password_lama") String password_lama
    );
}
