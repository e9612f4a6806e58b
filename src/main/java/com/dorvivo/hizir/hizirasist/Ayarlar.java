/*
 * Settings screen that fills its edit fields from the "strFile" preferences, writes them back when
 * the save button is pressed, and then returns to MainActivity. After a save, if kurum_kodu, tc
 * and sifre are all non-empty, it schedules two repeating wake-up broadcasts: one to AlarmReceiver
 * from 08:00 and one to AlarmMHRSReceiver from 08:30. Both broadcasts use PendingIntents built in
 * onCreate. A second button opens a confirmation dialog that replaces the security code with six
 * random digits and stores it at once, without waiting for save. The String fields mirror the
 * stored values and are refreshed from the views on each save.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Calendar;

public class Ayarlar extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These empty-string defaults make a missing guvenlik_kodu or bilgisayar_ip key show as an
     * empty field. The other String fields start as null, so their missing keys read back as null.
     */
    String guvenlik_kodu = "";
    String bilgisayar_ip = "";
    EditText bilgisayar_ip_et;
    EditText kurum_kodu_et;
    EditText sms_ip_et;
    EditText guvenlik_kodu_et;
    EditText tc_et;
    EditText sifre_et;
    Button kaydet;
    SharedPreferences preferences;

    String kurum_kodu;
    String sms_ip;
    /**
     * Loaded with default 20 and written back unchanged on every save, since nothing in this class
     * edits it.
     */
    int sure;
    String tc;
    String sifre;
    Button kod_degistir;
    /**
     * Created once in onCreate and reused by start and startMHRS, so those methods rely on
     * onCreate having run first.
     */
    private PendingIntent pendingIntentKds;
    private PendingIntent pendingIntentMhrs;
    TextView link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);
        kurum_kodu_et = (EditText) findViewById(R.id.kurum_kodu_et);
        sms_ip_et = (EditText) findViewById(R.id.smsIp_et);
        guvenlik_kodu_et = (EditText) findViewById(R.id.guvenlikKodu_et);
        tc_et = (EditText) findViewById(R.id.tc_et);
        sifre_et = (EditText) findViewById(R.id.sifre_et);
        bilgisayar_ip_et = (EditText) findViewById(R.id.ipadresi_et);
        kaydet = (Button) findViewById(R.id.kaydet);
        kod_degistir = (Button) findViewById(R.id.kodDegistir);
        link = (TextView)findViewById(R.id.link);
        link.setText("https://play.google.com/store/apps/details?id=com.google.zxing.client.android&hl=tr");
        // CallReceiver reads bilgisayar_ip from this same "strFile" file, so the value saved here
        // decides which computer it connects to.
        preferences = getSharedPreferences("strFile", Context.MODE_PRIVATE);

            guvenlik_kodu = preferences.getString("guvenlik_kodu", guvenlik_kodu);
            guvenlik_kodu_et.setText(guvenlik_kodu);
        kurum_kodu = preferences.getString("kurum_kodu", kurum_kodu);
        sms_ip = preferences.getString("sms_ip", sms_ip);

        bilgisayar_ip = preferences.getString("bilgisayar_ip",bilgisayar_ip);
        // A stored value may carry a port after a colon, and only the part before the first colon
        // is shown, so "host:port" becomes "host". A later save then stores the shown text without
        // the port.
        if (sms_ip!=null){
            sms_ip = sms_ip.split(":")[0];

        }
        sure = preferences.getInt("sure", 20);
        tc = preferences.getString("tc", tc);
        sifre = preferences.getString("sifre", sifre);

            kurum_kodu_et.setText(kurum_kodu);
            sms_ip_et.setText(sms_ip);
            sifre_et.setText(sifre);
            tc_et.setText(tc);
        bilgisayar_ip_et.setText(bilgisayar_ip);
        kod_degistir.setText("Güvenlik Kodunu Değiştir");

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // Both PendingIntents use request code 0, but their intents name different receiver
        // classes, so the system keeps them as separate alarms.
        pendingIntentKds = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        Intent alarmIntentMHRS = new Intent(this, AlarmMHRSReceiver.class);
        pendingIntentMhrs = PendingIntent.getBroadcast(this, 0, alarmIntentMHRS, 0);

        kaydet.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Every field is read at click time, including a
                                               // code the dialog has just placed in
                                               // guvenlik_kodu_et.
                                               kurum_kodu = kurum_kodu_et.getText().toString();
                                               sms_ip = sms_ip_et.getText().toString();
                                               tc = tc_et.getText().toString();
                                               sifre = sifre_et.getText().toString();
                                               guvenlik_kodu = guvenlik_kodu_et.getText().toString();
                                               bilgisayar_ip = bilgisayar_ip_et.getText().toString();

                                               SharedPreferences.Editor editor = preferences.edit();
                                               editor.putString("kurum_kodu", kurum_kodu);
                                               editor.putString("sms_ip", sms_ip);
                                               editor.putInt("sure", sure);
                                               editor.putString("guvenlik_kodu", guvenlik_kodu.toString());
                                               editor.putString("tc", tc);
                                               editor.putString("sifre", sifre);
                                               editor.putString("bilgisayar_ip", bilgisayar_ip);
                                               // commit writes synchronously, so the getString
                                               // checks below already see the values just saved.
                                               editor.commit();

                                               ProgressDialog pd = new ProgressDialog(Ayarlar.this);
                                               try {
                                                   Thread.sleep(5);
                                               } catch (InterruptedException e) {
                                                   e.printStackTrace();
                                               }
                                               Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                               // CLEAR_TOP brings back an existing MainActivity and
                                               // removes the activities above it. finish then
                                               // closes this screen, while the rest of this handler
                                               // still runs.
                                               i.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                               startActivity(i);
                                               finish();
                                               // The AlarmMHRSReceiver schedule needs kurum_kodu,
                                               // tc and sifre all non-empty; any empty field skips
                                               // it.
                                               if (!preferences.getString("kurum_kodu", kurum_kodu).equals("") && !preferences.getString("tc", tc).equals("") && !preferences.getString("sifre", sifre).equals("")) {
                                                   startMHRS();
                                               }
                                               // The same test guards the AlarmReceiver schedule,
                                               // so both alarms are set together or not at all.
                                               if (!preferences.getString("kurum_kodu", kurum_kodu).equals("") && !preferences.getString("tc", tc).equals("") && !preferences.getString("sifre", sifre).equals("")) {
                                                   start();
                                               }
                                           }
                                       });
kod_degistir.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        kodDegistir();
    }
});
        }


    /**
     * Builds six characters, each a digit 0-9 from SecureRandom, so leading zeros are kept, e.g.
     * "048213". It also overwrites the guvenlik_kodu field as a side effect.
     */
    private String randomBul() {
        guvenlik_kodu = "";
        SecureRandom r = new SecureRandom();
        for(int i=1;i<=6;i++)
            guvenlik_kodu += r.nextInt(10);
        return guvenlik_kodu;
    }

    /**
     * Shows the confirmation dialog. evet generates, commits and displays a new code in one step,
     * while hayir cancels and leaves the stored code unchanged.
     */
    public void kodDegistir() {

        final Dialog dialog = new Dialog(Ayarlar.this);
        dialog.setTitle("UYARI!");
        dialog.setContentView(R.layout.custom_dialog);
        final Button evet = (Button) dialog.findViewById(R.id.evet);
        final Button hayir = (Button) dialog.findViewById(R.id.hayir);

        dialog.show();

        evet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                guvenlik_kodu = randomBul();
                editor.putString("guvenlik_kodu", guvenlik_kodu);
                editor.commit();
                guvenlik_kodu_et.setText("" + guvenlik_kodu);
                dialog.dismiss();
            }
        });
        hayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Sets the trigger to 08:00 today, keeping the current seconds and milliseconds. If that time
     * has already passed, the first alarm fires right away and then repeats.
     */
    public void start(){

        // set the alarm to start at 08:00
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 00);

        // get a reference to the system AlarmManager
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Requires only that all three keys resolve to non-null values. Empty strings pass this
        // test; the save handler's own check is what excludes them.
        if(preferences.getString("kurum_kodu", kurum_kodu) != null && preferences.getString("tc", tc) != null && preferences.getString("sifre", sifre) != null) {


            // set the repeating alarm
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 36500000L, pendingIntentKds);
        }
    }

    /**
     * Schedules the same way as start but from 08:30, and without the preference check.
     */
    public void startMHRS(){

        // set the alarm to start at 08:30
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);

        // get a reference to the system AlarmManager
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);


        // set the repeating alarm that will be fired every 10 hours
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),1000*60*60*10,pendingIntentMhrs);

    }
    /**
     * super.onBackPressed already finishes this activity. The explicit MainActivity start with
     * CLEAR_TOP makes back land on the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
