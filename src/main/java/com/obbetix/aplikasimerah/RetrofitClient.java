package com.obbetix.aplikasimerah;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit instance built on Global.baseUrl_index, with a Gson converter for JSON
 * bodies.
 */
public class RetrofitClient {
    //The base url
    static final String BASE_URL = Global.baseUrl_index;

    //our retrofit instance
    private Retrofit retrofit;

    /*
     * Making Retrofit singleton
     * If the instance is not created we are creating a new instance
     * If instance is already created that instance is going to return
     */
    static RetrofitClient mInstance;

    /*
    * in our constructor we are using retrofit.builder
    * builder have base url
    * and gsonconverter factory
    * for converting json objects
     */
    RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * synchronized so that two threads making the first call still create only one instance.
     */
    static synchronized RetrofitClient getmInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    /**
     * Each accessor calls create() again and returns a new proxy. The underlying Retrofit instance
     * is shared.
     */
    public Api getApi() {
        return retrofit.create(Api.class);
    }

    public Api_login getLogin() {
        return retrofit.create(Api_login.class);
    }

    public Kirim_laporan kirim_laporan(){
        return retrofit.create(Kirim_laporan.class);
    }

    public Get_pesan get_pesan(){
        return retrofit.create(Get_pesan.class);
    }

    public Show_pesan show_pesan(){
        return retrofit.create(Show_pesan.class);
    }

    public Hapus_laporan hapus_laporan(){
        return retrofit.create(Hapus_laporan.class);
    }

    public Lihat_jadwal lihat_jadwal(){
        return retrofit.create(Lihat_jadwal.class);
    }

    public Get_admin get_admin(){
        return retrofit.create(Get_admin.class);
    }

    public Update_admin update_admin(){
        return retrofit.create(Update_admin.class);
    }
    public Edit_user edit_user(){
        return retrofit.create(Edit_user.class);
    }
    public Get_update get_update(){
        return retrofit.create(Get_update.class);
    }
    public Verifikasi verifikasi(){
        return retrofit.create(Verifikasi.class);
    }
    public Cek_login cek_login(){
        return retrofit.create(Cek_login.class);
    }

}
