/*
 * Reacts to phone-state broadcasts when three conditions hold: a computer IP is stored in
 * "strFile", the "sms1" flag in "prefs" is true, and the device is on Wi-Fi. It then registers a
 * PhoneStateListener for the new state. On ringing, the listener trims the incoming number taken
 * from the broadcast intent and hands it to kisiyiBul, which runs service on a new thread. service
 * connects to SQL Server through jTDS at the stored IP, looks up AD and SOYAD by phone number, and
 * opens ArayaniGosterActivity for each match. Static fields carry the last state and listener
 * across receiver instances, while instance fields pass the context, intent and number along this
 * chain.
 */
package com.dorvivo.hizir.hizirasist;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Shared across instances, so a repeated broadcast with the same EXTRA_STATE is ignored. For
     * example, RINGING after RINGING does nothing, while IDLE after RINGING passes.
     */
    private static String mLastState;
    private static PhoneStateListener sonDinleyici;
    Context context;
    Intent intent;
    SharedPreferences preferences;
    SharedPreferences prefs;
    String sql_ip="";

    String driver;
    String url;
    String userName;
    String password ;
    String telefon_numarasi;
    Connection conn=null;
    String z="";
    Boolean isSuccess = false;
              Boolean aktif = false;

    /**
     * Fixes the jTDS driver class and the login values. sql_ip stays empty until onReceive reads
     * it from preferences.
     */
    public CallReceiver(){
        sql_ip = "";
        driver = "net.sourceforge.jtds.jdbc.Driver";
        userName = "sa";
        password = "<DB_PASSWORD>";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
        preferences = context.getApplicationContext().getSharedPreferences("strFile", Context.MODE_PRIVATE);
        prefs = context.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        sql_ip = preferences.getString("bilgisayar_ip",sql_ip);
        // Both conditions must hold: a non-empty bilgisayar_ip and sms1 set to true. The current
        // field values serve as defaults for absent keys.
        aktif = prefs.getBoolean("sms1",aktif);
        if (!sql_ip.equals("")&&aktif) {
            if (isConnectedInWifi()) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (!state.equals(mLastState)) {
                    mLastState = state;
                    TelephonyManager tmgr = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    MyPhoneStateListener PhoneListener = new MyPhoneStateListener();
                    // the previous broadcast's listener stops, so each state change is heard once
                    if (sonDinleyici != null) {
                        tmgr.listen(sonDinleyici, PhoneStateListener.LISTEN_NONE);
                    }
                    sonDinleyici = PhoneListener;
                    tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }

    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The number comes from the stored broadcast intent's "incoming_number" extra,
                    // not from the callback argument. A null extra skips the lookup.
                    String phoneNr = intent.getStringExtra("incoming_number");
                    // In the trim below, a number containing "+" loses its first three characters
                    // and any other number loses one, so "+905321" and "05321" both become "5321".
                    if (phoneNr != null) {
                        // strip the country code or the leading zero
                        if (phoneNr.contains("+"))
                            phoneNr = phoneNr.substring(3);
                        else
                            phoneNr = phoneNr.substring(1);
                        Log.d("phone"," "+phoneNr);
                        kisiyiBul(phoneNr);

                    }
                    break;
            }
        }
    }

    /**
     * Stores the trimmed number and builds the jTDS URL from sql_ip, then runs service on a new
     * thread so the blocking JDBC work stays off the callback's thread.
     */
    private void kisiyiBul(String phoneNr) {

        telefon_numarasi = phoneNr;
        url = "jdbc:jtds:sqlserver://"+ sql_ip+"/HIZIR;databaseName=TestDB";

        new Thread(new Runnable() {
            public void run() {
                service();
            }
        }).start();

    }


    /**
     * Returns true only when an active network exists, is available and connected, Wi-Fi is
     * switched on, and the active network's type name is "WIFI". Mobile data alone returns false.
     */
    public boolean isConnectedInWifi() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected() && wifiManager.isWifiEnabled() && networkInfo.getTypeName().equals("WIFI");

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void service(){
        try
        {
            try {
                // Loads the driver class by name. Loading failures are only printed; getConnection
                // then throws an SQLException, which the outer catch handles.
                Class.forName(driver).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            conn = DriverManager.getConnection(url,userName,password);
            Log.d("conn",":"+conn);

            try {
                if (conn!=null) {
                // Follows the phone number through the first matching row of
                // DTY_HASTA_OZLUK_TELEFON, then GP_HASTA_OZLUK, then GP_HASTA_KAYIT, to reach AD
                // and SOYAD. The number is bound as a parameter.
                String query = "SELECT AD,SOYAD FROM GP_HASTA_KAYIT WHERE HASTA_KAYIT_ID=(Select HASTA_KAYIT from GP_HASTA_OZLUK where(HASTA_OZLUK_ID=(Select TOP 1 HASTA_OZLUK from DTY_HASTA_OZLUK_TELEFON Where TELEFON=?)));";
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, telefon_numarasi);
                ResultSet rs = stmt.executeQuery();
                // Each returned row starts its own ArayaniGosterActivity, and no row shows
                // nothing. NEW_TASK is needed because the start comes from a receiver context, not
                // an activity.
                while (rs.next()) {
                    String ad = rs.getString("AD");
                    String soyad = rs.getString("SOYAD");
                    try {
                        Intent i = new Intent(context.getApplicationContext(), ArayaniGosterActivity.class);
                        i.putExtra("ad", ad);
                        i.putExtra("soyad", soyad);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } catch (Exception ignored) {

                    }
                }
                // z and isSuccess only record the outcome, which is logged below.
                z = "Login successfull";
                isSuccess = true;
            }}
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }
            Log.d("z=", "z=" + z);

        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        // Closes the connection whether or not the query succeeded.
        try {
            if (conn != null)
                conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
