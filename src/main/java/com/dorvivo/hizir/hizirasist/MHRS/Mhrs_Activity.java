/*
 * Shows the logged-in physician's appointments from today through 29 days ahead as a list, and
 * opens a detail screen for a tapped row. onCreate reads the TC number, institution code and
 * password from the "strFile" preferences, computes the end date, builds an MHRSService and calls
 * servisTopluBaslat. The answer arrives on a background thread in callBackToplu, which turns each
 * appointment into a Kisiler in kisiList and then, on the UI thread, either shows the service's
 * message or binds the list. The click handler reads that same kisiList by row position.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvivo.hizir.hizirasist.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Mhrs_Activity extends AppCompatActivity implements TOWIServiceEvents {




    /**
     * Scratch fields overwritten for each appointment in callBackToplu before being copied into a
     * Kisiler; only cevap is read afterwards, by the toast.
     */
    public String randevuNumarasi, baslangicTarihi, bitisTarihi, hastaTc, dogumTarihi, ad, soyad, cevap, cepNo;
    int randevuDurum, geldiMi, cinsiyet;
    Boolean kimsesiz, engelli;
    ListView liste;
    ListViewAdapter listViewAdapter;
    /**
     * Filled by callBackToplu and shared by the adapter and the click listener, so a row position
     * maps straight to an entry.
     */
    List<Kisiler> kisiList = new ArrayList<>();
    public ArrayList<Kisiler> sonuc = new ArrayList<>();

    SharedPreferences preferences;

    String gunSon;
    String aySon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //-------------------------------KORINMUŞ KISIM---------------------------------------------------
        MultiDex.install(this);
        setContentView(R.layout.activity_mhrs_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //--------------------------------KODLAR---------------------------------------------------------

        preferences = getApplicationContext().getSharedPreferences("strFile", Context.MODE_PRIVATE);
        liste = (ListView) findViewById(R.id.mhrs_listview);

        // Günümüzden 30 gün sonrasının bir gün öncesi sorgu bitiş tarihi olarak kullanılıyor.
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year as needed, e.g. the 10th of a 30-day month
        // becomes the 9th of the next month.
        calendar.add(Calendar.DATE, 29);

        int sorgula_ay_son = calendar.get(Calendar.MONTH) + 1;
        int sorgula_gun_son = calendar.get(Calendar.DATE);
        int sorgula_yil_son = calendar.get(Calendar.YEAR);
        // Gün son

        // Gün 2 haneli olmasına bakılıyor
        if (sorgula_gun_son == 1 || sorgula_gun_son == 2 || sorgula_gun_son == 3
                || sorgula_gun_son == 4 || sorgula_gun_son == 5 || sorgula_gun_son == 6
                || sorgula_gun_son == 7 || sorgula_gun_son == 8 || sorgula_gun_son == 9) {

            // Padding gives the dd.MM text MHRSService expects, e.g. day 3 becomes "03"; 10 and
            // above pass through unchanged.
            gunSon = "0" + sorgula_gun_son;

        } else {
            gunSon = String.valueOf(sorgula_gun_son);
        }

        // AY son
        // Ay 2 haneli
        if (sorgula_ay_son == 1 || sorgula_ay_son == 2 || sorgula_ay_son == 3
                || sorgula_ay_son == 4 || sorgula_ay_son == 5 || sorgula_ay_son == 6
                || sorgula_ay_son == 7 || sorgula_ay_son == 8 || sorgula_ay_son == 9) {

            aySon = "0" + sorgula_ay_son;

        } else {
            aySon = String.valueOf(sorgula_ay_son);
        }
       // The constructor itself fires a single-day query for today; that result reaches the empty
       // callBack below and is dropped.
       MHRSService mhrsService = new MHRSService(new MhrsServiceCallBack() {
            @Override
            public void callBackToplu(TOWKurumRandevuSorgulamaObjCevapType kurumRandevuBilgileri) {
                // A missing header, as in the empty response passed on when the call throws, falls
                // back to a fixed message.
                if (kurumRandevuBilgileri.TemelCevapBilgileri != null) {
                    cevap = kurumRandevuBilgileri.TemelCevapBilgileri.Aciklama;
                } else {
                    cevap = "Hiçbir Cevap Alınmadı";
                }


                // With no returned entries the loop is skipped and kisiList stays empty.
                for (int i = 0 ; i <= kurumRandevuBilgileri.KurumRandevuBilgileri.size()-1 ; i++){

                    // toString is called on HastaTCKimlikNo, so a null value here throws
                    // NullPointerException on the worker thread.
                    hastaTc = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).HastaTCKimlikNo.toString();
                    randevuNumarasi = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).RandevuHrn;
                    baslangicTarihi = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).TarihBilgileri.BaslangicTarihi;
                    bitisTarihi = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).TarihBilgileri.BitisTarihi;
                    ad =  kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).HastaAdi;
                    soyad = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).HastaSoyadi;
                    dogumTarihi = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).HastaDogumTarihi;
                    randevuDurum = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).KayitDurumKodu;
                    cinsiyet = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).Cinsiyet;
                    geldiMi = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).DurumKodu;
                    kimsesiz = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).Kimsesiz;
                    engelli = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).Engelli;
                    // The number is "0" followed by AlanKodu and TelefonNo of the first phone entry,
                    // or empty when the appointment has none.
                    cepNo = kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).VatandasTelefonBilgileri.isEmpty() ? "" : "0"+kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).VatandasTelefonBilgileri.get(0).AlanKodu
                                +kurumRandevuBilgileri.KurumRandevuBilgileri.get(i).VatandasTelefonBilgileri.get(0).TelefonNo;
                    Kisiler kisiler = new Kisiler(randevuNumarasi, baslangicTarihi, bitisTarihi, ad, soyad, dogumTarihi,
                            cinsiyet, randevuDurum, geldiMi, kimsesiz, engelli, hastaTc, cepNo);
                    kisiList.add(kisiler);
                }
                // Both branches go through runOnUiThread because this callback runs on
                // MHRSService's worker thread and views may only be touched from the main thread.
                if (kisiList.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), cevap, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            listViewAdapter = new ListViewAdapter(getApplicationContext(), R.layout.listrow_mhrs, kisiList);
                            liste.setAdapter(listViewAdapter);

                        }
                    });

                }
            }

            @Override
            public void callBack(TOWKurumRandevuSorgulamaObjCevapType eklenenKurumRandevuBilgileri) {

            }
        }, preferences.getString("tc",""),preferences.getString("kurum_kodu",""),preferences.getString("sifre",""), getApplicationContext());
        // The range start comes from the service's own today fields; the end is the date 29 days
        // ahead computed above.
        mhrsService.servisTopluBaslat(gunSon, aySon, sorgula_yil_son);




        // Position i indexes kisiList directly, which holds because the adapter was built from
        // that same list.
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Copies the tapped row's fields into extras for ListeDetay, joining ad and soyad
                // with a space.
                Intent intent = new Intent(getApplicationContext(), ListeDetay.class);
                intent.putExtra("adSoyad", kisiList.get(i).getAd() + " " + kisiList.get(i).getSoyad());
                intent.putExtra("tc", kisiList.get(i).getTc());
                intent.putExtra("dogumTarihi", kisiList.get(i).getDogumTarihi());
                intent.putExtra("cinsiyet", kisiList.get(i).getCinsiyet());
                intent.putExtra("randevuDurum", kisiList.get(i).getRandevuDurum());
                intent.putExtra("kimsesiz", kisiList.get(i).getKimsesiz());
                intent.putExtra("engelli", kisiList.get(i).getEngelli());
                intent.putExtra("geldiMi", kisiList.get(i).getGeldiMi());
                intent.putExtra("cepTel",kisiList.get(i).getCepNo());
                startActivity(intent);

            }
        });
    }


    /**
     * Formats today's date with an unpadded day and a two-digit month, e.g. day 5 of month 3 gives
     * 5.03.Y.
     */
    public String baslangicTarihiBul() {
        Calendar calendar = Calendar.getInstance();
        int sorgula_ay_son = calendar.get(Calendar.MONTH) + 1;
        int sorgula_gun_son = calendar.get(Calendar.DATE);
        int sorgula_yil_son = calendar.get(Calendar.YEAR);

        if (sorgula_ay_son == 1 | sorgula_ay_son == 2 | sorgula_ay_son == 3 | sorgula_ay_son == 4 | sorgula_ay_son == 5 | sorgula_ay_son == 6 | sorgula_ay_son == 7
                | sorgula_ay_son == 8 | sorgula_ay_son == 9) {
            return sorgula_gun_son + ".0" + sorgula_ay_son + "." + sorgula_yil_son;
        }
        return sorgula_gun_son + "." + sorgula_ay_son + "." + sorgula_yil_son + " " + "00:00";
    }

    /**
     * Formats today's date as day.month.year 00:00, padding only the month: day 5 of month 3 gives
     * 5.03.Y 00:00, day 5 of month 11 gives 5.11.Y 00:00.
     */
    public String bitisTarihiBul() {
        Calendar calendar = Calendar.getInstance();
        int sorgula_ay_son = calendar.get(Calendar.MONTH) + 1;
        int sorgula_gun_son = calendar.get(Calendar.DATE);
        int sorgula_yil_son = calendar.get(Calendar.YEAR);
        // Tek haneli ayın başına 0 ekleniyor
        if (sorgula_ay_son == 1 | sorgula_ay_son == 2 | sorgula_ay_son == 3 | sorgula_ay_son == 4 | sorgula_ay_son == 5 | sorgula_ay_son == 6 | sorgula_ay_son == 7
                | sorgula_ay_son == 8 | sorgula_ay_son == 9) {
            return sorgula_gun_son + ".0" + sorgula_ay_son + "." + sorgula_yil_son + " " + "00:00";
        }
        return sorgula_gun_son + "." + sorgula_ay_son + "." + sorgula_yil_son + " " + "00:00";
    }



    /**
     * Left empty, so this activity does nothing on start or completion events.
     */
    @Override
    public void Starting() {

    }

    @Override
    public void Completed(TOWOperationResult operationResult) {

    }
}
