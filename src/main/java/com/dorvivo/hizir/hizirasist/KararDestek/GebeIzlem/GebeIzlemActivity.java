/*
 * Loads the pregnancy follow-up list for a chosen month and shows it through GebeAdapter, with a
 * spinner that filters rows by whether a visit date exists. onCreate reads the stored month, year,
 * institution code, id and password from the "strFile" preferences and builds the period key from
 * the year and month. It then wires the spinner and starts the Service request. The callback turns
 * each response row into a Nesneler.Gebe, appends it to gebeList and installs a fresh adapter over
 * the whole list. Each spinner selection builds a filtered copy of gebeList, so it can only show
 * rows that have already arrived. Service failures are reported as toasts chosen by error code.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.GebeIzlem;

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

public class GebeIzlemActivity extends AppCompatActivity {
    String donem,yil,ay,tc,sifre,kurum_kodu;
    Spinner gebeFiltre;
    ListView listViewGebe;
    SharedPreferences preferences;
    GebeAdapter adapter;
    /**
     * The order of these labels must match the switch cases in the spinner listener: 0 shows all
     * rows, 1 shows rows with a done date and 2 shows rows without one.
     */
    private String[] filtre = { "Tümünü Göster", "Yapılanları Göster", "Yapılmayanları Göster" };
    /**
     * The service callback and the spinner listener share this list; the callback only ever
     * appends to it.
     */
    List<Nesneler.Gebe> gebeList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        setContentView(R.layout.activity_gebe_izlem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listViewGebe=(ListView)findViewById(R.id.listViewGebe);
        preferences=getSharedPreferences("strFile", Context.MODE_PRIVATE);
        // The default passed to each lookup is the field itself, still null here, so a missing key
        // leaves the field null.
        ay=preferences.getString("secilenAy", ay);
        yil=preferences.getString("secilenYil", yil);
        // The period key is the year text followed directly by the month text, with no separator,
        // and it is sent to the service as is.
        donem=yil+ay;
        kurum_kodu=preferences.getString("kurum_kodu", kurum_kodu);
        tc=preferences.getString("tc", tc);
        sifre=preferences.getString("sifre",sifre);
        gebeFiltre = (Spinner)findViewById(R.id.gebeFiltre);
        ArrayAdapter<String> adapterFiltre = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, filtre);
        gebeFiltre.setAdapter(adapterFiltre);
        gebeFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Android reports an initial selection of position 0 once the spinner is laid out,
                // so case 0 can run before any data has arrived and show an empty list.
                switch (i){

                    case 0:
                        // Case 0 wraps gebeList itself rather than a copy, so this adapter sees
                        // the same list the callback appends to.
                        adapter = new GebeAdapter(getApplicationContext(), R.layout.list_row_gebe,gebeList);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                listViewGebe.setAdapter(adapter);
                            }
                        });
                        break;
                    case 1:
                        // Cases 1 and 2 build new lists on each selection, using the same
                        // empty-string test that GebeAdapter uses for its red "YAPILMADI" cell.
                        List<Nesneler.Gebe> gebeListYapilan = new ArrayList<>();
                        for(int j=0;j<=gebeList.size()-1;j++){
                            if(!(gebeList.get(j).getYap_tarih().equals(""))){
                                gebeListYapilan.add(gebeList.get(j));
                            }
                        }
                        adapter = new GebeAdapter(getApplicationContext(), R.layout.list_row_gebe,gebeListYapilan);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                listViewGebe.setAdapter(adapter);
                            }
                        });
                        break;
                    case 2:
                        List<Nesneler.Gebe> gebeListKalan = new ArrayList<>();
                        for(int j=0;j<=gebeList.size()-1;j++){
                            if(gebeList.get(j).getYap_tarih().equals("")){
                                gebeListKalan.add(gebeList.get(j));
                            }
                        }
                        adapter = new GebeAdapter(getApplicationContext(), R.layout.list_row_gebe,gebeListKalan);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                listViewGebe.setAdapter(adapter);
                            }
                        });
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Service service =new Service(new ServiceCallback() {
            @Override
            public void servisCevap(HashMap<String, HashMap> cevap) {
                // Rows are fetched by position index from 0 to size-1, so the response map is
                // expected to hold one entry per index.
                for (int i=0 ; i<=cevap.size()-1;i++){
                    HashMap<String, String>sonuc = cevap.get(i);
                    // The column mapping is col2 to name and col1 to tc, with col0 and col3 as the
                    // two pregnancy dates. Among the follow-up dates, col4 is first, col5 is done
                    // and col6 is last, so the done date is not the last index.
                    String isim=sonuc.get("col2");
                    String tc=sonuc.get("col1");
                    String gebe_son_adet=sonuc.get("col0");
                    String gebe_son=sonuc.get("col3");
                    String izlem_ilk=sonuc.get("col4");
                    String izlem_son=sonuc.get("col6");
                    String izlem_yap=sonuc.get("col5");
                    // Every date passes through bol before reaching Nesneler.Gebe, so
                    // GebeAdapter's dd/MM/yyyy parsing sees the converted form.
                    String izlem_ilk_tarih=bol(izlem_ilk);
                    String izlem_son_tarih=bol(izlem_son);
                    String izlem_yap_tarih=bol(izlem_yap);
                    String gebe_son_adet_tarih=bol(gebe_son_adet);
                    String gebe_son_tarih=bol(gebe_son);
                    Nesneler.Gebe gebe = new Nesneler.Gebe(isim,tc,izlem_ilk_tarih,izlem_son_tarih,izlem_yap_tarih,gebe_son_adet_tarih,gebe_son_tarih);
                    if (gebe!=null){
                        gebeList.add(gebe);
                    }
                }
                // Replacing the adapter here shows the full list once data arrives, whatever the
                // spinner currently shows.
                adapter = new GebeAdapter(getApplicationContext(), R.layout.list_row_gebe,gebeList);
                runOnUiThread(new Runnable() {
                    public void run() {
                        listViewGebe.setAdapter(adapter);
                    }
                });
            }
            @Override
            public void isServiceRunning(Boolean sonuc, final int ex) {
                // Only codes 3 and 6 (check your details) and 2 and 5 (check your connection) show
                // a toast; any other failure code shows nothing.
                if (!sonuc){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (ex==3||ex==6){
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu."+ "Lütfen Bilgilerinizi Kontrol Ediniz.", Toast.LENGTH_LONG).show();
                            }
                            else if (ex==2||ex==5){
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu."+ "İnternet Bağlantınızı Kontrol Ediniz.", Toast.LENGTH_LONG).show();

                            }
                        }
                    });

                }
            }
            // converts "yyyy-MM-ddT..." into "dd/MM/yyyy"
            private String bol(String izlem_ilk) {
                String izlem_ilk_tarih;
                // An empty value passes through as empty, so a missing done date still reads as
                // not done. A non-empty value must hold at least two hyphens before any "T", or
                // indexing part 1 or 2 throws.
                if (!(izlem_ilk.equals(""))){
                    izlem_ilk_tarih=izlem_ilk.split("T")[0];String yil=izlem_ilk_tarih.split("-")[0];String ay=izlem_ilk_tarih.split("-")[1];String gun=izlem_ilk_tarih.split("-")[2];
                    izlem_ilk_tarih=gun+"/"+ay+"/"+yil;
                }
                else izlem_ilk_tarih="";
                return izlem_ilk_tarih;
            }
        });
        // The request starts only after the spinner and callback are wired, so results always
        // reach the listener-visible gebeList.
        service.getGebeIzlem(donem,tc,sifre,kurum_kodu);

    }



    /**
     * A null input returns an empty string. Otherwise the code removes midnight time suffixes with
     * offsets +02:00 to +05:00 and rewrites the +01:00, +03:00, +04:00 and +05:00 offsets that
     * come before a "<" to +02:00.
     */
    private String stringtoDate(String simdi) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        if (simdi!=null){
            simdi=simdi.replace("T00:00:00+02:00","").replace("T00:00:00+03:00","").replace("T00:00:00+04:00","").replace("T00:00:00+05:00","");
            simdi=simdi.replace("+01:00<","+02:00<").replace("+03:00<","+02:00<").replace("+04:00<","+02:00<").replace("+05:00<","+02:00<");
        }
        else simdi="";
        return simdi;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Back is routed to onBackPressed; other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish then closes this activity.
        super.onBackPressed();
        this.finish();
    }
}
