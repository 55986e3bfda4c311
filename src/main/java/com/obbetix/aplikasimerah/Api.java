/*
 * Retrofit interface for registration: createUser posts its eight values as form-encoded fields to
 * server/daftar, relative to the client's base URL, and returns the raw response body for the
 * caller to parse as JSON.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface Api {

    @FormUrlEncoded
            @POST("server/daftar")
    Call<ResponseBody> createUser(
            @Field("nama") String nama,
            @Field("no_hp") String no_hp,
            @Field("alamat") String alamat,
            @Field("jenis_kelamin") String jenis_kelamin,
            @Field("password") String password,
            @Field("kabupaten") String kabupaten,
            @Field("kecamatan") String kecamatan,
            @Field("kelurahan") String kelurahan
    );
}
