/*
 * Loads the child follow-up list for the month and year stored in shared preferences and shows it
 * through CocukAdapter. onCreate reads the period and login fields, wires a spinner that filters
 * the list, and only then starts the service request. The service callback fills the shared
 * bebek_cocukList, converting each date to dd/MM/yyyy, and sets the full list on the ListView.
 * Each spinner choice builds a new adapter over the whole list or over a filtered copy of it.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.CocukIzlem;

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

public class CocukIzlemActivity extends AppCompatActivity {

    CocukAdapter bebek_cocukAdapter;
    ListView liste_bebek_cocuk;
    String yil;
    String ay;
    String donem;
    String kurum_kodu;
    String tc, sifre;
    SharedPreferences preferences;
    Spinner cocukFiltre;
    /**
     * The order matters: spinner positions 0, 1 and 2 are the cases of the switch in
     * onItemSelected.
     */
    private String[] filtre =  { "Tümünü Göster", "Yapılanları Göster", "Yapılmayanları Göster"};

    /**
     * Filled only by servisCevap; the show-all case wraps this list directly, while the filter
     * cases copy references to its items into new lists.
     */
    final List<Nesneler.Bebek_Cocuk> bebek_cocukList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        setContentView(R.layout.activity_cocuk_izlem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        liste_bebek_cocuk=(ListView)findViewById(R.id.cocuk_listView);

        preferences =  getSharedPreferences("strFile", MODE_PRIVATE);
        // For each key that is missing, the field's own value, here still null, is returned as the
        // default.
        ay = preferences.getString("secilenAy", ay);
        yil = preferences.getString("secilenYil", yil);
        // The period sent to the service is year followed by month, e.g. "2019" and "03" give
        // "201903".
        donem=yil+ay;

        kurum_kodu = preferences.getString("kurum_kodu", kurum_kodu);
        tc = preferences.getString("tc", tc);
        sifre=preferences.getString("sifre",sifre);
        cocukFiltre=(Spinner)findViewById(R.id.cocukFiltre);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, filtre);
        cocukFiltre.setAdapter(adapter);
        cocukFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Each choice replaces bebek_cocukAdapter, and the list view is pointed at the new
               // adapter.
               switch (position)
               {
                   case 0:
                       bebek_cocukAdapter=new CocukAdapter(getApplicationContext(),R.layout.list_row_cocuk,bebek_cocukList);
                       runOnUiThread(new Runnable() {

                           @Override
                           public void run() {
                               liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                           }
                       });
                       break;

                   case 1:
                       // An item counts as done when its done date is non-empty, the same test the
                       // adapter uses to decide between a date and the red "YAPILMADI" cell.
                       List<Nesneler.Bebek_Cocuk> bebek_cocukListYapilan = new ArrayList<>();

                       for(int i=0;i<=bebek_cocukList.size()-1;i++){
                           if(!bebek_cocukList.get(i).getYap_tarih().equals(""))
                               bebek_cocukListYapilan.add(bebek_cocukList.get(i));

                           bebek_cocukAdapter=new CocukAdapter(getApplicationContext(),R.layout.list_row_bebek,bebek_cocukListYapilan );
                           runOnUiThread(new Runnable() {

                               @Override
                               public void run() {
                                   liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                               }
                           });
                       }
                       break;

                   case 2:
                       // Not-done items are those with an empty done date, which bol produces when
                       // the service sends an empty string.
                       final List<Nesneler.Bebek_Cocuk> bebek_cocukListKalan = new ArrayList<>();

                       for(int i=0;i<=bebek_cocukList.size()-1;i++){
                           if(bebek_cocukList.get(i).getYap_tarih().equals(""))
                               bebek_cocukListKalan.add(bebek_cocukList.get(i));


                           bebek_cocukAdapter=new CocukAdapter(getApplicationContext(),R.layout.list_row_bebek,bebek_cocukListKalan );
                           runOnUiThread(new Runnable() {

                               @Override
                               public void run() {
                                   liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);
                               }
                           });
                       }
                       break;


               }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // servisCevap receives the rows and isServiceRunning reports failures; both update the UI
        // through runOnUiThread, because list views and toasts must be touched on the main thread.
        Service service = new Service(new ServiceCallback() {
            @Override
            public void servisCevap(HashMap<String,HashMap> cevap) {


                for (int i=0;i<=cevap.size()-1;i++)
                {

                    HashMap<String, String>sonuc=cevap.get(i);

                    // Column order is col0 ID, col1 name, col2 first date, col3 done date, col4
                    // last date; the Bebek_Cocuk constructor takes them in a different order:
                    // name, ID, first, last, done.
                    String tc=sonuc.get("col0");
                    String isim=sonuc.get("col1");
                    String izlem_ilk=sonuc.get("col2");
                    String izlem_yap=sonuc.get("col3");
                    String izlem_son=sonuc.get("col4");
                    // Every date goes through bol so that it is in the dd/MM/yyyy form that
                    // CocukAdapter.compare parses.
                    String izlem_ilk_tarih=bol(izlem_ilk);
                    String izlem_son_tarih=bol(izlem_son);
                    String izlem_yap_tarih=bol(izlem_yap);
                    Nesneler.Bebek_Cocuk bebek=new Nesneler.Bebek_Cocuk(isim,tc,izlem_ilk_tarih,izlem_son_tarih,izlem_yap_tarih);

                    if(bebek!=null)
                        bebek_cocukList.add(bebek);



                }
                // After loading, the full list is shown whatever filter the spinner currently
                // holds.
                bebek_cocukAdapter=new CocukAdapter(getApplicationContext(),R.layout.list_row_cocuk,bebek_cocukList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liste_bebek_cocuk.setAdapter(bebek_cocukAdapter);


                    }
                });
            }

            @Override
            public void isServiceRunning(Boolean calisma,int ex) {

                // Nothing is shown when calisma is true; codes 3 and 6 ask the user to check their
                // details, 2 and 5 to check the internet connection, and any other code shows no
                // message.
                if (!calisma) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(ex==3 || ex==6) {
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.", Toast.LENGTH_LONG).show();

                            }

                            else if (ex==2 || ex==5) {

                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.", Toast.LENGTH_LONG).show();

                            }
                        }
                    });

                }
            }

            // "yyyy-MM-ddT..." -> "dd/MM/yyyy"
            public String bol(String izlem_ilk) {
                // Example: "2019-03-15T00:00:00+03:00" splits at T into "2019-03-15", then at the
                // hyphens into 2019, 03 and 15, and returns "15/03/2019"; an empty input returns
                // "". A non-empty input needs at least three hyphen-separated parts before the T.
                String tarih="";

                if (!izlem_ilk.equals("")) {
                    String[] parcala_tarih = izlem_ilk.split("T");
                    String tarih_kismi=parcala_tarih[0];
                    String[]parcala_tarih_kismi= tarih_kismi.split("-");
                    String yil=parcala_tarih_kismi[0];
                    String ay=parcala_tarih_kismi[1];
                    String gun=  parcala_tarih_kismi[2];

                    tarih =gun+"/"+ay+"/"+yil;
                }
                return tarih;
            }

        });
        // Started only after the spinner and the callback are set up, so the callback can fill
        // bebek_cocukList and set the adapter.
        service.getCocukIzlem(donem,tc,sifre,kurum_kodu);

    }

    private String stringtoDate(String izlem_ilk) {
        String forwardTime="";
        new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        if(izlem_ilk!=null) {
            forwardTime = izlem_ilk.replace("T00:00:00+02:00", "");
            forwardTime = forwardTime.replace("T00:00:00+03:00", "");
            forwardTime = forwardTime.replace("T00:00:00+04:00", "");
            forwardTime = forwardTime.replace("T00:00:00+05:00", "");
            forwardTime = forwardTime.replace("+01:00<", "+02:00<");
            forwardTime = forwardTime.replace("+03:00<", "+02:00<");
            forwardTime = forwardTime.replace("+04:00<", "+02:00<");
            forwardTime = forwardTime.replace("+05:00<", "+02:00<");
        }
        return forwardTime;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back is handled here; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returning true for back marks the key as consumed after onBackPressed has already run;
        // any other key falls through to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

}
