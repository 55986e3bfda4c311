/*
 * Retrofit declaration of a form-encoded POST to server/kirim_laporan, sending id_user, judul,
 * lokus, pesan, kabupaten, kecamatan and kelurahan as form fields and returning the raw response
 * body.
 */
package com.obbetix.aplikasimerah;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface Kirim_laporan {
    @FormUrlEncoded
    @POST("server/kirim_laporan")
    Call<ResponseBody> kirim_laporan
            (
                    @Field("id_user") String id_user,
                    @Field("judul") String judul,
                    @Field("lokus") String lokus,
                    @Field("pesan") String pesan,
                    @Field("kabupaten") String kabupaten,
                    @Field("kecamatan") String kecamatan,
                    @Field("kelurahan") String kelurahan
            );
}
