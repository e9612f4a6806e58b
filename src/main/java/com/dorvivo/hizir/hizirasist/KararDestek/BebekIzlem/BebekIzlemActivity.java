/*
 * Shows a filterable list of records fetched for the period, institution and user kept in shared
 * preferences. onCreate sets up the toolbar and a three-choice filter spinner, reads the stored
 * month, year and credentials, then asks Service for the data. The callback converts each row's
 * dates with bol, appends records to bebek_cocukList and attaches a BebekAdapter on the UI thread.
 * Choosing a filter builds a new adapter over either the whole shared list or a new sublist, split
 * by whether the done date is empty.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.BebekIzlem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvivo.hizir.hizirasist.KararDestek.Nesneler;
import com.dorvivo.hizir.hizirasist.KararDestek.Service;
import com.dorvivo.hizir.hizirasist.KararDestek.ServiceCallback;
import com.dorvivo.hizir.hizirasist.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BebekIzlemActivity extends AppCompatActivity {

    /**
     * Replaced on every data load and every filter change; only the most recently built adapter is
     * attached to the list.
     */
    BebekAdapter bebek_cocukAdapter;
    ListView liste_bebek_cocuk;
    Spinner spinnerFiltre;

    SharedPreferences preferences;
    /**
     * Filled from preferences in onCreate and passed to the service request; donem is the year
     * followed by the month.
     */
    String donem, ay, yil, kurum_kodu, tc, sifre;


    /**
     * The spinner position indexes this array, and that position picks the case in onItemSelected,
     * so the order of the entries matters.
     */
    private String[] filtre = {"Tümünü Göster", "Yapılanları Göster", "Yapılmayanları Göster"};
    /**
     * Shared by the service callback, which appends to it, and by the filter, which reads it;
     * position 0 shows this very list, not a copy.
     */
    List<Nesneler.Bebek_Cocuk> bebek_cocukList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        setContentView(R.layout.activity_bebek_izlem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        spinnerFiltre = (Spinner) findViewById(R.id.spinnerFiltre);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, filtre);
        spinnerFiltre.setAdapter(adapter);
        liste_bebek_cocuk = (ListView)findViewById(R.id.bebek_listview);
        //region SHAREDPREFERENCE
        preferences=getSharedPreferences("strFile", Context.MODE_PRIVATE);
        ay=preferences.getString("secilenAy",ay);
        yil=preferences.getString("secilenYil",yil);
        // Concatenates the year and then the month, so yil "2020" and ay "05" give "202005".
        donem=yil+ay;
        kurum_kodu=preferences.getString("kurum_kodu",kurum_kodu);
        tc=preferences.getString("tc",tc);
        sifre=preferences.getString("sifre",sifre);
        //endregion


        spinnerFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Position 0 wraps bebek_cocukList itself, so it shows every record loaded
                        // so far.
                        bebek_cocukAdapter = new BebekAdapter(getApplicationContext(),
                                R.layout.list_row_bebek, bebek_cocukList);
                        // setAdapter is posted with runOnUiThread, which runs it at once when the
                        // caller is already on the main thread.
                        BebekIzlemActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                            }
                        });

                        break;
                    case 1:
                            // Position 1 keeps only records with a non-empty done date; for
                            // example, records with done dates "", "12/03/2020" and "" yield a
                            // one-item list.
                            List<Nesneler.Bebek_Cocuk> bebek_cocukListYapilan = new ArrayList<>();
                            for (int i = 0; i <= bebek_cocukList.size() - 1; i++) {
                                if (!bebek_cocukList.get(i).getYap_tarih().equals("")) {
                                    bebek_cocukListYapilan.add(bebek_cocukList.get(i));
                                }
                            }
                            bebek_cocukAdapter = new BebekAdapter(getApplicationContext(),
                                    R.layout.list_row_bebek, bebek_cocukListYapilan);
                            BebekIzlemActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                                }
                            });
                        break;

                    case 2:
                        // Position 2 applies the reverse test and keeps only records whose done
                        // date is empty, which the adapter shows in red as "YAPILMADI".
                        List<Nesneler.Bebek_Cocuk> bebek_cocukListKalan = new ArrayList<>();
                        for (int i = 0; i <= bebek_cocukList.size() - 1; i++) {
                            if (bebek_cocukList.get(i).getYap_tarih().equals("")) {
                                bebek_cocukListKalan.add(bebek_cocukList.get(i));
                            }
                        }
                        bebek_cocukAdapter = new BebekAdapter(getApplicationContext(),
                                R.layout.list_row_bebek, bebek_cocukListKalan);
                        BebekIzlemActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                            }
                        });
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Service service = new Service(new ServiceCallback() {

            @Override
            public void servisCevap(HashMap<String, HashMap> cevap) {
                // In each row, col0 to col4 hold the ID, name, first date, done date and last date
                // in the service's date-time form; bol turns each date into dd/MM/yyyy before the
                // record is built.
                for (int i = 0; i <= cevap.size() - 1; i++) {
                    HashMap<String, String> sonuc = cevap.get(i);
                    String tc = sonuc.get("col0");
                    String isim = sonuc.get("col1");
                    String izlem_ilk = sonuc.get("col2");
                    String izlem_yap = sonuc.get("col3");
                    String izlem_son = sonuc.get("col4");
                    String izlem_ilk_tarih = bol(izlem_ilk);
                    String izlem_son_tarih = bol(izlem_son);
                    String izlem_yap_tarih = bol(izlem_yap);
                    // The arguments follow the constructor's order: name, ID, first date, last
                    // date, then done date, which differs from the column order.
                    Nesneler.Bebek_Cocuk bebek = new Nesneler.Bebek_Cocuk(isim, tc, izlem_ilk_tarih, izlem_son_tarih, izlem_yap_tarih);
                    if (bebek != null) {
                        bebek_cocukList.add(bebek);
                    }

                }

                // After all rows are appended, the full list is attached, whatever filter the
                // spinner currently shows.
                bebek_cocukAdapter = new BebekAdapter(getApplicationContext(),
                        R.layout.list_row_bebek, bebek_cocukList);
                BebekIzlemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                    }
                });
            }

            @Override
            public void isServiceRunning(Boolean cevap, int ex) {
                // Only a false result is reported, and the message is chosen from ex; codes other
                // than 2, 3, 5 and 6 show no message.
                if (!cevap) {
                    BebekIzlemActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ex == 3 || ex == 6) {
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.", Toast.LENGTH_LONG).show();
                            } else if (ex == 2 || ex == 5) {
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
            // Converts "yyyy-MM-ddT..." into "dd/MM/yyyy"
            private String bol(String izlem_ilk) {
                // Example: "2020-03-12T00:00:00" splits at T to "2020-03-12", then at the dashes
                // into year, month and day, giving "12/03/2020", the form BebekAdapter.compare
                // parses. An empty string stays empty, which marks the date as absent.
                if(!izlem_ilk.equals("")) {
                    String[] izlem_ilkbol = izlem_ilk.split("T");
                    String tarih = izlem_ilkbol[0];
                    String[] tarihBol = tarih.split("-");
                    String yil = tarihBol[0];
                    String ay = tarihBol[1];
                    String gün = tarihBol[2];

                    izlem_ilk=gün+"/"+ay+"/"+yil;
                }else{
                    izlem_ilk="";
                }
                return izlem_ilk;}

        });

        // Runs after the spinner listener and the callback are in place; results arrive through
        // servisCevap.
        service.getBebekIzlem(donem,tc,sifre,kurum_kodu);

    }

    /**
     * Strips a midnight time carrying offset +02:00 through +05:00, and rewrites an offset of +01,
     * +03, +04 or +05 that is followed by "<" to +02:00. For example, "2020-03-12T00:00:00+03:00"
     * becomes "2020-03-12". A null input returns an empty string.
     */
    private String stringtoDate(String izlem_ilk) {
        String izlem_ilk_tarih = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        if (izlem_ilk != null) {
            izlem_ilk_tarih= izlem_ilk
                    .replace("T00:00:00+02:00", "")
                    .replace("T00:00:00+03:00", "")
                    .replace("T00:00:00+04:00", "")
                    .replace("T00:00:00+05:00", "")
                    .replace("+01:00<", "+02:00<")
                    .replace("+03:00<", "+02:00<")
                    .replace("+04:00<", "+02:00<")
                    .replace("+05:00<", "+02:00<");

        }
        return izlem_ilk_tarih;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only Back is handled here; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returning true for Back reports the key as consumed, after onBackPressed has already
        // run.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
