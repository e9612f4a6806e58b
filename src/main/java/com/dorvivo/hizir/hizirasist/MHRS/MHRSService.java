/*
 * Queries appointments for one institution and physician over a date range through a SOAP binding
 * and hands the response to a MhrsServiceCallBack. The constructor stores the credentials, formats
 * today's date with a two-digit day and month, and immediately starts a single-day query whose
 * answer goes to callBack. servisTopluBaslat reuses those stored today values as the range start,
 * takes the end date from its arguments, and reports to callBackToplu. Each query runs on its own
 * new thread, so callbacks arrive off the main thread and callers must post any UI work
 * themselves.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Formatter;

public class MHRSService extends Service {

    //------------------------------TOBP WEB SERVİS PARAMETRELERİ-------------------------------

    private MhrsServiceCallBack _mhrsservicecallback;

    /**
     * Parsed from the constructor's strings and sent both as the login identity and as the
     * physician in every request.
     */
    Long HekimTc;
    int Kurum_kodu;
    String Sifre;
    /**
     * Today's year and padded month and day, set once in the constructor and used as the range
     * start in servisTopluBaslat.
     */
    int yilSon;
    String aySon, gunSon;
    Context context;

    public MHRSService(MhrsServiceCallBack mhrsservicecallback, String tc, String kurumKodu, String sifre, Context ctx) {

        _mhrsservicecallback = mhrsservicecallback;

        // Long.valueOf and Integer.parseInt throw NumberFormatException for text that is not a
        // number, so construction fails before any query starts.
        HekimTc = Long.valueOf(tc);
        Kurum_kodu = Integer.parseInt(kurumKodu);
        Sifre = sifre;
        context = ctx;

        Calendar calendar = Calendar.getInstance();
        int sorgula_ay_son = calendar.get(Calendar.MONTH) + 1;
        int sorgula_gun_son = calendar.get(Calendar.DATE);
        yilSon = calendar.get(Calendar.YEAR);
        // Gün son

        // Gün 2 haneli olmasına bakılıyor
        if (sorgula_gun_son == 1 || sorgula_gun_son == 2 || sorgula_gun_son == 3
                || sorgula_gun_son == 4 || sorgula_gun_son == 5 || sorgula_gun_son == 6
                || sorgula_gun_son == 7 || sorgula_gun_son == 8 || sorgula_gun_son == 9) {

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
        // Construction itself starts a query, so every new instance sends one request for today's
        // date.
        servisBaslat(gunSon, aySon, yilSon);
    }

    public void servisBaslat(String gun, String ay, int yil){

        // The password goes out as the lowercase hex SHA-1 digest from encryptPassword rather than
        // as entered.
        final TOWYetkilendirmeGirisBilgileriType yetkilendirmeGirisBilgileriType =
                new TOWYetkilendirmeGirisBilgileriType(
                        HekimTc,
                        MHRSService.encryptPassword(Sifre),
                        1);

        // The range covers the whole given day, e.g. gun "07", ay "03", yil Y gives 07.03.Y 00:00
        // to 07.03.Y 23:59.
        final TOWTarihBilgileriType tarihBilgileriType = new TOWTarihBilgileriType(gun + "." + ay + "." + yil + " 00:00",gun + "." + ay + "." + yil + " 23:59");

        final TOWKurumBilgileriType kurumBilgileriType = new TOWKurumBilgileriType(Kurum_kodu, HekimTc);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as an empty response, so if the call throws the callback still gets an
                // object with a null TemelCevapBilgileri and no entries.
                TOWKurumRandevuSorgulamaObjCevapType kurumRandevuSorgulamaObjCevapType = new TOWKurumRandevuSorgulamaObjCevapType();

                TOWMhrsWebServiceSoapBinding servis = new TOWMhrsWebServiceSoapBinding();
                try {
                    kurumRandevuSorgulamaObjCevapType = servis.KurumRandevuSorgulamaObj(yetkilendirmeGirisBilgileriType,
                            kurumBilgileriType,
                            106,
                            HekimTc,
                            tarihBilgileriType,
                            0,
                            0);

                    if (kurumRandevuSorgulamaObjCevapType.TemelCevapBilgileri.ServisBasarisi) {
                            Thread.sleep(200);
                    }
                } catch (Exception e) {
                    // Failures are only printed; execution falls through to the callback either
                    // way.
                    e.printStackTrace();
                }

                _mhrsservicecallback.callBack(kurumRandevuSorgulamaObjCevapType);
            }
        });

        thread.start();
    }

    public void servisTopluBaslat(String gun,String ay,int yil){




        final TOWYetkilendirmeGirisBilgileriType yetkilendirmeGirisBilgileriType =
                new TOWYetkilendirmeGirisBilgileriType(HekimTc,
                        MHRSService.encryptPassword(Sifre),
                        1);

        // Start is the today value stored by the constructor and end is the caller's date at
        // 23:59, so the span runs from today's midnight to the end of the given day.
        final TOWTarihBilgileriType tarihBilgileriType = new TOWTarihBilgileriType(gunSon + "." + aySon + "." + yilSon + " 00:00",
                gun + "." + ay + "." + yil  + " 23:59");

         final TOWKurumBilgileriType kurumBilgileriType = new TOWKurumBilgileriType(Kurum_kodu,HekimTc);

        new Thread(new Runnable() {
            @Override
            public void run() {

                TOWKurumRandevuSorgulamaObjCevapType kurumRandevuSorgulamaObjCevapType = new TOWKurumRandevuSorgulamaObjCevapType();

                TOWMhrsWebServiceSoapBinding servis = new TOWMhrsWebServiceSoapBinding();
                try {
                    kurumRandevuSorgulamaObjCevapType = servis.KurumRandevuSorgulamaObj(yetkilendirmeGirisBilgileriType,
                            kurumBilgileriType,
                            106,
                            HekimTc,
                            tarihBilgileriType,
                            0,
                            0);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // On failure the receiver gets the empty default response built above.
                _mhrsservicecallback.callBackToplu(kurumRandevuSorgulamaObjCevapType);
            }
        }).start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }


    /**
     * Returns the SHA-1 digest of the UTF-8 bytes as 40 lowercase hex characters, or an empty
     * string if the algorithm or encoding is unavailable.
     */
    private static String encryptPassword(String passwordToHash) {
        String generatedPassword = "";
        try {
            // Create MessageDigest instance for SHA-1
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            //Reset
            crypt.reset();
            //Update input string in message digest
            crypt.update(passwordToHash.getBytes("UTF-8"));
            //Converts message digest value in base 16 (hex)
            generatedPassword = byteToHex(crypt.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return generatedPassword;
    }

    /**
     * Each byte becomes two hex digits; %x on a Byte prints negative values as unsigned, so -1
     * gives ff rather than a minus sign.
     */
    private static String byteToHex(byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

}
