/*
 * Shows the current day, month name and year, and on a button press asks the server for the
 * schedule of the chosen year and month. onCreateView fills the date labels from the device clock,
 * starts an entrance animation on each block, and wires the button. The button's click handler
 * sends an asynchronous Retrofit request; its callback either shows a warning through Alerter or
 * opens Show_jadwal with the chosen month. setError and efek_klik are helpers used from
 * onCreateView, and efek_klik only changes the button background while it is held down.
 */
package com.obbetix.aplikasimerah;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Jawara_merahFragment extends Fragment {
    /**
     * Shows pesan as the title of a warning alert over the host activity; the click handler uses
     * it when no month has been picked.
     */
    void setError(String pesan){
        Alerter.create(getActivity())
                .setTitle(pesan)
                .setIcon(R.drawable.ic_warning_black_24dp)
                .show();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jawara_merah, null);

        TextView tahun = view.findViewById(R.id.tahunt);
        // The current four-digit year is shown here and is also reused below as the only entry of
        // the year spinner, so tahund must be computed before the adapter is built.
        String tahund = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        tahun.setText(tahund);

        TextView day = view.findViewById(R.id.day);
        String dayd = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        day.setText(dayd);
        Button btn_lihat_jadwal = view.findViewById(R.id.lihat_jadwal);
        // Attaches the press/release background swap; the click listener set further down still
        // fires because that touch listener returns false.
        efek_klik(btn_lihat_jadwal);
        LinearLayout ly_tanggal = view.findViewById(R.id.ly_tanggal);
        // Each of the four blocks loads its own slide_up animation resource and starts it as soon
        // as the view is created.
        Animation anim_ly_tanggal =  AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up2);
        ly_tanggal.startAnimation(anim_ly_tanggal);
        TextView lbl_tanggal = view.findViewById(R.id.lbl_tanggal);
        Animation anim_lbl_tanggal =  AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up3);
        lbl_tanggal.startAnimation(anim_lbl_tanggal);
        LinearLayout form = view.findViewById(R.id.form);
        Animation anim_form =  AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up5);
        form.startAnimation(anim_form);
        Animation anim_button =  AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up6);
        btn_lihat_jadwal.startAnimation(anim_button);

        TextView bulan = view.findViewById(R.id.bulan);
        // Two-digit month from the clock, mapped to its Indonesian name below; for example "03"
        // becomes "Maret", and any other value leaves nama_bulan null.
        String buland = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
        String nama_bulan = null;
        switch (buland){
            case "01" : nama_bulan = "Januari";
            break;
            case "02" : nama_bulan = "Februari";
            break;
            case "03" : nama_bulan = "Maret";
            break;
            case "04" : nama_bulan = "April";
            break;
            case "05" : nama_bulan = "Mei";
            break;
            case "06" : nama_bulan = "Juni";
            break;
            case "07" : nama_bulan = "Juli";
            break;
            case "08" : nama_bulan = "Agustus";
            break;
            case "09" : nama_bulan = "September";
            break;
            case "10" : nama_bulan = "Oktober";
            break;
            case "11" : nama_bulan = "November";
            break;
            case "12" : nama_bulan = "Desember";
            break;
        }


        Spinner spinner = view.findViewById(R.id.tahun);

        // The year spinner's list holds only the current year, so the request carries that year.
        final List<String> array_list = new ArrayList<>();
        array_list.add(tahund);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item, array_list);
        // No adapter is set on spinner_bulan here; the text of its selected item is sent to the
        // server unchanged as the month.
        final Spinner spinner_bulan = view.findViewById(R.id.spinner_bulan);
        spinner.setAdapter(adapter);
        bulan.setText(nama_bulan);
        btn_lihat_jadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read at click time, so it reflects the user's latest choice;
                // the text "Schedule Bulanan" counts as no month chosen and stops the request.
                final String item_bulan = spinner_bulan.getSelectedItem().toString();
                if (item_bulan.equals("Schedule Bulanan")){
                    setError("Pilih  Bulan");
                }else {
                    // Builds a GET on the lihat_jadwal endpoint, with tahun taken from the year
                    // spinner and bulan from the month spinner's text.
                    Call<ResponseBody> call = RetrofitClient
                            .getmInstance()
                            .lihat_jadwal()
                    .jadwal(spinner.getSelectedItem().toString(),item_bulan);

                    // enqueue runs the request off the main thread, and Retrofit on Android
                    // delivers onResponse and onFailure on the main thread, which lets these
                    // callbacks show alerts and start activities.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()){
                                    // string() reads the whole body into memory and can throw
                                    // IOException; the body must parse as a JSON object with a
                                    // status field.
                                    String hasil = response.body().string();
                                    JSONObject jsonObject = new JSONObject(hasil);
                                    // Only the status "not_found" means the month is empty; any
                                    // other status, including an unexpected one, opens the
                                    // schedule screen.
                                    if (jsonObject.getString("status").equals("not_found")){
                                        Alerter.create(getActivity())
                                                .setIcon(R.drawable.ic_warning_black_24dp)
                                                .setTitle("Kegiatan bulan ini tidak ada")
                                                .show();
                                    }else {
                                        Intent intent = new Intent(getActivity(),Show_jadwal.class);
                                        // Only the month text travels in the intent, under the key
                                        // "bulan"; the year is not passed on.
                                        intent.putExtra("bulan" , item_bulan);
                                        startActivity(intent);
                                    }

                                }else {
                                    // Non-2xx HTTP replies end up here, apart from transport
                                    // failures, which go to onFailure.
                                    Alerter.create(getActivity())
                                            .setIcon(R.drawable.ic_warning_black_24dp)
                                            .setTitle("Internal server bermasalah")
                                            .setText("Periksa sambungan anda dan coba lagi")
                                            .show();
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                // Read and parse errors are routed into onFailure. An IOException
                                // shows the connection warning, while a JSONException, such as a
                                // body that is not JSON or has no status field, falls to the
                                // internal server error alert.
                                onFailure(call, e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // An IOException marks a network-level problem such as no connection
                            // or a timeout; any other Throwable is reported as a server error.
                            if (t instanceof IOException){
                                Alerter.create(getActivity())
                                        .setIcon(R.drawable.ic_warning_black_24dp)
                                        .setTitle("Periksa sambungan anda")
                                        .show();
                            }else {
                                Alerter.create(getActivity())
                                        .setIcon(R.drawable.ic_warning_black_24dp)
                                        .setTitle("Internal server error")
                                        .show();
                            }
                        }
                    });
                }
            }
        });
        return view;
    }
    /**
     * Swaps the background to btn_daftar_s on press and back to btn_merah on release; returning
     * false leaves the event unconsumed, so normal click handling still runs.
     */
    public void efek_klik(final View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setBackgroundResource(R.drawable.btn_daftar_s);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    view.setBackgroundResource(R.drawable.btn_merah);
                }
                return false;
            }
        });
    }
}
