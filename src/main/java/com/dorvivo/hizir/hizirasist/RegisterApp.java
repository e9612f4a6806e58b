/*
 * Background task that registers the device with Google Cloud Messaging and reports its
 * kiosk-service state to a backend, then updates the UI from the reply. doInBackground gets a
 * registration id, posts a JSON body authenticated by a time-based SHA-1 token, and saves the id
 * with the app version. The reply text lands in the static cevap, which onPostExecute reads on the
 * UI thread to tint the button, show a toast, clear the stored patient or reset
 * MainActivity.servis, and finally relaunch MainActivity. Most state is static and filled by the
 * constructor, so sendRegistrationIdToBackend depends on an instance having been built first.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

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

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApp extends AsyncTask<Void, Void, String> {
        // Google project id
        final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
        /**
         * Set by doInBackground before sendRegistrationIdToBackend reads it as cihaz_id.
         */
        static String regid = null;
        Context ctx;
        GoogleCloudMessaging gcm;
        static SharedPreferences prefs, preferences, hastalar;
        /**
         * Last reply body from the backend; onPostExecute compares it with "OK" and with the empty
         * string.
         */
        static String cevap = "";
        private static int appVersion;
        private static Boolean aktif;
        public static String kurum_kodu;
        static String android_id;
        static String androidOS;
        Activity activity;
        FloatingActionButton hastaKabulButton;

        public RegisterApp(Context context, GoogleCloudMessaging gcm, int appVersion, Boolean aktif, String kurum_kodu, Activity activity) {
            this.ctx = context;
            this.gcm = gcm;
            // These fields are static, so each new task overwrites the values every other instance
            // and the static sender see.
            this.appVersion = appVersion;
            this.aktif = aktif;
            this.kurum_kodu = kurum_kodu;
            this.activity=activity;
            // The passed activity must contain a view with this id, cast to FloatingActionButton.
            hastaKabulButton=(FloatingActionButton) activity.findViewById(R.id.hastaKabulButton);
            prefs = ctx.getApplicationContext().getSharedPreferences("prefs",
                    Context.MODE_PRIVATE);
            preferences = ctx.getSharedPreferences("strFile", Context.MODE_PRIVATE);
            hastalar = ctx.getSharedPreferences("hastalar", Context.MODE_PRIVATE);
            android_id = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            androidOS= Build.VERSION.RELEASE;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg = "";
            try {
                // Falls back to the shared instance when no client was passed in.
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(ctx);
                }
                // register does network I/O, which is why it runs in doInBackground; an
                // IOException skips both the send and the store and the returned message carries
                // the error.
                regid = gcm.register(PROJECT_ID);
                msg = "Registration ID=" + regid;
                // The send catches its own IOException and JSONException, so the id is still
                // stored if the post fails.
                sendRegistrationIdToBackend();
                storeRegistrationId(ctx, regid);
            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();

            }
            return msg;
        }

        private void storeRegistrationId(Context context, String regid) {
            // commit writes synchronously, acceptable here because this runs off the UI thread.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", regid);
            editor.putInt("appVersion", appVersion);
            editor.commit();

        }

        public static void sendRegistrationIdToBackend() {
            try {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the month + 1 below.
                int month = calendar.get(Calendar.MONTH);
                int gun = calendar.get(Calendar.DAY_OF_MONTH);
                int saat = calendar.get(Calendar.HOUR_OF_DAY);
                // Five-minute slot 0 to 11; minute 37 gives 7, padded to "07".
                int dakika = calendar.get(Calendar.MINUTE) / 5;
                int yil = calendar.get(Calendar.YEAR);
                String dakikaStr, saatStr, gunStr, monthStr;

                // Pads months 1 to 9 with a leading zero, so index 2 becomes "03" and index 11
                // becomes "12".
                if ((month + 1 == 1) || (month + 1 == 2) || (month + 1 == 3)
                        || (month + 1 == 4) || (month + 1 == 5)
                        || (month + 1 == 6) || (month + 1 == 7)
                        || (month + 1 == 8) || (month + 1 == 9)) {
                    monthStr = "0" + (month + 1);
                } else
                    monthStr = String.valueOf(month + 1);

                if ((gun == 1) || (gun == 2) || (gun == 3) || (gun == 4)
                        || (gun == 5) || (gun == 6) || (gun == 7) || (gun == 8)
                        || (gun == 9)) {
                    gunStr = "0" + gun;
                } else
                    gunStr = String.valueOf(gun);

                if ((saat == 0) || (saat == 1) || (saat == 2) || (saat == 3) || (saat == 4)
                        || (saat == 5) || (saat == 6) || (saat == 7)
                        || (saat == 8) || (saat == 9)) {
                    saatStr = "0" + saat;
                } else
                    saatStr = String.valueOf(saat);

                if ((dakika == 0) || (dakika == 1) || (dakika == 2)
                        || (dakika == 3) || (dakika == 4) || (dakika == 5)
                        || (dakika == 6) || (dakika == 7) || (dakika == 8)
                        || (dakika == 9)) {
                    dakikaStr = "0" + dakika;
                } else
                    dakikaStr = String.valueOf(dakika);

                // Time-based token: SHA-1 of salt + yyyyMMddHH + five-minute slot
                String sonuc = "YOUR_SECRET_SALT" + yil + monthStr
                        + gunStr+saatStr+dakikaStr;
                // At hour 9 in slot 7 the hashed text ends in "0907"; the server must compute the
                // same slot for the token to match.
                String parola = encryptPassword(sonuc);
                // Base URL comes from the "hizirasistanurl" preference; an empty or malformed
                // value throws MalformedURLException, caught below as an IOException.
                URL url = new URL(
                        prefs.getString("hizirasistanurl", "")+"/durumdegistir?Hizir="
                                + parola);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/json");
                conn.setRequestProperty("cache-control", "no-cache");
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("cihaz_id", regid);
                // Read from the "strFile" preferences, not the constructor argument; a missing or
                // non-numeric value makes parseInt throw NumberFormatException, which neither
                // catch handles.
                jsonObject.accumulate("kurum_id",Integer.parseInt(preferences.getString(
                        "kurum_kodu", "")));
                jsonObject.accumulate("platform", 2);
                // Requested state: true asks to start the kiosk service, false to stop it,
                // matching the toasts in onPostExecute.
                jsonObject.accumulate("aktif", aktif);
                jsonObject.accumulate("id", android_id);
                jsonObject.accumulate("api_ver", "0.4");
                jsonObject.accumulate("app_ver", "1.4.1");
                jsonObject.accumulate("cihaz_ver", androidOS);

                String body = jsonObject.toString();
                // Written in the platform default charset, since no encoding is given.
                OutputStreamWriter wr = new OutputStreamWriter(
                        conn.getOutputStream());
                wr.write(body);
                wr.close();

                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Lines are joined without separators, and cevap is updated on each one, so a
                // one-line reply "OK" leaves cevap as "OK".
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                    cevap = sb.toString();
                }
                rd.close();
                conn.disconnect();


            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only an exact "OK" counts as success; empty and any other reply take identical
            // failure paths.
            if (cevap.equals("OK")) {
                if (aktif==true) {
                    hastaKabulButton.setBackgroundTintList(ContextCompat.getColorStateList(activity,R.color.colorGreen));
                    Toast.makeText(ctx.getApplicationContext(), "Kiosk Servisi Başlatıldı", Toast.LENGTH_LONG).show();
                    cevap = "";
                    SharedPreferences.Editor editor = hastalar.edit();
                    // Putting null removes the "hasta" key from SharedPreferences.
                    editor.putString("hasta", null);
                    editor.commit();
                } else{
                    hastaKabulButton.setBackgroundTintList(ContextCompat.getColorStateList(activity,R.color.colorRed));
                    Toast.makeText(ctx.getApplicationContext(), "Kiosk Servisi Durduruldu", Toast.LENGTH_LONG).show();
                    cevap="";
                    SharedPreferences.Editor editor = hastalar.edit();
                    editor.putString("hasta", null);
                    editor.commit();
                }

            } else if (cevap.equals("")) {
                if (aktif==true) {
                    Toast.makeText(ctx.getApplicationContext(), "Kiosk Servisi Başlatılamadı", Toast.LENGTH_LONG).show();
                    MainActivity.servis=false;
                }else {
                    Toast.makeText(ctx.getApplicationContext(), "Kiosk Servisi Durdurulamadı.", Toast.LENGTH_LONG).show();
                    MainActivity.servis=true;
                }

            } else {
                if (aktif==true) {
                    Toast.makeText(ctx.getApplicationContext(), "Kiosk Servisi Başlatılamadı", Toast.LENGTH_LONG).show();
                    MainActivity.servis=false;
                }else {
                    Toast.makeText(ctx.getApplicationContext(), "Kiosk Servisi Durdurulamadı.", Toast.LENGTH_LONG).show();
                    MainActivity.servis=true;
                }
            }
            // NEW_TASK is needed when ctx is not an Activity; NO_HISTORY keeps this launch out of
            // the back stack.
            Intent i = new Intent(ctx, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            ctx.startActivity(i);

        }


    /**
     * Returns the lowercase hex SHA-1 of the UTF-8 bytes, always 40 characters on success and an
     * empty string if either exception is caught.
     */
    private static String encryptPassword(String password){
        String sha1 = "";
        try{
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            crypt.update(password.getBytes("UTF-8"));sha1 = byteToHex(crypt.digest());
        }

        catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sha1;
    }

    private static String byteToHex(final byte[] hash){
        Formatter formatter = new Formatter();

        // %02x prints each byte as two unsigned hex digits, so a byte of -1 becomes "ff" and 20
        // digest bytes give 40 characters.
        for (byte b : hash) {
            formatter.format("%02x", b);
        }

        String result = formatter.toString();
        formatter.close();
        return result;
    }
}
