/*
 * Runs on each alarm broadcast and, on the first three days of a month within set daytime hours,
 * fetches the previous month's performance figures and posts a notification when any tracked ratio
 * is below 100. onReceive reads the login values and the last-shown day and hour from the
 * "strFile" preferences, derives the period string and decides whether this alarm should act. When
 * it acts, a background thread posts a usage log whose URL carries a time-based SHA-1 token from
 * encryptPassword. A Service call delivers rows to servisCevap, which computes ratios and, if any
 * falls short, notifies and records the day and hour so later alarms in the same window skip.
 * getRegistrationId and getAppVersion supply the device id sent in the log body.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dorvivo.hizir.hizirasist.KararDestek.GenelPerformans.GenelPerformans;
import com.dorvivo.hizir.hizirasist.KararDestek.Service;
import com.dorvivo.hizir.hizirasist.KararDestek.ServiceCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Store "strFile", holding the login values tc, kurum_kodu and sifre plus the day and hour a
     * notification was last shown.
     */
    SharedPreferences preferences;
    /**
     * Store "prefs", holding the registration id, the saved app version and the server base URL
     * used by the log request.
     */
    SharedPreferences prefs;
    String kurum_kodu,tc,sifre,donem,sonSorguTarihi,regId;
    public final static String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Day of month and hour of the last shown notification; together they stop a second
     * notification inside the same day's window.
     */
    int gosterilenSaat,gosterilenTarih;
    /**
     * servis says whether this alarm acts; performansTamMı is set by the callback and is true only
     * when every ratio equals 100.
     */
    Boolean servis = false,performansTamMı;

    /**
     * Reads state, checks the date and hour window, then starts the log thread and the performance
     * query; it does not wait for the log thread to finish.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // SharedPrefences ortak depodaki değerlere ulaşabilmek için preferences tanımlandı.
        preferences = context.getSharedPreferences("strFile", Context.MODE_PRIVATE);

        prefs = context.getApplicationContext().getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);

        // Sent as the "uid" field of the log body, next to the OS release string sent as
        // "cihaz_ver".
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String androidOS =  Build.VERSION.RELEASE;

        // Ortak depodan değerler alındı.
        regId = prefs.getString(PROPERTY_REG_ID, regId);
        // Each read falls back to the field's current value when the key is missing.
        tc = preferences.getString("tc", tc);
        kurum_kodu = preferences.getString("kurum_kodu", kurum_kodu);
        sifre = preferences.getString("sifre", sifre);

        Calendar takvim = Calendar.getInstance();
        // ay is zero-based, so in March it is 2, which is February's one-based number; the period
        // therefore always names the previous month.
        int ay = takvim.get(Calendar.MONTH),sonrakiAy = ay+1,gun = takvim.get(Calendar.DAY_OF_MONTH);
        int yil = takvim.get(Calendar.YEAR);
        int saat = takvim.get(Calendar.HOUR_OF_DAY);
        gosterilenSaat = preferences.getInt("gosterilenSaat", gosterilenSaat);
        gosterilenTarih = preferences.getInt("gosterilenTarih", gosterilenTarih);

        // Dönem bilgisi bir önceki aya göre hesaplanıyor (Calendar.MONTH 0'dan başlar).

        if (ay == 1 || ay == 2 || ay == 3 || ay == 4 || ay == 5 || ay == 6 || ay == 7 || ay == 8 || ay == 9) {
            // Months are zero-padded here: in March ay is 2, giving the year followed by "02".
            donem = yil + "0" + ay;
        } else if (ay== 10 || ay == 11) {
            // November gives the year followed by "10", December the year followed by "11".
            donem = yil + "" + ay;
        } else {
            // Ocak için Aralık ayına yazmak için kullanılan kod.
            donem = ((yil-1) + "12");
        }
        // if blokları ayın 1., 2. veya 3. günü ile 10:00 - 15:00 veya 16:00 - 23:00 saatleri arasını denetlemektedir.
        // Kod geri kalanı gerçekleşirse uygulama 1 kez çalışmış demektir.
        if ((gun==1 || gun== 2 || gun==3 ) && ((saat >= 10 && saat < 15) || (saat > 15 && saat < 23))) {
            // A different stored day means no notification was recorded today, so this alarm acts.
            if (gosterilenTarih != gun){
                servis=true;
            } else if (((gosterilenSaat >= 10 && gosterilenSaat < 15) || (gosterilenSaat > 15 && gosterilenSaat < 23)) && preferences.contains("gosterilenSaat")) {
                servis=false;
            } else {
                // Same day but the stored hour lies outside the window, so the alarm acts again.
                servis =true;
            }
            if (servis){
                // Ortak sunucuya async ile bağlantı işlemi gerçekleştiriliyor.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The token is computed when the thread runs, so it reflects the
                            // current five-minute slot.
                            String parola = encryptPassword();
                            // With no stored URL the string has no protocol, new URL throws
                            // MalformedURLException, an IOException, and the catch below ends the
                            // thread.
                            String hizirasistanurl = prefs.getString("hizirasistanurl","");
                            URL url = new URL(hizirasistanurl + "/log?Hizir=" + parola);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/json");
                            conn.setRequestProperty("cache-control", "no-cache");

                            JSONObject jsonObject = new JSONObject();
                            // cihaz_id is "" when no registration id is stored or it was saved
                            // under another app version.
                            jsonObject.accumulate("cihaz_id", getRegistrationId(context.getApplicationContext()));
                            jsonObject.accumulate("platform", 2);
                            jsonObject.accumulate("islem_modu", 2);
                            jsonObject.accumulate("islem_tipi", 1);
                            jsonObject.accumulate("aciklama", "Otomatik Performans Takibi");
                            jsonObject.accumulate("uid",android_id);
                            jsonObject.accumulate("api_ver","0.4");
                            jsonObject.accumulate("app_ver","1.4.1");
                            jsonObject.accumulate("cihaz_ver",androidOS);

                            String body = jsonObject.toString();

                            // Closing the writer completes the request body before the response is
                            // read.
                            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                            wr.write(body);
                            wr.close();

                            // getInputStream waits for the response and throws IOException for a
                            // status of 400 or above; the body is read to its end and the
                            // connection released.
                            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            String line;
                            StringBuilder sb = new StringBuilder();

                            while ((line = rd.readLine()) != null) {
                                sb.append(line + '\n');
                            }
                            rd.close();
                            conn.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                // Captured by isServiceRunning to build sonSorguTarihi; it keeps the zero-based
                // month value.
                final int finalAy = ay;
                Service genelServis = new Service(new ServiceCallback() {
                    @Override
                    public void servisCevap(HashMap<String,HashMap> cevap) {
                        int bebek_izlem_ger = 0,bebek_izlem_yap=0,cocuk_gereken=0,cocuk_yap=0,gebe_izlem_gereken=0,gebe_izlem_yapilan=0,
                                dih_ger=0,dih_yap=0,heb_gereken=0,heb_yapilan=0,KKK_gereken=0,KKK_yapilan=0,su_cicek_gereken=0,su_cicek_yap=0,kpa_ger=0,
                                kpa_yap=0,opa_ger=0,opa_yap=0,hea_ger=0,hea_yap=0,BCG_Yap=0,BCG_Ger=0;


                        // Each row overwrites every count, so only the last row read decides the
                        // result; an empty map leaves all counts at 0, every ratio at 100 and no
                        // notification. A missing or non-numeric column makes parseInt throw
                        // NumberFormatException.
                        for (int i = 0;i <= (cevap.size()-1);i++) {
                            HashMap<String,String> sonuc = cevap.get(i);
                            BCG_Ger = Integer.parseInt(sonuc.get("col11"));
                            BCG_Yap = Integer.parseInt(sonuc.get("col12"));
                            bebek_izlem_ger = Integer.parseInt(sonuc.get("col6"));
                            bebek_izlem_yap = Integer.parseInt(sonuc.get("col7"));
                            cocuk_gereken = Integer.parseInt(sonuc.get("col9"));
                            cocuk_yap = Integer.parseInt(sonuc.get("col10"));
                            dih_ger = Integer.parseInt(sonuc.get("col25"));
                            dih_yap = Integer.parseInt(sonuc.get("col26"));
                            gebe_izlem_gereken = Integer.parseInt(sonuc.get("col3"));
                            gebe_izlem_yapilan = Integer.parseInt(sonuc.get("col4"));
                            heb_gereken = Integer.parseInt(sonuc.get("col21"));
                            heb_yapilan = Integer.parseInt(sonuc.get("col22"));
                            KKK_gereken = Integer.parseInt(sonuc.get("col19"));
                            KKK_yapilan = Integer.parseInt(sonuc.get("col20"));
                            su_cicek_gereken = Integer.parseInt(sonuc.get("col13"));
                            su_cicek_yap = Integer.parseInt(sonuc.get("col14"));
                            kpa_ger = Integer.parseInt(sonuc.get("col17"));
                            kpa_yap = Integer.parseInt(sonuc.get("col18"));
                            opa_ger = Integer.parseInt(sonuc.get("col15"));
                            opa_yap = Integer.parseInt(sonuc.get("col16"));
                            hea_ger = Integer.parseInt(sonuc.get("col23"));
                            hea_yap = Integer.parseInt(sonuc.get("col24"));
                        }

                        int bebek_izlem_orani, cocuk_izlem_orani, gebe_izlem_orani;
                        float opa_oran, hea_oran, BCG_Oran, dih_oran, heb_oran, KKK_oran, suCicekOran, kpa_oran;
                        // Hesaplanan kriterler ebeyi hedefe ulaşmış ise bildiri gelmemesi için kontrolü sağlıyor.
                        if (bebek_izlem_ger == 0){bebek_izlem_orani = 100;}else{ bebek_izlem_orani = bebek_izlem_yap * 100 / bebek_izlem_ger; }
                        if (cocuk_gereken == 0){cocuk_izlem_orani = 100;}else{ cocuk_izlem_orani = cocuk_yap * 100 / cocuk_gereken; }
                        if (gebe_izlem_gereken == 0){gebe_izlem_orani = 100;}else{ gebe_izlem_orani = gebe_izlem_yapilan * 100 / gebe_izlem_gereken; }
                        // These float ratios are still computed in int and then widened, so 7 of 9
                        // gives 77.0, not 77.78.
                        if (dih_ger == 0) {dih_oran = 100;} else {dih_oran = dih_yap*100 / dih_ger; }
                        if (heb_gereken == 0) {heb_oran = 100;} else {heb_oran = heb_yapilan*100 / heb_gereken; }
                        if (KKK_gereken == 0) {KKK_oran = 100;} else {KKK_oran = KKK_yapilan*100 / KKK_gereken; }
                        if (su_cicek_gereken == 0) {suCicekOran = 100;} else {suCicekOran = su_cicek_yap*100 / su_cicek_gereken; }
                        if (kpa_ger == 0) {kpa_oran = 100;} else {kpa_oran = kpa_yap*100 / kpa_ger; }
                        if (opa_ger == 0) {opa_oran = 100;} else {opa_oran = opa_yap*100 / opa_ger; }
                        if (hea_ger == 0) {hea_oran = 100;} else {hea_oran = hea_yap*100 / hea_ger; }
                        if (BCG_Ger == 0) {BCG_Oran = 100;} else {BCG_Oran = BCG_Yap*100 / BCG_Ger; }

                        // Tüm kriterler hedefine ulaşmıyor ise bildirim gösterilecek.
                        if (bebek_izlem_orani == 100 &&
                                cocuk_izlem_orani == 100 &&
                                gebe_izlem_orani == 100 &&
                                opa_oran == 100 &&
                                BCG_Oran == 100 &&
                                dih_oran == 100 &&
                                heb_oran == 100 &&
                                hea_oran == 100 &&
                                KKK_oran == 100 &&
                                kpa_oran == 100 &&
                                suCicekOran == 100){
                            performansTamMı = true;
                        }else{
                            performansTamMı = false;
                        }

                        // Bildirim modulü
                        if (!performansTamMı){
                            NotificationManager bildirimYoneticisi = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                            // Tapping opens GenelPerformans and auto-cancel removes the
                            // notification; lights blink 3000 ms on and 3000 ms off, and vibration
                            // waits 1000 ms, then alternates 1000 ms on and off.
                            Notification bildirim = new Notification.Builder(context)
                                    .setTicker("Performans Bildirimi!")
                                    .setContentTitle("Tamamlanmamış Performanslarınız Var!")
                                    .setContentText("Tamamlanmamış Performanslarınız Var!")
                                    .setContentIntent(PendingIntent.getActivity(context,0,new Intent(context,GenelPerformans.class),0))
                                    .setSmallIcon(R.mipmap.header)
                                    .setAutoCancel(true)
                                    .setLights(Color.RED, 3000, 3000)
                                    .setSound(Uri.parse("android.resource://" +context.getPackageName()+"/raw/iphone"))
                                    .setVibrate(new long[] {1000,1000,1000,1000,1000})
                                    .getNotification();

                            // Day and hour are saved before notifying so the next alarm today
                            // inside the window takes the skip branch; apply writes in the
                            // background.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("gosterilenTarih",gun);
                            editor.putInt("gosterilenSaat",saat);
                            editor.apply();
                            // Tag "bildirim_yeni" with id 0 makes a new notification replace one
                            // still on screen.
                            bildirimYoneticisi.notify("bildirim_yeni",0,bildirim);
                        }
                    }
                    // Receives a running flag and an error code from Service; only a true flag is
                    // acted on.
                    @Override
                    public void isServiceRunning(Boolean bool, int hata) {
                        // Servisin çalıştığını anlamak için yazılmış kod bloğu. stringleşen tarih ayarlanan alana atılmaktadır.
                        if (bool){
                            // The month is zero-based, so a query on the 2nd of March stores
                            // "2/2/" followed by the year.
                            sonSorguTarihi = gun+"/"+ finalAy +"/"+ yil;
                        }
                    }
                });
                // Queries the previous-month period with the stored credentials; rows arrive in
                // servisCevap above.
                genelServis.getGenelPerformans(donem,tc,sifre,kurum_kodu);
            }
        }

    }
    // Sunucu tarafında doğrulanabilmesi için tarih ve saate bağlı SHA-1 parola üretimi.
    private static String encryptPassword(){
        String parola = "",gun2,ay2,saat2,dakika2;
        Calendar cal = Calendar.getInstance();
        int ay = cal.get(Calendar.MONTH);
        int gun = cal.get(Calendar.DAY_OF_MONTH);
        int saat = cal.get(Calendar.HOUR_OF_DAY);
        // The minute becomes a five-minute slot from 0 to 11, so 37 gives 7 and the token stays
        // the same for five minutes.
        int dakika = cal.get(Calendar.MINUTE)/5;
        int yil = cal.get(Calendar.YEAR);

        // Months 1 to 9 get a leading zero, giving two digits from "01" to "12".
        if (ay+1 == 1 || ay+1 == 2 || ay+1 == 3 || ay+1 == 4 || ay+1 == 5 || ay+1 == 6 || ay+1 == 7 || ay+1 == 8 || ay+1 == 9) {
            ay2 = "0"+(ay+1);
        } else {
            ay2 = String.valueOf(ay+1);
        }

        if (gun == 1 || gun == 2 || gun == 3 || gun == 4 || gun == 5 || gun == 6 || gun == 7 || gun == 8 || gun == 9) {
            gun2 = "0"+gun;
        } else {
            gun2 = String.valueOf(gun);
        }

        // Hours 1 to 9 get a leading zero.
        if (saat == 1 || saat == 2 || saat == 3 || saat == 4 || saat == 5 || saat == 6 || saat == 7 || saat == 8 || saat == 9) {
            saat2 = "0"+saat;
        } else {
            saat2 = String.valueOf(saat);
        }

        // Slots 0 to 9 are padded to two digits; 10 and 11 are used as they are.
        if (dakika == 0 || dakika == 1 || dakika == 2 || dakika == 3 || dakika == 4 || dakika == 5 || dakika == 6 || dakika == 7 || dakika == 8 || dakika == 9) {
            dakika2 = "0"+dakika;
        } else {
            dakika2 = String.valueOf(dakika);
        }

        // The fixed prefix is followed by year, month, day, hour and slot; for March, day 5, 14:37
        // it appends the year and then "03", "05", "14", "07".
        parola = ("PASSWORD_SALT_PLACEHOLDER"+yil+ay2+gun2+ saat2+dakika2);

        String sha1="";
        try
        {
            // SHA-1 and UTF-8 are required on every Java platform; if either catch did run, the
            // method would return "" and the URL would carry an empty token.
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            crypt.update(parola.getBytes("UTF-8"));
            // SHA-1 yields 20 bytes, so the token is 40 lowercase hex characters.
            sha1 = byteToHex(crypt.digest());
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return sha1;
    }
    // Byte dizisini onaltılık (hex) metne çevirir.
    private static String byteToHex(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // For a Byte argument %x adds 256 to negative values, so -1 prints as "ff" and each
            // byte gives exactly two characters.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    // Kayıtlı registration id döndürülür; bulunamazsa veya uygulama versiyonu değişmişse boş döner.
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);
        // The default "" makes a missing id return "" straight away.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // Uygulama versiyonu değiştiğinde  registration id yeniden oluşturulur.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context.getApplicationContext());
        // After an app update the stored version differs from versionCode, so the old id is not
        // sent.
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; the unchecked exception would escape the
            // log thread, which catches only IOException and JSONException.
            throw new RuntimeException("Paket versiyonu bulunamadı: " + e);
        }
    }
}
