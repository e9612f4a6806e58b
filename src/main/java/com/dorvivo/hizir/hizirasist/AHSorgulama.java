/*
 * Looks up the registered doctor and unit for the number typed into et_girilen_tc, using a remote
 * health service. onCreate loads the stored login values from the "strFile" preferences, binds the
 * views and wires the query button. Each press trims the input and starts a worker thread. The
 * thread sends the number as a query parameter, with the credentials in request headers, and
 * parses the single-line JSON reply. Results are copied into fields on the worker thread and then
 * shown by runnables posted to the UI thread. Network and parse errors are only printed.
 */
package com.dorvivo.hizir.hizirasist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AHSorgulama extends AppCompatActivity {
    /**
     * Bound in initViews and written only from runnables posted with runOnUiThread, since views
     * may be touched only on the UI thread.
     */
    TextView tv_hasta_ad_soyad, tv_kayitli_hekim, tv_birim_adi, tv_birim_adresi;
    EditText et_girilen_tc;
    Button btn_sorgula;
    SharedPreferences preferences;
    final String BIRIM_KODU = "YOUR_APPLICATION_CODE";
    public String _url = "https://ussservis.saglik.gov.tr/api/genel/GetHastaHekimBirimBilgisi?tcKimlikNo=";
    /**
     * Written by the worker thread and read by the UI runnables it posts afterwards; every query
     * overwrites them.
     */
    String cevap, sorgu_basarisi, hasta_ad_soyad, hasta_tc_no, kayitli_hekim, birim_adi, birim_adresi, hekim_tc_no, saglik_net_sifre;
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ahsorgulama);
        preferences = getSharedPreferences("strFile", MODE_PRIVATE);
        // A missing key gives "", which is still sent as a header value on each query.
        hekim_tc_no = preferences.getString("tc", "");
        saglik_net_sifre = preferences.getString("sifre", "");
        initViews();
        btn_sorgula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_girilen_tc.getText().toString() != null) {
                    // Only surrounding whitespace is removed; the value is URL-encoded into the
                    // query string.
                    hasta_tc_no = et_girilen_tc.getText().toString().trim();

                    // toggleSoftInput flips the keyboard state: it hides the keyboard if shown and
                    // shows it if hidden.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    // The request runs off the main thread because Android rejects network calls
                    // there; each press creates a new thread.
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // URLEncoder applies UTF-8 form encoding, so characters such as &
                                // or = inside the input cannot break the query string.
                                URL url = new URL(_url + URLEncoder.encode(hasta_tc_no, "UTF-8"));

                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                // The stored credentials and the fixed application code travel as
                                // request headers on every query.
                                conn.setRequestProperty("kullaniciadi", hekim_tc_no);
                                conn.setRequestProperty("sifre", saglik_net_sifre);
                                conn.setRequestProperty("uygulamakodu", BIRIM_KODU);

                                // getInputStream sends the request; an error HTTP status makes it
                                // throw IOException, which ends in the catch below.
                                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                                String line;

                                // Only the first line is read, so the whole reply must arrive as
                                // one line of JSON.
                                line = rd.readLine();
                                rd.close();
                                conn.disconnect();

                                // An empty body makes readLine return null, and "" + null becomes
                                // the text "null", which is not a JSON object, so parsing throws
                                // JSONException.
                                JSONObject gelen = new JSONObject("" + line);
                                sorgu_basarisi = gelen.getString("durum");

                                // Only a durum of "1" counts as success; any other value shows the
                                // reply's mesaj instead.
                                if (sorgu_basarisi.equals("1")) {
                                    JSONObject sonuc = gelen.getJSONObject("sonuc");
                                    hasta_ad_soyad = sonuc.getString("hastaAdSoyad");
                                    kayitli_hekim = sonuc.getString("hekimAdSoyad");
                                    // A successful reply with an empty patient name is treated as
                                    // a wrong number: a toast is shown and the input and all four
                                    // result views are cleared.
                                    if (hasta_ad_soyad.isEmpty()) {
                                        AHSorgulama.this.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "Kimlik Numarası Hatalı", Toast.LENGTH_LONG).show();
                                                et_girilen_tc.setText("");
                                                tv_birim_adresi.setText("");
                                                tv_birim_adi.setText("");
                                                tv_hasta_ad_soyad.setText("");
                                                tv_kayitli_hekim.setText("");

                                            }
                                        });

                                    } else {
                                        // birimBilgileri is read only when a name is present; a
                                        // missing key throws JSONException and leaves the screen
                                        // unchanged.
                                        JSONObject birim_bilgileri = sonuc.getJSONObject("birimBilgileri");
                                        birim_adi = birim_bilgileri.getString("adi");
                                        birim_adresi = birim_bilgileri.getString("adresi");

                                        AHSorgulama.this.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // The input is cleared and the four result views are
                                                // filled from the fields set on the worker thread.
                                                et_girilen_tc.setText("");
                                                tv_birim_adresi.setText(birim_adresi);
                                                tv_birim_adi.setText(birim_adi);
                                                tv_hasta_ad_soyad.setText(hasta_ad_soyad);
                                                tv_kayitli_hekim.setText(kayitli_hekim);
                                            }
                                        });
                                    }

                                } else {
                                    // Declared final so the posted runnable can capture it.
                                    final String mesaj = gelen.getString("mesaj");
                                    AHSorgulama.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_LONG).show();

                                        }
                                    });
                                }


                            } catch (MalformedURLException e) {
                                // Failures are only printed, so the user sees no message and the
                                // views keep their previous text.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    thread.start();

                }

            }
        });
    }

    /**
     * Must run after setContentView and before onCreate attaches the click listener, or
     * findViewById returns null.
     */
    public void initViews() {
        tv_hasta_ad_soyad = findViewById(R.id.hasta_ad_soyad);
        tv_kayitli_hekim = findViewById(R.id.kayitli_hekim);
        tv_birim_adi = findViewById(R.id.birim_adi);
        tv_birim_adresi = findViewById(R.id.birim_adresi);
        et_girilen_tc = findViewById(R.id.et_girilen_tc);
        btn_sorgula = findViewById(R.id.btn_sorgula);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For back, super.onKeyDown is skipped, so only onBackPressed handles the key.
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity, so back always leaves this screen.
        this.finish();
    }
}
