/*
 * Report form: the user fills in title, location and message, and the send button posts them
 * together with the stored user id and region fields through the Kirim_laporan endpoint. While the
 * request runs the button is hidden and a progress bar shown; a reply body of "sended" brings up a
 * dialog whose OK opens Tracking and resets the form, and every other outcome restores the button
 * and shows an error banner. efek_klik swaps the button background on touch, and setError shows
 * the Alerter banner used both by validation and by failures.
 */
package com.obbetix.aplikasimerah;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Salam_merahFragment extends Fragment {
    /**
     * Shows btn_daftar_s while the finger is down and btn_merah again on release; returning false
     * leaves the event unconsumed, so the view's click listener still fires.
     */
    public void efek_klik(final View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    view.setBackgroundResource(R.drawable.btn_daftar_s);
                }

                if(event.getAction()==MotionEvent.ACTION_UP){
                    view.setBackgroundResource(R.drawable.btn_merah);

                }

                return false;
            }
        });
    }
    /**
     * Shows a title-only banner on the host activity; it relies on getActivity, so the fragment
     * must be attached when this is called.
     */
    public void setError(String title){

        Alerter.create(getActivity())
                .setTitle(title)
                .show();

    }

    /**
     * Request code matched in onActivityResult; results for any other code are ignored there.
     */
    private static final int PICK_FROM_GALLERY = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for code 100 is handled: the picked image's URI is shown as a
        // toast, and a null Intent returns early because getData cannot be called on it.
        if (requestCode == PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String img = String.valueOf(selectedImage);
            Toast.makeText(getActivity(),img,Toast.LENGTH_SHORT).show();

        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params of the layout's root are not applied
        // against the container.
        final View view = inflater.inflate(R.layout.fragment_salam_merah,null);

        LinearLayout form = (LinearLayout) view.findViewById(R.id.form);

        final Animation anim_form = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up4);
        form.startAnimation(anim_form);



        final TextInputEditText judul  = (TextInputEditText) view.findViewById(R.id.judul);
        final TextInputEditText lokus  = (TextInputEditText) view.findViewById(R.id.lokus);
        final TextInputEditText pesan  = (TextInputEditText) view.findViewById(R.id.pesan);

        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);

        final Button btn_kirim_laporan = (Button) view.findViewById(R.id.kirim_laporan);

        efek_klik(btn_kirim_laporan);

        Animation anim_button = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up6);
        btn_kirim_laporan.startAnimation(anim_button);


        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
        btn_kirim_laporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt_judul = judul.getText().toString();
                String txt_lokus = lokus.getText().toString();
                String txt_pesan = pesan.getText().toString();

                // Title and message are required and checked in that order, so with both empty
                // only the title error shows; location may stay empty and is sent as an empty
                // string.
                if(txt_judul.equals("")){
                    setError("Isi dahulu judul");
                }else if(txt_pesan.equals("")) {
                    setError("Pesan harus di isi");
                }else{

                    // Hiding the button while the call is pending stops a second send; onFailure
                    // or the dialog's OK makes it visible again.
                    progressBar.setVisibility(View.VISIBLE);
                    btn_kirim_laporan.setVisibility(View.GONE);

                    // kabupaten, kecamatan and kelurahan come from the stored login, not from the
                    // form; a missing key is passed on as null.
                    Call<ResponseBody> call = RetrofitClient.getmInstance().kirim_laporan().kirim_laporan(sharedPreferences.getString("id_user",null),judul.getText().toString(),txt_lokus,pesan.getText().toString(),sharedPreferences.getString("kabupaten",null),sharedPreferences.getString("kecamatan",null),sharedPreferences.getString("kelurahan",null));
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {

                                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                                String hasil = response.body().string();

                                // The whole body must equal "sended" exactly; a reply such as
                                // "sended\n" or any error text goes to the else branch.
                                if(hasil.equals("sended")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Sukses");
                                    builder.setMessage("Terima kasih\nLaporan anda telah terkirim.\nMohon untuk menunggu, secepatnya kami akan proses laporan anda.");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Tracking sees the "laporan_terkirim" extra and shows
                                            // its own sent banner. The progress bar stays visible
                                            // until OK is pressed, since on success only this
                                            // handler restores the button.
                                            Intent intent = new Intent(getActivity(), Tracking.class);
                                            intent.putExtra("laporan_terkirim","true");
                                            startActivity(intent);
                                            judul.setText("");
                                            lokus.setText("");
                                            pesan.setText("");
                                            progressBar.setVisibility(View.GONE);
                                            btn_kirim_laporan.setVisibility(View.VISIBLE);



                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }else {
                                    // The body text is wrapped in an IOException and handed to
                                    // onFailure directly to reuse its reset of the controls; the
                                    // text itself is not shown.
                                    onFailure(call, new IOException(hasil));
                                }
                            }catch(IOException e){
                                e.printStackTrace();
                                // A failed body read or a non-2xx status takes the same path as a
                                // network failure.
                                onFailure(call, e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Restores the send controls so the user can retry; the form contents
                            // are kept.
                            progressBar.setVisibility(View.GONE);
                            btn_kirim_laporan.setVisibility(View.VISIBLE);
                            setError("Laporan gagal terkirim, coba lagi");
                        }
                    });
                }

            }
        });
        return  view;
    }
}
