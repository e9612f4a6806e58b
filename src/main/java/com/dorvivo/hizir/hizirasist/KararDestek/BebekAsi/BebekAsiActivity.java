/*
 * Shows the records for one infant vaccine type in a chosen period, and lets the user switch the
 * type and filter rows by whether the dose was given. onCreate reads the type from the intent
 * extra "asi" and the period and login values from SharedPreferences, then sets up a type spinner
 * and a status spinner. A type selection, and the end of onCreate, each send a getBebekAsi
 * request; the callback turns every answer row into a Nesneler.BebekAsi with day/month/year dates
 * and a dose label, keeps the rows of one type, stores them in bebek_asiList and shows them
 * through BebekAsiAdapter. The status spinner builds its all, given and not-given views from that
 * shared list without a new request. When a request fails, the error code picks which toast
 * appears.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.BebekAsi;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BebekAsiActivity extends AppCompatActivity {
    SharedPreferences preferences;
    /**
     * Read from the "strFile" preferences in onCreate and passed to every getBebekAsi request;
     * donem is yil followed by ay, so "2019" and "03" give "201903".
     */
    String kurum_kodu,tc,sifre,donem,yil,ay;
    Spinner bebekasiFiltre,asiTipiFiltre;
    /**
     * The adapter currently on the list view; each answer and each status choice replaces it with
     * a new one.
     */
    BebekAsiAdapter bebekAsiAdapter;
    /**
     * Positions 0, 1 and 2 are the cases of the status listener's switch: all rows, rows with a
     * given date, rows without one.
     */
    private String[] filtre = {"Tümünü Göster","Yapılanları Göster","Yapılmayanları Göster"};
    /**
     * This order fixes the spinner positions that both the intent-extra switch and the type
     * listener's switch rely on, so adding or moving an entry means changing both switches too.
     */
    private String[] asiFiltre = {"DİH","KPA", "BCG", "HEP-B","OPA","HEP-A","KKK","SUÇİÇEĞİ"};
    /**
     * Set by the type listener and read inside its callback when the answer arrives, not when the
     * request is sent.
     */
    String asiSelection = null;
    /**
     * The rows of the type last answered, from the request at the end of onCreate or a type
     * change; the status filter always reads from it.
     */
    final List<Nesneler.BebekAsi> bebek_asiList = new ArrayList<>();

    ListView liste_asi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        setContentView(R.layout.activity_bebek_asi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The extra "asi" must be present and non-null, because the switch below throws on a null
        // string; the value also filters the initial load.
        final String asi_secimi = getIntent().getExtras().getString("asi");
        liste_asi = (ListView) findViewById(R.id.asi_listview);
        asiTipiFiltre = (Spinner) findViewById(R.id.asiTipiFiltre);
        preferences = getSharedPreferences("strFile", MODE_PRIVATE);
        // Defaults are the fields themselves, which are still null here, so a missing key yields
        // null.
        ay = preferences.getString("secilenAy", ay);
        yil = preferences.getString("secilenYil", yil);
        donem = yil + ay;
        kurum_kodu = preferences.getString("kurum_kodu", kurum_kodu);
        tc = preferences.getString("tc", tc);
        sifre = preferences.getString("sifre",sifre);
        bebekasiFiltre = (Spinner) findViewById(R.id.asiFiltre);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item, filtre);
        bebekasiFiltre.setAdapter(adapter);
        final ArrayAdapter<String> asiTipi = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item, asiFiltre);
        asiTipiFiltre.setAdapter(asiTipi);

        // Maps the type name to its index in asiFiltre; an unmatched value leaves the spinner on
        // its default first entry.
        switch (asi_secimi){
            case "DİH":
                asiTipiFiltre.setSelection(0);
                break;
            case "KPA":
                asiTipiFiltre.setSelection(1);
                break;
            case "BCG":
                asiTipiFiltre.setSelection(2);
                break;
            case "HEP-B":
                asiTipiFiltre.setSelection(3);
                break;
            case "OPA":
                asiTipiFiltre.setSelection(4);
                break;
            case "HEP-A":
                asiTipiFiltre.setSelection(5);
                break;
            case "KKK":
                asiTipiFiltre.setSelection(6);
                break;
            case "SUÇİÇEĞİ":
                asiTipiFiltre.setSelection(7);
                break;
        }

        asiTipiFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The reverse of the mapping above: the position becomes the label that answer
                // rows are compared with.
                switch (position){
                    case 0:
                        asiSelection = "DİH";
                        break;
                    case 1:
                        asiSelection = "KPA";
                        break;
                    case 2:
                        asiSelection = "BCG";
                        break;
                    case 3:
                        asiSelection = "HEP-B";
                        break;
                    case 4:
                        asiSelection = "OPA";
                        break;
                    case 5:
                        asiSelection = "HEP-A";
                        break;
                    case 6:
                        asiSelection = "KKK";
                        break;
                    case 7:
                        asiSelection = "SUÇİÇEĞİ";
                        break;
                }

                Service service = new Service(new ServiceCallback() {
                    @Override
                    public void servisCevap(HashMap<String, HashMap> cevap) {
                        // This local list shadows the field; it replaces the field's rows on the UI
                        // thread below, so the status filter works on the new type.
                        List<Nesneler.BebekAsi> bebek_asiList = new ArrayList<>();
                        // Rows are looked up by the boxed index 0 to size-1, so the answer map is
                        // expected to hold one row per consecutive index.
                        for (int i = 0; i<=cevap.size() - 1; i++){
                            HashMap<String, String> sonuc = cevap.get(i);
                            String isim = sonuc.get("col4");
                            String tc = sonuc.get("col2");
                            String asi_adi = sonuc.get("col6");
                            String asi_dozu = sonuc.get("col0");
                            String asi_kodu = sonuc.get("col3");
                            String izlem_ilk = sonuc.get("col7");
                            String izlem_yap = sonuc.get("col8");
                            String izlem_son = sonuc.get("col9");
                            String izlem_ilk_tarih = bol(izlem_ilk);
                            String izlem_son_tarih = bol(izlem_son);
                            String izlem_yap_tarih = bol(izlem_yap);
                            String asiDozu = null;
                            // Turns the long name into the spinner's short label; without it, no
                            // row of that type would equal "DİH" in the comparison below.
                            if(asi_adi.equals("DABT-İPA-HİB")){
                                asi_adi = "DİH";
                            }
                            // Dose codes "1" to "8" become display labels; any other code leaves
                            // asiDozu null, and a null code would throw in the switch.
                            switch (asi_dozu){
                                case "1":
                                    asiDozu = "I";
                                    break;
                                case "2":
                                    asiDozu = "II";
                                    break;
                                case "3":
                                    asiDozu = "III";
                                    break;
                                case "4":
                                    asiDozu = "IV";
                                    break;
                                case "5":
                                    asiDozu = "V";
                                    break;
                                case "6":
                                    asiDozu = "Rapel";
                                    break;
                                case "7":
                                    asiDozu = "9 - 11 Ay Dozu";
                                    break;
                                case "8":
                                    asiDozu = "Salgın-Kampanya Aşılaması";
                                    break;
                            }
                            Nesneler.BebekAsi bebekAsi = new Nesneler.BebekAsi(isim,tc,izlem_ilk_tarih,izlem_son_tarih,izlem_yap_tarih,asi_adi,asiDozu,asi_kodu);
                            // Keeps only rows of the selected type; with asiSelection "KPA", a row
                            // whose col6 is "BCG" is dropped.
                            if(bebekAsi.getAsi_adi().equals(asiSelection)){
                                bebek_asiList.add(bebekAsi);
                            }
                        }

                        // Built on the local list; the field gets the same rows on the UI thread,
                        // so the "all" status view later shows these rows too.
                        bebekAsiAdapter = new BebekAsiAdapter(getApplicationContext(),R.layout.list_row_asi, bebek_asiList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing and refilling keeps the same final list object, which
                                // the status filter reads from.
                                BebekAsiActivity.this.bebek_asiList.clear();
                                BebekAsiActivity.this.bebek_asiList.addAll(bebek_asiList);
                                liste_asi.setAdapter(bebekAsiAdapter);
                            }
                        });
                    }
                    @Override
                    public void isServiceRunning(Boolean status,int ex) {
                        if(!status){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes 3 and 6 ask the user to check their details, and codes
                                    // 2 and 5 ask them to check the connection; any other code, or
                                    // a true status, shows nothing.
                                    if(ex == 3 || ex == 6){
                                        Toast.makeText(getApplicationContext(),"Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.",Toast.LENGTH_LONG).show();
                                    }
                                    else if(ex == 2 || ex == 5){
                                        Toast.makeText(getApplicationContext(),"Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                    // yyyy-MM-ddT... biçimindeki tarihi gg/aa/yyyy biçimine çevirir
                    public String bol(String izlem_ilk) {
                        String izlem_ilk_tarih = "";
                        // An empty source stays empty, and the status filter and the adapter read
                        // an empty given date as not given; a null value would throw here.
                        if(!izlem_ilk.equals("")){
                            // For "2019-03-20T00:00:00" the part before "T" is "2019-03-20", which
                            // splits into year, month and day and gives "20/03/2019".
                            String[] izlem_ilkbol = izlem_ilk.split("T");
                            String tarih = izlem_ilkbol[0];
                            String[] tarihBol = tarih.split("-");
                            String yıl = tarihBol[0];
                            String ay = tarihBol[1];
                            String gun = tarihBol[2];
                            izlem_ilk_tarih = gun + "/" + ay + "/" + yıl;
                        }
                        else{
                            izlem_ilk_tarih = "";
                        }
                        return izlem_ilk_tarih;
                    }
                });
                // One request goes out for each type selection, and the answer arrives later
                // through servisCevap.
                service.getBebekAsi(donem,tc,sifre,kurum_kodu);
                // Sets the status filter back to "all", so that the list on screen matches the
                // full rows of the new type; if it is already at 0, no new selection event
                // follows.
                bebekasiFiltre.setSelection(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bebekasiFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:

                        // The "all" view wraps the field list itself instead of a copy.
                        bebekAsiAdapter = new BebekAsiAdapter(getApplicationContext(),R.layout.list_row_asi, bebek_asiList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liste_asi.setAdapter(bebekAsiAdapter);
                            }
                        });
                        break;
                    case 1:
                        List<Nesneler.BebekAsi> bebek_asiListYapilan = new ArrayList<>();
                        for(int i = 0;i <= bebek_asiList.size() - 1; i++){
                            // A row counts as given when its given date, as produced by bol, is
                            // non-empty; case 2 takes exactly the remaining rows.
                            if(!bebek_asiList.get(i).getYap_tarih().equals("")){
                                bebek_asiListYapilan.add(bebek_asiList.get(i));
                            }
                        }
                        bebekAsiAdapter = new BebekAsiAdapter(getApplicationContext(),R.layout.list_row_asi, bebek_asiListYapilan);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liste_asi.setAdapter(bebekAsiAdapter);
                            }
                        });
                        break;
                    case 2:
                        List<Nesneler.BebekAsi> bebek_asiListKalan = new ArrayList<>();
                        for(int i = 0;i <= bebek_asiList.size() - 1; i++){
                            if(bebek_asiList.get(i).getYap_tarih().equals("")){
                                bebek_asiListKalan.add(bebek_asiList.get(i));
                            }
                        }
                        bebekAsiAdapter = new BebekAsiAdapter(getApplicationContext(),R.layout.list_row_asi, bebek_asiListKalan);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liste_asi.setAdapter(bebekAsiAdapter);
                            }
                        });
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The initial load filters by the intent extra, not by asiSelection. It refills the field
        // list, which the type listener's answer may have filled first.
        Service service = new Service(new ServiceCallback() {
            @Override
            public void servisCevap(HashMap<String, HashMap> cevap) {
                // Cleared first so that rows from an earlier answer are not mixed with this one.
                bebek_asiList.clear();

                for(int i = 0;i <= cevap.size() - 1; i++){
                    HashMap<String, String> sonuc = cevap.get(i);
                    String isim = sonuc.get("col4");
                    String tc = sonuc.get("col2");
                    String asi_adi = sonuc.get("col6");
                    String asi_dozu = sonuc.get("col0");
                    String asi_kodu = sonuc.get("col3");
                    String izlem_ilk = sonuc.get("col7");
                    String izlem_yap = sonuc.get("col8");
                    String izlem_son = sonuc.get("col9");
                    // Same conversion as the type listener's bol: "2019-03-20T..." becomes
                    // "20/03/2019", and empty stays empty.
                    String izlem_ilk_tarih = bol(izlem_ilk);
                    String izlem_son_tarih = bol(izlem_son);
                    String izlem_yap_tarih = bol(izlem_yap);
                    String asiDozu = null;
                    // Same name normalisation as in the type listener, needed so the comparison
                    // with the intent extra below can match.
                    if(asi_adi.equals("DABT-İPA-HİB")){
                        asi_adi = "DİH";
                    }
                    switch (asi_dozu){
                        case "1":
                            asiDozu = "I";
                            break;
                        case "2":
                            asiDozu = "II";
                            break;
                        case "3":
                            asiDozu = "III";
                            break;
                        case "4":
                            asiDozu = "IV";
                            break;
                        case "5":
                            asiDozu = "V";
                            break;
                        case "6":
                            asiDozu = "Rapel";
                            break;
                        case "7":
                            asiDozu = "9 - 11 Ay Dozu";
                            break;
                        case "8":
                            asiDozu = "Salgın-Kampanya Aşılaması";
                            break;
                    }
                    Nesneler.BebekAsi bebekAsi = new Nesneler.BebekAsi(isim,tc,izlem_ilk_tarih,izlem_son_tarih,izlem_yap_tarih,asi_adi,asiDozu,asi_kodu);
                    // Filters by the type captured from the intent, even if the spinner has moved
                    // to another type since then.
                    if(bebekAsi.getAsi_adi().equals(asi_secimi)){
                        bebek_asiList.add(bebekAsi);
                    }
                }

                // Unlike the type listener, this adapter wraps the field list directly.
                bebekAsiAdapter = new BebekAsiAdapter(getApplicationContext(),R.layout.list_row_asi, bebek_asiList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liste_asi.setAdapter(bebekAsiAdapter);
                    }
                });
            }

            @Override
            public void isServiceRunning(Boolean status,int ex) {
                if(!status){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(ex == 3 || ex == 6){
                                Toast.makeText(getApplicationContext(),"Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.",Toast.LENGTH_LONG).show();
                            }
                            else if(ex == 2 || ex == 5){
                                Toast.makeText(getApplicationContext(),"Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            // yyyy-MM-ddT... biçimindeki tarihi gg/aa/yyyy biçimine çevirir
            public String bol(String izlem_ilk) {
                String izlem_ilk_tarih = "";
                if(!izlem_ilk.equals("")){
                    String[] izlem_ilkbol = izlem_ilk.split("T");
                    String tarih = izlem_ilkbol[0];
                    String[] tarihBol = tarih.split("-");
                    String yıl = tarihBol[0];
                    String ay = tarihBol[1];
                    String gun = tarihBol[2];
                    izlem_ilk_tarih = gun + "/" + ay + "/" + yıl;
                }
                else{
                    izlem_ilk_tarih = "";
                }
                return izlem_ilk_tarih;
            }
        });
        // Sent once, after both listeners are attached, with the period and login values read
        // above.
        service.getBebekAsi(donem,tc,sifre,kurum_kodu);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        // Only Back stops here; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();

        }

        // Back is reported as handled; for other keys the result comes from the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling so that the activity is finished as well.
        finish();
    }
}
