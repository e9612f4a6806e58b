/*
 * Wires the main screen's buttons to their screens and toggles the static service flag through
 * RegisterApp. While the switch is on, it keeps one static AndroidWebServer on port 8080 and hands
 * it this activity, whose Send methods send SMS, place calls, check the security code and start a
 * karekod scan. Scan and image results come back in onActivityResult and are left in shared
 * preferences. onCreate must run first, since it sets the static context and the preference
 * handles these methods use.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.dorvivo.hizir.hizirasist.Barcode.StokOzet;
import com.dorvivo.hizir.hizirasist.HastaKabul.KabulEdilenHastalarActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.GenelPerformans.GenelPerformans;
import com.dorvivo.hizir.hizirasist.MHRS.Mhrs_Activity;
import com.dorvivo.hizir.hizirasist.Sms.AndroidWebServer;
import com.dorvivo.hizir.hizirasist.Sms.Send;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The main screen: opens every screen, turns the kiosk service on and off, and runs the phone
 * gateway (the web server the desktop program posts to) while its switch is on.
 */
public class MainActivity extends AppCompatActivity implements Send {
    /**
     * Set to the application context in each onCreate; it is null until the first onCreate has
     * run.
     */
    public static Context context;
    /**
     * Kept static, so it survives a rebuilt activity while the process lives; it starts false, and
     * only the floating button flips it.
     */
    public static boolean servis = false;
    public static Uri photoUri;
    static final int PORT = 8080;
    public static final int KAREKOD_TARAMA = 0x0000c0de, GALERI = 96, KAMERA = 99;
    /**
     * The group separator character that ends a variable-length field in a GS1 karekod.
     */
    static final char GS = '\u001d';
    /**
     * Static, so one server outlives the activity that started it; startAndroidWebServer reuses it
     * while it is alive.
     */
    static AndroidWebServer server;
    /**
     * preferences holds kurum_kodu, guvenlik_kodu, sms_ip and the scan data; prefs holds
     * hizirasistanurl, sms1 and image.
     */
    SharedPreferences preferences, prefs;
    FloatingActionButton hastaKabulButton;
    SwitchCompat smsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = getApplicationContext();
        preferences = getSharedPreferences("strFile", Context.MODE_PRIVATE);
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        if (!prefs.contains("hizirasistanurl")) {
            prefs.edit().putString("hizirasistanurl", getString(R.string.hizirasistanurl)).commit();
        }

        ekranAc(R.id.ayarlarButton, Ayarlar.class);
        ekranAc(R.id.ahSorgulamaButton, AHSorgulama.class);
        ekranAc(R.id.performansButton, GenelPerformans.class);
        ekranAc(R.id.mhrsButton, Mhrs_Activity.class);
        ekranAc(R.id.kabulButton, KabulEdilenHastalarActivity.class);

        hastaKabulButton = (FloatingActionButton) findViewById(R.id.hastaKabulButton);
        hastaKabulButton.setBackgroundTintList(ContextCompat.getColorStateList(this, servis ? R.color.colorGreen : R.color.colorRed));
        hastaKabulButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, and the new value goes to RegisterApp with the
                // version code and the saved institution code, empty when none is saved.
                servis = !servis;
                new RegisterApp(context, GoogleCloudMessaging.getInstance(MainActivity.this), uygulamaVersiyonu(), servis,
                        preferences.getString("kurum_kodu", ""), MainActivity.this).execute();
            }
        });

        smsSwitch = (SwitchCompat) findViewById(R.id.smsSwitch);
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire the listener, and the server is started once here.
        smsSwitch.setChecked(prefs.getBoolean("sms1", false));
        if (smsSwitch.isChecked()) {
            startAndroidWebServer();
        }
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("sms1", isChecked).commit();
                if (isChecked) {
                    startAndroidWebServer();
                } else if (server != null) {
                    server.stop();
                    server = null;
                }
            }
        });
    }

    private void ekranAc(int id, final Class<?> ekran) {
        ((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ekran));
            }
        });
    }

    private int uygulamaVersiyonu() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Paket versiyonu bulunamadı: " + e);
        }
    }

    @Override
    public int mesajGonder(String gsm, String otpMesaj, String otpGuvenlik) {
        // Returns 2 for a wrong security code, 1 once the parts are handed to SmsManager and 0
        // when sending throws. No sent or delivery intents are given, so 1 does not mean the
        // message arrived.
        if (!kodKontrolu(otpGuvenlik)) {
            return 2;
        }
        try {
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<String> parcalar = smsManager.divideMessage(otpMesaj);
            smsManager.sendMultipartTextMessage(gsm, null, parcalar, null, null);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Boolean telefonuAra(String telefon) {
        try {
            // Any failure to start the call, such as a missing call permission, is caught and
            // reported as false.
            Intent arama = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telefon));
            arama.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(arama);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean startAndroidWebServer() {
        try {
            // A live server is kept; mainActivity is set on every call, so it always points at the
            // latest activity instance.
            if (server == null || !server.isAlive()) {
                server = new AndroidWebServer(PORT);
                server.start();
            }
            server.mainActivity = this;
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            preferences.edit().putString("sms_ip", ip + ":" + PORT).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If start threw, the field holds a server that is not alive, so this returns false.
        return server != null && server.isAlive();
    }

    @Override
    public boolean kodKontrolu(String guvenlikKodu) {
        // Both the given code and a saved one must be present; with nothing saved, no code
        // matches.
        return guvenlikKodu != null && guvenlikKodu.equals(preferences.getString("guvenlik_kodu", null));
    }

    @Override
    public Context scanQR() {
        // Posted to the UI thread because the caller may be on another thread. This returns at
        // once, before the scan ends, and the result arrives in onActivityResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), KAREKOD_TARAMA);
            }
        });
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean tamam = resultCode == RESULT_OK;
        if (requestCode == KAREKOD_TARAMA) {
            // A cancelled or empty scan stores an empty StokOzet, so the stored data is replaced
            // rather than left over from the previous scan.
            karekodKaydet(tamam && data != null ? karekodCoz(data.getStringExtra("SCAN_RESULT")) : new StokOzet());
        } else if (requestCode == GALERI || requestCode == KAMERA) {
            // Camera results use the static photoUri and gallery results the Uri in data; "bos" is
            // stored when there is no image or the result is not OK.
            Uri resim = requestCode == KAMERA ? photoUri : (data == null ? null : data.getData());
            prefs.edit().putString("image", tamam && resim != null ? resim.toString() : "bos").commit();
        }
    }

    /** Stores the scan as the JSON array the gateway waits for; a failed scan stores nulls. */
    void karekodKaydet(StokOzet ozet) {
        // Positions are fixed as GTIN, serial, lot, expiry, dose, HL7 code and unit breakdown, so
        // a reader must index in this order.
        JSONArray dizi = new JSONArray();
        dizi.put(ozet.Gtin).put(ozet.SeriNo).put(ozet.PartiNo).put(ozet.SonKullanmaTarihi)
                .put(ozet.Doz).put(ozet.Hl7Kodu).put(ozet.BirimKirilimDegerleri);
        preferences.edit().putString("data", dizi.toString()).commit();
    }

    /**
     * Reads a GS1 karekod: AI 01 GTIN (14 digits), 17 expiry (YYMMDD), 21 serial number and 10
     * lot, the last two ending at the GS character or at the end. Unknown content gives an empty
     * StokOzet.
     */
    static StokOzet karekodCoz(String karekod) {
        StokOzet ozet = new StokOzet();
        if (karekod == null) {
            return ozet;
        }
        int i = 0;
        // Each pass needs two characters for an application identifier; a single leftover
        // character at the end is ignored, and a separator after a fixed-length field is simply
        // skipped.
        while (i + 2 <= karekod.length()) {
            if (karekod.charAt(i) == GS) {
                i++;
                continue;
            }
            String ai = karekod.substring(i, i + 2);
            i += 2;
            int son;
            if (ai.equals("01") || ai.equals("17")) {
                // Fixed fields are cut at the end of the text, so a short GTIN is taken as far as
                // it goes.
                son = Math.min(i + (ai.equals("01") ? 14 : 6), karekod.length());
            } else if (ai.equals("21") || ai.equals("10")) {
                son = karekod.indexOf(GS, i);
                son = son < 0 ? karekod.length() : son;
            } else {
                // An unknown identifier discards everything read so far and returns a fresh, empty
                // StokOzet.
                return new StokOzet();
            }
            String deger = karekod.substring(i, son);
            if (ai.equals("01")) {
                ozet.setGtin(deger);
            } else if (ai.equals("17")) {
                ozet.setSonKullanmaTarihi(deger);
            } else if (ai.equals("21")) {
                ozet.setSeriNo(deger);
            } else {
                ozet.setPartiNo(deger);
            }
            // Example: 01, 14 digits, 17, 6 digits, 21ABC, GS, 10L7. This gives the GTIN from
            // index 2 to 16 and the expiry from 18 to 24. The serial ABC runs up to the GS, which
            // the next pass skips, and the lot L7 runs to the end.
            i = son;
        }
        return ozet;
    }
}
