/*
 * Checks for new appointments when its broadcast arrives and raises a notification about them.
 * onReceive reads the stored tc, kurum_kodu and sifre from the "strFile" preferences. It starts an
 * MHRSService only when none of them is empty. The service's callBack copies each returned
 * appointment into a Kisiler object and drops any whose appointment number is already in the local
 * Database. It stores the rest and notifies when today's appointments are in the table. The
 * receiver's fields act as scratch space shared by these steps, and the two date helpers supply
 * today's date as the range for the daily query.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;

import com.dorvivo.hizir.hizirasist.MHRS.Database;
import com.dorvivo.hizir.hizirasist.MHRS.Kisiler;
import com.dorvivo.hizir.hizirasist.MHRS.MHRSService;
import com.dorvivo.hizir.hizirasist.MHRS.MhrsServiceCallBack;
import com.dorvivo.hizir.hizirasist.MHRS.Mhrs_Activity;
import com.dorvivo.hizir.hizirasist.MHRS.TOWKurumRandevuSorgulamaObjCevapType;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmMHRSReceiver extends BroadcastReceiver {
    SharedPreferences preferences;
    public ArrayList<Kisiler> sonuc = new ArrayList<>();
    /**
     * Scratch values overwritten for each appointment in callBack before being passed to the
     * Kisiler constructor.
     */
    public String randevuNumarasi = "", baslangicTarihi = "", bitisTarihi = "", ad = "", soyad = "", dogumTarihi = "", cepNo = "", hastaTc = "";
    int randevuDurum;
    int cinsiyet;
    int geldiMi;
    Database db;
    public String hekimTc = "", kurum_kodu = "", sifre = "";
    Boolean kimsesiz = false, engelli = false;
    /**
     * Filled by callBack, then filtered in place down to appointments not yet stored.
     */
    public ArrayList<Kisiler> kisiListe = new ArrayList<>();
    @Override
    public void onReceive(final Context context,final Intent intent ) {
        preferences = context.getSharedPreferences("strFile", Context.MODE_PRIVATE);
        // The current field values, "" at first, serve as defaults, so a missing key leaves the
        // setting empty.
        hekimTc = preferences.getString("tc", hekimTc);
        kurum_kodu = preferences.getString("kurum_kodu", kurum_kodu);
        sifre = preferences.getString("sifre", sifre);
        // All three settings are required; if any is empty the broadcast does nothing.
        if(!hekimTc.equals("") && !kurum_kodu.equals("") && !sifre.equals("")) {
            servisBaslat(hekimTc, kurum_kodu, sifre, context);

        }
    }

    private void servisBaslat(String hekimTc, String kurum_kodu, String sifre, final Context context) {
        // The callback is passed first and the credentials and context after it; the trailing
        // empty braces make an anonymous subclass that adds nothing.
        new MHRSService(new MhrsServiceCallBack() {
            @Override
            public void callBackToplu(TOWKurumRandevuSorgulamaObjCevapType result) {

            }

            @Override
            public void callBack(TOWKurumRandevuSorgulamaObjCevapType result) {
                // Walks every entry of KurumRandevuBilgileri, from index 0 through size - 1.
                for (int i = 0; i <= result.KurumRandevuBilgileri.size() - 1; i++) {
                    hastaTc = result.KurumRandevuBilgileri.get(i).HastaTCKimlikNo.toString();
                    randevuNumarasi = result.KurumRandevuBilgileri.get(i).RandevuHrn;
                    baslangicTarihi = result.KurumRandevuBilgileri.get(i).TarihBilgileri.BaslangicTarihi;
                    bitisTarihi = result.KurumRandevuBilgileri.get(i).TarihBilgileri.BitisTarihi;
                    ad = result.KurumRandevuBilgileri.get(i).HastaAdi;
                    soyad = result.KurumRandevuBilgileri.get(i).HastaSoyadi;
                    dogumTarihi = result.KurumRandevuBilgileri.get(i).HastaDogumTarihi;
                    randevuDurum = result.KurumRandevuBilgileri.get(i).KayitDurumKodu;
                    cinsiyet = result.KurumRandevuBilgileri.get(i).Cinsiyet;
                    geldiMi = result.KurumRandevuBilgileri.get(i).DurumKodu;
                    kimsesiz = result.KurumRandevuBilgileri.get(i).Kimsesiz;
                    engelli = result.KurumRandevuBilgileri.get(i).Engelli;
                    // The mobile number is built as "0" + area code + number from the first phone
                    // entry. For example, 312 and 1234567 give "03121234567"; no entry gives "".
                    cepNo = result.KurumRandevuBilgileri.get(i).VatandasTelefonBilgileri.isEmpty() ? "" : "0" + result.KurumRandevuBilgileri.get(i).VatandasTelefonBilgileri.get(0).AlanKodu + result.KurumRandevuBilgileri.get(i).VatandasTelefonBilgileri.get(0).TelefonNo;

                    // Values go in the constructor's order; the last argument is passed as null.
                    Kisiler ekle = new Kisiler(randevuNumarasi, baslangicTarihi, bitisTarihi, ad, soyad, dogumTarihi, cinsiyet, randevuDurum, geldiMi, kimsesiz, engelli, hastaTc, null);

                    kisiListe.add(ekle);
                }
                    db = new Database(context);
                    // Appointments already in the local table are dropped, so only new ones are
                    // written and announced.
                    for (Kisiler kayitli : db.tumKayitlariGetir()) {
                        // The index runs backwards so remove(i) only shifts entries already
                        // checked. In a list of three, removing index 2 leaves indexes 0 and 1 in
                        // place for the next steps, and every duplicate match is removed.
                        for (int i = kisiListe.size() - 1; i >= 0; i--) {
                            if (kisiListe.get(i).getRandevuNumarasi().equals(kayitli.getRandevuNumarasi())) {
                                kisiListe.remove(i);
                            }
                        }
                    }
                    // With no new appointments, nothing is written and no notification is sent.
                    if (kisiListe.size() != 0) {
                        for (int i = 0; i <= kisiListe.size() - 1; i++) {
                            // Each new appointment is stored before the daily check, so it is
                            // counted if it falls today.
                            db.kayitEkle(kisiListe.get(i));
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Both range ends are today's date, so the query covers one day. Any
                            // row there triggers the notice, once for each new appointment.
                            if (db.GunlukRandevulariGetir(baslangicTarihiBul(), bitisTarihiBul()).size() != 0) {
                                String degisiklikler = "Yeni Randevularınız Var";
                                sendNotification(degisiklikler);
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Reached only when today's list is empty right after the insert.
                                // For each stored record with a different number, the appointment
                                // is added again, and a notice is sent if it then appears in
                                // today's list.
                                for (int j = 0; j <= db.tumKayitlariGetir().size() - 1; j++) {
                                    if (!kisiListe.get(i).getRandevuNumarasi().equals(db.tumKayitlariGetir().get(j).getRandevuNumarasi())) {
                                        db.kayitEkle(kisiListe.get(i));
                                        for (int k = 0; k <= db.GunlukRandevulariGetir(baslangicTarihiBul(), bitisTarihiBul()).size() - 1; k++) {
                                            if (kisiListe.get(i).getRandevuNumarasi().equals(db.GunlukRandevulariGetir(baslangicTarihiBul(), bitisTarihiBul()).get(k).getRandevuNumarasi())) {
                                                String degisiklikler = "Yeni Randevunuz Var";
                                                sendNotification(degisiklikler);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


            }

            // Tapping opens Mhrs_Activity and dismisses the notice. The light flashes red 3000 ms
            // on and 3000 ms off, the sound is the raw resource hastakabul, and the vibration
            // alternates 1000 ms waits and 1000 ms pulses.
            private void sendNotification(String degisiklikler) {
                NotificationManager bildirimYoneticisi = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification bildirim = new Notification.Builder(context)
                        .setTicker("Randevu Bildirimi!")
                        .setContentTitle("Randevu Takviminizde Yenilikler Var!")
                        .setContentText(degisiklikler)
                        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Mhrs_Activity.class), 0))
                        .setSmallIcon(R.drawable.baslik)
                        .setAutoCancel(true)
                        .setLights(Color.RED, 3000, 3000)
                        .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/hastakabul"))
                        .setVibrate(new long[]{1000l, 1000l, 1000l, 1000l, 1000l})
                        .getNotification();
                // A fixed tag and id 0 make each new notice replace the previous one instead of
                // stacking.
                bildirimYoneticisi.notify("bildirim_yeni", 0, bildirim);
            }
        }, hekimTc, kurum_kodu, sifre, context) {
        };
    }


    /**
     * Builds today's date as day.month.year, with the month padded to two digits and the day left
     * unpadded. Day 5 of month 3 gives "5.03." and then the four-digit year; month 11 gives
     * "5.11.".
     */
    public String baslangicTarihiBul() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int ay = (calendar.get(Calendar.MONTH) + 1);
        int gun = calendar.get(Calendar.DAY_OF_MONTH);
        int yil = calendar.get(Calendar.YEAR);

        String tarih;

        // Months 1 to 9 get a leading zero; the single | still yields true when any one comparison
        // holds.
        if (ay == 1 | ay == 2 | ay == 3 | ay == 4 | ay == 5 | ay == 6 | ay == 7 | ay == 8 | ay == 9) {
            tarih = gun + ".0" + ay + "." + yil;
        } else {
            tarih = gun + "." + ay + "." + yil;
        }
        return tarih;
    }

    /**
     * Returns the same string as baslangicTarihiBul, so the pair passed to GunlukRandevulariGetir
     * spans only today.
     */
    public String bitisTarihiBul() {
        Calendar calendar = Calendar.getInstance();
        int ay = (calendar.get(Calendar.MONTH) + 1);
        int gun = calendar.get(Calendar.DAY_OF_MONTH);
        int yil = calendar.get(Calendar.YEAR);

        String tarih;

        if (ay == 1 | ay == 2 | ay == 3 | ay == 4 | ay == 5 | ay == 6 | ay == 7 | ay == 8 | ay == 9) {
            tarih = gun + ".0" + ay + "." + yil;
        } else {
            tarih = gun + "." + ay + "." + yil;
        }
        return tarih;
    }

}
