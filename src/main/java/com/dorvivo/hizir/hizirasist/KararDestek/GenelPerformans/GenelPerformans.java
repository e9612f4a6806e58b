/*
 * Shows, for a chosen year and month, a pair of counts and a percentage bar for each of eleven
 * categories, fetched through Service.getGenelPerformans with credentials stored in the "strFile"
 * preferences. onCreate builds a default period, posts a usage-log entry on a background thread,
 * wires row taps to detail activities and ends by querying that default period. The month and year
 * spinners persist their choice to "strFile", and the query button reads it back to query again.
 * Both result callbacks parse the reply the same way: they compute percentages, animate the bars
 * from worker threads and set the counts on the UI thread.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.GenelPerformans;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvivo.hizir.hizirasist.KararDestek.BebekAsi.BebekAsiActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.BebekIzlem.BebekIzlemActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.CocukIzlem.CocukIzlemActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.GebeIzlem.GebeIzlemActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.Service;
import com.dorvivo.hizir.hizirasist.KararDestek.ServiceCallback;
import com.dorvivo.hizir.hizirasist.R;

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

/**
 * Fields are filled in onCreate and then read by the anonymous listeners and callbacks created
 * there, so onCreate must assign them before any of those can run.
 */
public class GenelPerformans extends AppCompatActivity
{
    /**
     * The buttons here are used as count labels: each callback writes a "ger" value into a gereken
     * button and the matching "yap" value into the yapilan button. No click handling is attached
     * to them in this class.
     */
    Button bebek_gereken_btn,bebek_yapilan_btn,cocuk_ger_btn,cocuk_yap_btn,gebe_yapilan_btn,gebe_gereken_btn;
    Button BCG_gereken_btn,BCG_yapilan_btn,dih_gereken_btn,dih_yapilan_btn,heb_gereken_btn,heb_yapilan_btn;
    Button KKK_gereken_btn,KKK_yapilan_btn,suCicek_gereken_btn,suCicek_yapilan_btn;
    Button kpa_yapilan_btn,kpa_gereken_btn,opa_gereken_btn,opa_yapilan_btn,hea_gereken_btn,hea_yapilan_btn;
    /**
     * One bar per category, each animated by its own worker thread up to the computed percentage.
     */
    ProgressBar progressBebek,progressCocuk,progressGebe,progressBCG,progressDih,progressHeb,progressKKK,progressSuCicek,progressKpa,progressOpa,progressHea;
    Button sorgula;
    /**
     * Tappable rows. Each one starts a detail activity, and all eight vaccine rows open the same
     * activity with a different "asi" extra.
     */
    LinearLayout bebek_izlem_ll,cocuk_izlem_ll,hea_asi_ll,opa_asi_ll,kpa_asi_ll,su_cicegi_asi_ll,heb_asi_ll,dih_asi_ll,bcg_asi_ll,kkk_asi_ll,gebe_izlem_ll;
    Spinner spAy,spYil;
    /**
     * secilenAy is set by the month spinner before it is saved. Both fields also serve as fallback
     * defaults when the stored selection is read on a button press.
     */
    String secilenYil,secilenAy;
    /**
     * The three credentials come from "strFile" in onCreate and are passed on every query. ay
     * holds the zero-based Calendar month as text, and donemSecilen is rebuilt on each button
     * press.
     */
    String kurum_kodu, tc, sifre,ay,donemSecilen;
    /**
     * Year of the default period; it is one less than the calendar year when the previous month
     * falls in the previous year. The initial callback reads it again when storing the last query
     * date.
     */
    int yil;
    String regId;
    /**
     * Keys in the "prefs" file: the stored app versionCode and the registration id that
     * getRegistrationId checks against each other.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID ="registration_id";
    /**
     * Two separate files: preferences ("strFile") holds credentials, the spinner selection and the
     * last query date; prefs ("prefs") holds the registration id, its app version and the base URL
     * for the log request.
     */
    SharedPreferences preferences,prefs;
    /**
     * Default period as the year followed by a two-digit month, six characters, the same shape the
     * button builds from the stored year and month.
     */
    String donem;
    /**
     * Both values are only sent in the usage-log body.
     */
    public String android_id,androidOS;

    /**
     * Index i is month i+1, so a spinner position, a zero-based Calendar.MONTH and this array all
     * line up.
     */
    private String[] aylar={"01","02","03","04","05","06","07","08","09","10","11","12"};
    /**
     * The array is sized when the instance is created, from the current year minus 2014. For a
     * current year of 2015+k it has k+1 slots, later filled with "2015" through that year. Its
     * entries stay null until the loop in onCreate runs.
     */
    private String[] yillar=new String[Calendar.getInstance().get(Calendar.YEAR)-2014];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loads the secondary dex files before code that may live in them is touched.
        MultiDex.install(this);
        // Must run before the year adapter is built below, otherwise the spinner would be given
        // null entries.
        for (int i = 0; i < yillar.length; i++) yillar[i] = String.valueOf(2015 + i);
        setContentView(R.layout.activity_genel_performans);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preferences = this.getSharedPreferences("strFile", Context.MODE_PRIVATE);
        prefs = this.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The default argument is the field itself, still null here, so a missing key leaves regId
        // null.
        regId = prefs.getString(PROPERTY_REG_ID, regId);
        // ANDROID_ID and the OS release string identify the device in the log body.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        androidOS = Build.VERSION.RELEASE;

        spAy = (Spinner) findViewById(R.id.spinnerAy);
        spYil = (Spinner) findViewById(R.id.spinnerYil);
        // Both spinners share one item layout, and their adapters read directly from the two
        // arrays.
        ArrayAdapter<String> ayAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item, aylar);
        ArrayAdapter<String> yilAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item, yillar);
        spAy.setAdapter(ayAdapter);
        spYil.setAdapter(yilAdapter);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the raw value is already the spinner index of the
        // current month. In March it is 2, which selects "03".
        ay = String.valueOf(c.get(Calendar.MONTH));
        spAy.setSelection(Integer.parseInt(ay));

        // During the first three days of a month the previous month is queried
        int gun = c.get(Calendar.DAY_OF_MONTH);
        // Converted to a one-based month so it can be padded and stored as a real month number.
        int ayNow = c.get(Calendar.MONTH);
        ayNow = ayNow + 1;
        yil = c.get(Calendar.YEAR);
        // Example: on the 2nd of January ayNow goes 1 to 0, wraps to 12 and yil drops by one, so
        // the spinner index 11 selects "12". After day 3 this block is skipped and the current
        // month stands.
        if(gun == 1 || gun == 2 || gun == 3)
        {
            ayNow = ayNow - 1;
            if(ayNow==0)
            {
                ayNow = 12;
                yil=yil-1;
            }
            // Overrides the selection made from ay above, keeping the spinner on the month
            // actually queried.
            spAy.setSelection(ayNow - 1);
        }

        // Pads one-digit months: ayNow 7 gives yil followed by "07", while ayNow 11 gives yil
        // followed by "11". Either way the period has six characters.
        if(ayNow ==1 ||ayNow ==2 ||ayNow ==3 ||ayNow ==4 ||ayNow ==5 ||ayNow ==6 ||ayNow ==7 ||ayNow ==8 ||ayNow ==9)
        {
            donem=yil +"0"+ ayNow;
        }
        else
        {
            donem=""+yil + ayNow;
        }
        // yillar[0] is "2015", so subtracting 2015 turns a year into its spinner index and the
        // year spinner matches yil.
        spYil.setSelection(yil - 2015);

        // As with regId, a missing key yields null, because the default is the field's own
        // unassigned value.
        kurum_kodu=preferences.getString("kurum_kodu",kurum_kodu);
        tc=preferences.getString("tc",tc);
        sifre=preferences.getString("sifre",sifre);

        // Reports this screen's usage to the log endpoint
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token is built when the thread runs, so it reflects the five-minute slot
                    // at send time.
                    String parola= GenelPerformans.encryptPassword();
                    // With no stored base URL the address has no protocol, new URL throws
                    // MalformedURLException, and the IOException branch below ends the thread
                    // quietly.
                    URL url = new URL(prefs.getString("hizirasistanurl", "") + "/log?Hizir="+parola);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Output must be enabled before getOutputStream can be used to send the JSON
                    // body.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("cache-control", "no-cache");
                    JSONObject jsonObject = new JSONObject();
                    // On a fresh JSONObject, accumulate behaves like put. The id is an empty
                    // string when none is stored or when it was saved under a different app
                    // version.
                    jsonObject.accumulate("cihaz_id", getRegistrationId(getApplicationContext()));
                    jsonObject.accumulate("platform", 2);
                    jsonObject.accumulate("islem_modu", 2);
                    jsonObject.accumulate("islem_tipi", 1);
                    jsonObject.accumulate("aciklama", "Manuel Performans Takibi");
                    jsonObject.accumulate("uid", android_id);
                    jsonObject.accumulate("api_ver", "0.4");
                    jsonObject.accumulate("app_ver", "1.4.1");
                    jsonObject.accumulate("cihaz_ver", androidOS);
                    String body = jsonObject.toString();
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(body);
                    // Closing the writer completes the request body before the response is
                    // requested.
                    wr.close();
                    // getInputStream sends the request and waits for the reply. For error statuses
                    // it throws IOException, which the catch below handles.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // The reply is drained line by line until readLine returns null at end of
                    // stream.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line + "\n");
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

        // Views can only be found after setContentView has inflated the layout. Every listener
        // below relies on these references being non-null.
        hea_asi_ll=(LinearLayout) findViewById(R.id.hea_asi_ll);
        opa_asi_ll=(LinearLayout) findViewById(R.id.opa_asi_ll);
        kpa_asi_ll=(LinearLayout) findViewById(R.id.kpa_asi_ll);
        su_cicegi_asi_ll=(LinearLayout) findViewById(R.id.su_ciceği_asi_ll);
        kkk_asi_ll=(LinearLayout) findViewById(R.id.kkk_asi_ll);
        heb_asi_ll=(LinearLayout) findViewById(R.id.heb_asi_ll);
        dih_asi_ll=(LinearLayout) findViewById(R.id.dih_asi_ll);
        bcg_asi_ll=(LinearLayout) findViewById(R.id.bcg_asi_ll);
        bebek_izlem_ll=(LinearLayout) findViewById(R.id.bebek_izlemleri_ll);
        cocuk_izlem_ll=(LinearLayout) findViewById(R.id.cocuk_izlemleri_ll);
        gebe_izlem_ll=(LinearLayout) findViewById(R.id.gebe_izlemleri_ll);

        progressBebek = (ProgressBar) findViewById(R.id.bebek_progress);
        progressCocuk = (ProgressBar) findViewById(R.id.cocuk_progress);
        progressGebe = (ProgressBar) findViewById(R.id.gebe_progress);
        progressBCG = (ProgressBar) findViewById(R.id.BCG_progress);
        progressDih = (ProgressBar) findViewById(R.id.dih_progress);
        progressHeb = (ProgressBar) findViewById(R.id.heb_progress);
        progressKKK = (ProgressBar) findViewById(R.id.KKK_progress);
        progressSuCicek = (ProgressBar) findViewById(R.id.suCicek_progress);
        progressKpa = (ProgressBar) findViewById(R.id.kpa_progress);
        progressOpa = (ProgressBar) findViewById(R.id.opa_progress);
        progressHea = (ProgressBar) findViewById(R.id.hea_progress);

        bebek_gereken_btn=(Button)findViewById(R.id.bebek_gereken);
        bebek_yapilan_btn=(Button)findViewById(R.id.bebek_yapilan);
        cocuk_yap_btn=(Button)findViewById(R.id.cocuk_yapilan);
        cocuk_ger_btn=(Button)findViewById(R.id.cocuk_gereken);

        gebe_gereken_btn=(Button)findViewById(R.id.gebe_gereken);
        gebe_yapilan_btn=(Button)findViewById(R.id.gebe_yapilan);

        BCG_gereken_btn=(Button)findViewById(R.id.BCG_gereken);
        BCG_yapilan_btn=(Button)findViewById(R.id.BCG_yapilan);

        dih_gereken_btn=(Button)findViewById(R.id.dih_gereken);
        dih_yapilan_btn=(Button)findViewById(R.id.dih_yapilan);

        heb_gereken_btn=(Button)findViewById(R.id.heb_gereken);
        heb_yapilan_btn=(Button)findViewById(R.id.heb_yapilan);

        KKK_gereken_btn=(Button)findViewById(R.id.KKK_gereken);
        KKK_yapilan_btn=(Button)findViewById(R.id.KKK_yapilan);

        suCicek_gereken_btn=(Button)findViewById(R.id.SuCicek_gereken);
        suCicek_yapilan_btn=(Button)findViewById(R.id.SuCicek_yapilan);

        kpa_gereken_btn=(Button)findViewById(R.id.kpa_gereken);
        kpa_yapilan_btn=(Button)findViewById(R.id.kpa_yapilan);

        opa_gereken_btn=(Button)findViewById(R.id.opa_gereken);
        opa_yapilan_btn=(Button)findViewById(R.id.opa_yapilan);

        hea_gereken_btn=(Button)findViewById(R.id.hea_gereken);
        hea_yapilan_btn=(Button)findViewById(R.id.hea_yapilan);

        sorgula=(Button)findViewById(R.id.sorgula);

        // Opens BebekIzlemActivity with no extras. The period chosen here is not passed along.
        bebek_izlem_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(),BebekIzlemActivity.class);
                startActivity(intent);
            }
        });

        cocuk_izlem_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(),CocukIzlemActivity.class);
                startActivity(intent);
            }
        });

        // The vaccine rows differ only in the "asi" string they pass to BebekAsiActivity, so the
        // label set here is exactly what that activity receives.
        hea_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","HEP-A");
                startActivity(intent);
            }
        });

        opa_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","OPA");
                startActivity(intent);            }
        });

        kpa_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","KPA");
                startActivity(intent);            }
        });

        // The label contains non-ASCII Turkish letters and is passed as-is inside the Intent.
        su_cicegi_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","SUÇİÇEĞİ");
                startActivity(intent);            }
        });

        kkk_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","KKK");
                startActivity(intent);
            }
        });

        heb_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","HEP-B");
                startActivity(intent);
            }
        });

        dih_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","DİH");
                startActivity(intent);
            }
        });

        bcg_asi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BebekAsiActivity.class);
                intent.putExtra("asi","BCG");
                startActivity(intent);
            }
        });

        // Opens GebeIzlemActivity, again without passing the selected period.
        gebe_izlem_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(),GebeIzlemActivity.class);
                startActivity(intent);
            }
        });

        // Saves the month as soon as it changes so the query button can read it back from
        // "strFile". Android also reports the selection made during onCreate once the spinner is
        // laid out, so the stored month starts as the default period's month.
        spAy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = preferences.edit();
                // Position 0 maps to "01" and position 11 to "12", the same text as
                // aylar[position]. A position outside 0..11 would leave secilenAy unchanged.
                switch (position + 1){
                    case 1:
                        secilenAy="01";
                        break;
                    case 2:
                        secilenAy="02";
                        break;
                    case 3:
                        secilenAy="03";
                        break;
                    case 4:
                        secilenAy="04";
                        break;
                    case 5:
                        secilenAy="05";
                        break;
                    case 6:
                        secilenAy="06";
                        break;
                    case 7:
                        secilenAy="07";
                        break;
                    case 8:
                        secilenAy="08";
                        break;
                    case 9:
                        secilenAy="09";
                        break;
                    case 10:
                        secilenAy="10";
                        break;
                    case 11:
                        secilenAy="11";
                        break;
                    case 12:
                        secilenAy="12";
                        break;
                }
                editor.putString("secilenAy", secilenAy);
                // commit writes synchronously, so a button press right after a selection reads the
                // new month.
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Stores the year text itself, for example position 0 stores "2015", rather than the
        // index.
        spYil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = preferences.edit();
                // yillar was filled in onCreate before the adapter existed, so every position maps
                // to a real year string here.
                editor.putString("secilenYil", yillar[position]);
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        sorgula.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Concatenates the stored year and month, so "2015" and "07" give "201507",
                // matching the shape of donem. A key never stored falls back to the matching
                // field.
                donemSecilen=preferences.getString("secilenYil", secilenYil)+preferences.getString("secilenAy",secilenAy);
                // Clears every count and bar on the UI thread before the new request, so figures
                // from the previous period do not stay visible while the reply is pending.
                bebek_gereken_btn.setText("0");
                bebek_yapilan_btn.setText("0");
                progressBebek.setProgress(0);
                cocuk_ger_btn.setText("0");
                cocuk_yap_btn.setText("0");
                progressCocuk.setProgress(0);
                gebe_gereken_btn.setText("0");
                gebe_yapilan_btn.setText("0");
                progressGebe.setProgress(0);
                BCG_yapilan_btn.setText("0");
                BCG_gereken_btn.setText("0");
                progressBCG.setProgress(0);
                dih_yapilan_btn.setText("0");
                dih_gereken_btn.setText("0");
                progressDih.setProgress(0);
                heb_yapilan_btn.setText("0");
                heb_gereken_btn.setText("0");
                progressHeb.setProgress(0);
                KKK_yapilan_btn.setText("0");
                KKK_gereken_btn.setText("0");
                progressKKK.setProgress(0);
                suCicek_gereken_btn.setText("0");
                suCicek_yapilan_btn.setText("0");
                progressSuCicek.setProgress(0);
                kpa_yapilan_btn.setText("0");
                kpa_gereken_btn.setText("0");
                progressKpa.setProgress(0);
                opa_yapilan_btn.setText("0");
                opa_gereken_btn.setText("0");
                progressOpa.setProgress(0);
                hea_gereken_btn.setText("0");
                hea_yapilan_btn.setText("0");
                progressHea.setProgress(0);
                // A new Service and callback are created on each press, so the results of each
                // query go through their own callback instance.
                final Service service = new Service(new ServiceCallback() {
                    @Override
                    public void servisCevap(HashMap<String,HashMap> cevap) {
                        // All counters start at 0. With an empty reply the loop runs zero times,
                        // every required count stays 0, and the zero rule below turns every
                        // percentage into 100 while every count label shows 0.
                        int BCG_Ger=0,BCG_Yap=0,bebek_izlem_ger=0,bebek_izlem_yap=0,cocuk_gereken=0,cocuk_yap=0,dih_ger=0,dih_yap=0,gebe_izlem_gereken=0,gebe_izlem_yapilan=0,heb_gereken=0,heb_yapilan=0,KKK_gereken=0,KKK_yapilan=0,su_cicek_gereken=0,su_cicek_yap=0,kpa_ger=0,kpa_yap=0,opa_ger=0,opa_yap=0,hea_ger=0,hea_yap=0;
                        // Each row overwrites every counter, so when several rows arrive only the
                        // last one read decides the figures.
                        for (int i = 0; i <= cevap.size()-1; i++) {
                            HashMap<String, String> sonuc = cevap.get(i);
                            // Each category reads a fixed pair of columns: for example col11 and
                            // col12 for BCG, col3 and col4 for the gebe counts. A null or
                            // non-numeric column makes parseInt throw NumberFormatException out of
                            // the callback.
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
                            KKK_yapilan= Integer.parseInt(sonuc.get("col20"));
                            su_cicek_gereken=Integer.parseInt(sonuc.get("col13"));
                            su_cicek_yap=Integer.parseInt(sonuc.get("col14"));
                            kpa_ger=Integer.parseInt(sonuc.get("col17"));
                            kpa_yap=Integer.parseInt(sonuc.get("col18"));
                            opa_ger=Integer.parseInt(sonuc.get("col15"));
                            opa_yap=Integer.parseInt(sonuc.get("col16"));
                            hea_ger=Integer.parseInt(sonuc.get("col23"));
                            hea_yap=Integer.parseInt(sonuc.get("col24"));

                        }
                        float bebek_izlem_orani;
                        // A zero required count is treated as fully done (100), which also keeps
                        // the division below from dividing by zero.
                        if(bebek_izlem_ger==0)
                        {
                            bebek_izlem_orani=100;
                        }
                        else {
                             // The division is done in int before the result is stored as a float,
                             // so the percentage is truncated. For 7 done out of 9 required, 700/9
                             // gives 77. More done than required yields more than 100, for example
                             // 12 out of 10 gives 120.
                             bebek_izlem_orani=bebek_izlem_yap*100/bebek_izlem_ger;
                        }
                        float cocuk_izlem_orani;
                        if(cocuk_gereken==0)
                        {
                            cocuk_izlem_orani=100;
                        }
                        else {
                            cocuk_izlem_orani=cocuk_yap*100/cocuk_gereken;
                        }
                        float gebe_izlem_orani;
                        if(gebe_izlem_gereken==0)
                        {
                            gebe_izlem_orani=100;
                        }
                        else{
                            gebe_izlem_orani=gebe_izlem_yapilan*100/gebe_izlem_gereken;
                        }
                        float dih_oran;
                        if(dih_ger==0)
                        {
                            dih_oran=100;
                        }
                        else{
                            dih_oran=dih_yap*100/dih_ger;
                        }
                        float heb_oran;
                        if(heb_gereken==0)
                        {
                            heb_oran=100;
                        }
                        else {
                            heb_oran=heb_yapilan*100/heb_gereken;
                        }
                        float KKK_oran;
                        if(KKK_gereken==0)
                        {
                            KKK_oran=100;
                        }
                        else {
                            KKK_oran=KKK_yapilan*100/KKK_gereken;
                        }
                        float suCicekOran;
                        if(su_cicek_gereken==0)
                        {
                            suCicekOran=100;
                        }
                        else {
                            suCicekOran=su_cicek_yap*100/su_cicek_gereken;
                        }
                        float kpa_oran;
                        if(kpa_ger==0)
                        {
                            kpa_oran=100;
                        }
                        else {
                            kpa_oran=kpa_yap*100/kpa_ger;
                        }
                        float opa_oran;
                        if(opa_ger==0)
                        {
                            opa_oran=100;
                        }
                        else {
                            opa_oran=opa_yap*100/opa_ger;
                        }
                        float hea_oran;
                        if(hea_ger==0)
                        {
                            hea_oran=100;
                        }
                        else {
                            hea_oran=hea_yap*100/hea_ger;
                        }

                        float BCG_Oran;
                        if(BCG_Ger==0)
                        {
                            BCG_Oran=100;
                        }
                        else {
                            BCG_Oran=BCG_Yap*100/BCG_Ger;
                        }
                        // Anonymous Runnables may only read final locals, so every value they use
                        // is copied into a final here. The int casts drop nothing because the
                        // ratios are already whole numbers.
                        final int finalBebek_izlem_orani=(int)bebek_izlem_orani,
                                finalBebek_izlem_yap=bebek_izlem_yap,
                                finalBebek_izlem_ger=bebek_izlem_ger,
                                finalCocuk_yap=cocuk_yap,
                                finalCocuk_gereken=cocuk_gereken,
                                finalCocuk_izlem_orani=(int)cocuk_izlem_orani,
                                finalGebe_izlem_yapilan=gebe_izlem_yapilan,
                                finalGebe_izlem_gereken=gebe_izlem_gereken,
                                finalBCG_Ger=BCG_Ger,
                                finalBCG_Yap=BCG_Yap,
                                finalDih_yap=dih_yap,
                                finalDih_ger=dih_ger,
                                finalHeb_gereken=heb_gereken,
                                finalHeb_yapilan=heb_yapilan,
                                finalKKK_gereken=KKK_gereken,
                                finalKKK_yapilan=KKK_yapilan,
                                finalSu_cicek_yap=su_cicek_yap,
                                finalSu_cicek_gereken=su_cicek_gereken,
                                finalKpa_ger=kpa_ger,
                                finalKpa_yap=kpa_yap,
                                finalOpa_ger=opa_ger,
                                finalOpa_yap=opa_yap,
                                finalHea_ger=hea_ger,
                                finalHea_yap=hea_yap;
                        final float finalBCG_Oran=BCG_Oran,finalDih_oran= dih_oran,finalHeb_oran=heb_oran,finalKKK_oran=KKK_oran,finalSuCicekOran=suCicekOran,finalKpa_oran= kpa_oran,finalOpa_oran=opa_oran,finalHea_oran=hea_oran,finalGebe_izlem_orani=gebe_izlem_orani;
                        // One thread per bar, started one after another so all eleven bars fill at
                        // the same time. Each step waits 25 ms, so a target of 77 takes 78
                        // setProgress calls, roughly two seconds. @TargetApi only informs lint and
                        // does not change behaviour at runtime.
                        new Thread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void run() {
                                // The counter is compared with the truncated target, and <= makes
                                // the bar end exactly on that value.
                                for (int b = 0; b <= finalBebek_izlem_orani; b++) {
                                    progressBebek.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        // An interrupted sleep is printed and the loop simply
                                        // moves on to the next step, so the bar still reaches its
                                        // target.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Here the int counter is compared with a float target. Since the
                                // target is whole, 77.0 stops the loop after the step for 77.
                                for (int b = 0; b <= finalDih_oran; b++) {
                                    progressDih.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalHeb_oran; b++) {
                                    progressHeb.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalKKK_oran; b++) {
                                    progressKKK.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalSuCicekOran; b++) {
                                    progressSuCicek.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalKpa_oran; b++) {
                                    progressKpa.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalOpa_oran; b++) {
                                    progressOpa.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalHea_oran; b++) {
                                    progressHea.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int b = 0; b <= finalBCG_Oran; b++) {
                                    progressBCG.setProgress(b);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same animation for the cocuk bar, using a separate counter
                                // variable name but identical timing.
                                for (int c = 0; c <= finalCocuk_izlem_orani; c++) {
                                    progressCocuk.setProgress(c);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int g = 0; g <= finalGebe_izlem_orani; g++) {
                                    progressGebe.setProgress(g);
                                    try {
                                        Thread.sleep(25);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                        // Text changes on views must run on the UI thread. The callback's own
                        // thread is not assumed here, so the counts are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bebek_yapilan_btn.setText(""+finalBebek_izlem_yap);
                                bebek_gereken_btn.setText(""+finalBebek_izlem_ger);
                                cocuk_yap_btn.setText(""+finalCocuk_yap);
                                cocuk_ger_btn.setText(""+finalCocuk_gereken);
                                gebe_yapilan_btn.setText(""+finalGebe_izlem_yapilan);
                                gebe_gereken_btn.setText(""+finalGebe_izlem_gereken);

                                BCG_gereken_btn.setText(""+finalBCG_Ger);
                                BCG_yapilan_btn.setText(""+finalBCG_Yap);
                                dih_yapilan_btn.setText(""+finalDih_yap);
                                dih_gereken_btn.setText(""+finalDih_ger);
                                heb_gereken_btn.setText(""+finalHeb_gereken);
                                heb_yapilan_btn.setText(""+finalHeb_yapilan);
                                KKK_gereken_btn.setText(""+finalKKK_gereken);
                                KKK_yapilan_btn.setText(""+finalKKK_yapilan);
                                suCicek_yapilan_btn.setText(""+finalSu_cicek_yap);
                                suCicek_gereken_btn.setText(""+finalSu_cicek_gereken);
                                kpa_gereken_btn.setText(""+finalKpa_ger);
                                kpa_yapilan_btn.setText(""+finalKpa_yap);
                                opa_gereken_btn.setText(""+finalOpa_ger);
                                opa_yapilan_btn.setText(""+finalOpa_yap);
                                hea_gereken_btn.setText(""+finalHea_ger);
                                hea_yapilan_btn.setText(""+finalHea_yap);
                            }
                        });

                    }
                    @Override
                    public void isServiceRunning(Boolean flag,final int ex) {
                        if (flag)
                        {

                        } else
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes 3 and 6 ask the user to check their details, and codes
                                    // 2 and 5 ask them to check the internet connection. Any other
                                    // code shows no message, and the bars and counts stay at the
                                    // zeros set before the request.
                                    if (ex == 3 || ex == 6) {
                                        Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.", Toast.LENGTH_LONG).show();
                                    } else if (ex == 2 || ex == 5) {
                                        Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.", Toast.LENGTH_LONG).show();

                                    }
                                }
                            });
                        }
                    }
                });
                // The credentials are the values read in onCreate. Changes saved to "strFile"
                // later are not seen until the activity is recreated.
                service.getGenelPerformans(donemSecilen,tc,sifre,kurum_kodu);
            }
        });
        // ayNow is reassigned above, so the initial callback needs this final copy to read the
        // month it used.
        final int finalAyNow = ayNow;
        // Queries the default period as soon as the screen opens. Parsing, percentages, animation
        // and labels work exactly as in the button's callback, so a change to the column mapping
        // must be made in both places.
        final Service service = new Service(new ServiceCallback() {
            @Override
            public void servisCevap(HashMap<String,HashMap> cevap) {
                // Zero starting values give the same empty-reply result as the button callback:
                // every bar at 100 and every count at 0.
                int BCG_Ger=0,BCG_Yap=0,bebek_izlem_ger=0,bebek_izlem_yap=0,cocuk_gereken=0,cocuk_yap=0,dih_ger=0,dih_yap=0,gebe_izlem_gereken=0,gebe_izlem_yapilan=0,heb_gereken=0,heb_yapilan=0,KKK_gereken=0,KKK_yapilan=0,su_cicek_gereken=0,su_cicek_yap=0,kpa_ger=0,kpa_yap=0,opa_ger=0,opa_yap=0,hea_ger=0,hea_yap=0;
                // As in the button callback, later rows overwrite earlier ones, so the last row
                // read is what gets shown.
                for (int i = 0; i <= cevap.size()-1; i++) {
                    HashMap<String, String> sonuc = cevap.get(i);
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
                    KKK_yapilan= Integer.parseInt(sonuc.get("col20"));
                    su_cicek_gereken=Integer.parseInt(sonuc.get("col13"));
                    su_cicek_yap=Integer.parseInt(sonuc.get("col14"));
                    kpa_ger=Integer.parseInt(sonuc.get("col17"));
                    kpa_yap=Integer.parseInt(sonuc.get("col18"));
                    opa_ger=Integer.parseInt(sonuc.get("col15"));
                    opa_yap=Integer.parseInt(sonuc.get("col16"));
                    hea_ger=Integer.parseInt(sonuc.get("col23"));
                    hea_yap=Integer.parseInt(sonuc.get("col24"));

                }
                    // Same truncating int percentage, with 100 used when the required count is
                    // zero. For example 3 done out of 4 required gives 300/4 = 75.
                    float bebek_izlem_orani;
                    if(bebek_izlem_ger==0)
                    {
                        bebek_izlem_orani=100;
                    }
                    else {
                        bebek_izlem_orani=bebek_izlem_yap*100/bebek_izlem_ger;
                    }
                    float cocuk_izlem_orani;
                    if(cocuk_gereken==0)
                    {
                        cocuk_izlem_orani=100;
                    }
                    else {
                        cocuk_izlem_orani=cocuk_yap*100/cocuk_gereken;
                    }
                    float gebe_izlem_orani;
                    if(gebe_izlem_gereken==0)
                    {
                        gebe_izlem_orani=100;
                    }
                    else{
                        gebe_izlem_orani=gebe_izlem_yapilan*100/gebe_izlem_gereken;
                    }
                    float dih_oran;
                    if(dih_ger==0)
                    {
                        dih_oran=100;
                    }
                    else{
                        dih_oran=dih_yap*100/dih_ger;
                    }
                    float heb_oran;
                    if(heb_gereken==0)
                    {
                        heb_oran=100;
                    }
                    else {
                        heb_oran=heb_yapilan*100/heb_gereken;
                    }
                    float KKK_oran;
                    if(KKK_gereken==0)
                    {
                        KKK_oran=100;
                    }
                    else {
                        KKK_oran=KKK_yapilan*100/KKK_gereken;
                    }
                    float suCicekOran;
                    if(su_cicek_gereken==0)
                    {
                        suCicekOran=100;
                    }
                    else {
                        suCicekOran=su_cicek_yap*100/su_cicek_gereken;
                    }
                    float kpa_oran;
                    if(kpa_ger==0)
                    {
                        kpa_oran=100;
                    }
                    else {
                        kpa_oran=kpa_yap*100/kpa_ger;
                    }
                    float opa_oran;
                    if(opa_ger==0)
                    {
                        opa_oran=100;
                    }
                    else {
                        opa_oran=opa_yap*100/opa_ger;
                    }
                    float hea_oran;
                    if(hea_ger==0)
                    {
                        hea_oran=100;
                    }
                    else {
                        hea_oran=hea_yap*100/hea_ger;
                    }

                    float BCG_Oran;
                    if(BCG_Ger==0)
                    {
                        BCG_Oran=100;
                    }
                    else {
                        BCG_Oran=BCG_Yap*100/BCG_Ger;
                    }
                // Final copies for the Runnables below, for the same reason as in the button
                // callback.
                final int finalBebek_izlem_orani=(int)bebek_izlem_orani,
                        finalBebek_izlem_yap=bebek_izlem_yap,
                        finalBebek_izlem_ger=bebek_izlem_ger,
                        finalCocuk_yap=cocuk_yap,
                        finalCocuk_gereken=cocuk_gereken,
                        finalCocuk_izlem_orani=(int)cocuk_izlem_orani,
                        finalGebe_izlem_yapilan=gebe_izlem_yapilan,
                        finalGebe_izlem_gereken=gebe_izlem_gereken,
                        finalBCG_Ger=BCG_Ger,
                        finalBCG_Yap=BCG_Yap,
                        finalDih_yap=dih_yap,
                        finalDih_ger=dih_ger,
                        finalHeb_gereken=heb_gereken,
                        finalHeb_yapilan=heb_yapilan,
                        finalKKK_gereken=KKK_gereken,
                        finalKKK_yapilan=KKK_yapilan,
                        finalSu_cicek_yap=su_cicek_yap,
                        finalSu_cicek_gereken=su_cicek_gereken,
                        finalKpa_ger=kpa_ger,
                        finalKpa_yap=kpa_yap,
                        finalOpa_ger=opa_ger,
                        finalOpa_yap=opa_yap,
                        finalHea_ger=hea_ger,
                        finalHea_yap=hea_yap;
                final float finalBCG_Oran=BCG_Oran,finalDih_oran= dih_oran,finalHeb_oran=heb_oran,finalKKK_oran=KKK_oran,finalSuCicekOran=suCicekOran,finalKpa_oran= kpa_oran,finalOpa_oran=opa_oran,finalHea_oran=hea_oran,finalGebe_izlem_orani=gebe_izlem_orani;
                // Eleven parallel animation threads again, each moving one bar up by 1 every 25 ms
                // until it reaches its target.
                new Thread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalBebek_izlem_orani; b++){
                            progressBebek.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalDih_oran; b++){
                            progressDih.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalHeb_oran; b++){
                            progressHeb.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalKKK_oran; b++){
                            progressKKK.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalSuCicekOran; b++){
                            progressSuCicek.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalKpa_oran; b++){
                            progressKpa.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalOpa_oran; b++){
                            progressOpa.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalHea_oran; b++){
                            progressHea.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int b = 0; b <= finalBCG_Oran; b++){
                            progressBCG.setProgress(b);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int c = 0; c <= finalCocuk_izlem_orani; c++){
                            progressCocuk.setProgress(c);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int g = 0; g <= finalGebe_izlem_orani; g++){
                            progressGebe.setProgress(g);
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Count labels are set on the UI thread, in the same order as in the button
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bebek_yapilan_btn.setText(""+finalBebek_izlem_yap);
                        bebek_gereken_btn.setText(""+finalBebek_izlem_ger);
                        cocuk_yap_btn.setText(""+finalCocuk_yap);
                        cocuk_ger_btn.setText(""+finalCocuk_gereken);
                        gebe_yapilan_btn.setText(""+finalGebe_izlem_yapilan);
                        gebe_gereken_btn.setText(""+finalGebe_izlem_gereken);

                        BCG_gereken_btn.setText(""+finalBCG_Ger);
                        BCG_yapilan_btn.setText(""+finalBCG_Yap);
                        dih_yapilan_btn.setText(""+finalDih_yap);
                        dih_gereken_btn.setText(""+finalDih_ger);
                        heb_gereken_btn.setText(""+finalHeb_gereken);
                        heb_yapilan_btn.setText(""+finalHeb_yapilan);
                        KKK_gereken_btn.setText(""+finalKKK_gereken);
                        KKK_yapilan_btn.setText(""+finalKKK_yapilan);
                        suCicek_yapilan_btn.setText(""+finalSu_cicek_yap);
                        suCicek_gereken_btn.setText(""+finalSu_cicek_gereken);
                        kpa_gereken_btn.setText(""+finalKpa_ger);
                        kpa_yapilan_btn.setText(""+finalKpa_yap);
                        opa_gereken_btn.setText(""+finalOpa_ger);
                        opa_yapilan_btn.setText(""+finalOpa_yap);
                        hea_gereken_btn.setText(""+finalHea_ger);
                        hea_yapilan_btn.setText(""+finalHea_yap);
                    }
                });

            }
            @Override
            public void isServiceRunning(Boolean flag,final int ex) {
                if (flag)
                {
                    // Stores day/month/year without padding. The month is finalAyNow, so on the
                    // 2nd of May, when ayNow dropped from 5 to 4, the saved text is "2/4/"
                    // followed by yil. apply writes asynchronously, unlike the commit used by the
                    // spinners.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sonSorguTarihi", gun+"/"+ finalAyNow +"/"+yil);
                    editor.apply();
                } else
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same code-to-message mapping as the button callback, shown on the UI
                            // thread because a Toast is created there.
                            if (ex == 3 || ex == 6) {
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.", Toast.LENGTH_LONG).show();
                            } else if (ex == 2 || ex == 5) {
                                Toast.makeText(getApplicationContext(), "Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.", Toast.LENGTH_LONG).show();

                            }
                        }
                    });
                }
            }
        });
        // Runs without any button press, using the default period built above, so the screen opens
        // with data for that month.
        service.getGenelPerformans(donem,tc,sifre,kurum_kodu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and reported as handled, so the superclass
        // never sees it. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super. onBackPressed();
        // Ends the activity after the superclass handler has run.
        this.finish();
    }

    // SHA-1 of a fixed secret followed by the current time in five-minute slots
    private static String encryptPassword()
    {
        // Returned unchanged, as an empty string, if hashing fails below, so the log URL then
        // carries an empty token.
        String sha1 = "";
        Calendar calendar = Calendar.getInstance();
        // Zero-based here as well, hence the +1 in the padding test below.
        int month = calendar.get(Calendar.MONTH);
        int gun = calendar.get(Calendar.DATE);
        int saat = calendar.get(Calendar.HOUR_OF_DAY);
        // Integer division groups minutes into five-minute slots 0 to 11: minute 37 falls in slot
        // 7, and minutes 35 to 39 share that slot. The token therefore changes every five minutes.
        int dakika = calendar.get(Calendar.MINUTE) / 5;
        int yil = calendar.get(Calendar.YEAR);

        String monthOfYear;
        // Months 1 to 9 get a leading zero, so March becomes "03" and the month part is always two
        // characters.
        if ((month + 1) == 1 || (month + 1) == 2 || (month + 1) == 3 || (month + 1) == 4 || (month + 1) == 5 || (month + 1) == 6 || (month + 1) == 7 || (month + 1) == 8 || (month + 1) == 9)
        {
            monthOfYear = "0" + (month + 1);
        }
        else
        {
            monthOfYear = String.valueOf(month + 1);
        }

        String gunOfMonth;
        // Day of month padded the same way, so the 5th becomes "05".
        if (gun == 1 || gun == 2 || gun == 3 || gun == 4 || gun == 5 || gun == 6 || gun == 7 || gun == 8 || gun == 9)
        {
            gunOfMonth = "0" + gun;
        }
        else
        {
            gunOfMonth = String.valueOf(gun);
        }

        String hourOfDay;
        // Hours 0 to 23 from the device's local clock, padded to two characters.
        if (saat == 0 || saat == 1 || saat == 2 || saat == 3 || saat == 4 || saat == 5 || saat == 6 || saat == 7 || saat == 8 || saat == 9)
        {
            hourOfDay = "0" + saat;
        }
        else
        {
            hourOfDay = String.valueOf(saat);
        }

        String minuteOfHour;
        // The slot never exceeds 11, so after padding it is always two characters, for example
        // "07" or "11".
        if (dakika == 0 || dakika == 1 || dakika == 2 || dakika == 3 || dakika == 4 || dakika == 5 || dakika == 6 || dakika == 7 || dakika == 8 || dakika == 9)
        {
            minuteOfHour = "0" + dakika;
        }
        else
        {
            minuteOfHour = String.valueOf(dakika);
        }

        // The suffix has a fixed length of 12 digits: four for the year, then two each for month,
        // day, hour and slot. At 14:37 it ends with "1407".
        String password = "LOG_SECRET_PLACEHOLDER" + yil + monthOfYear + gunOfMonth + hourOfDay + minuteOfHour;
        try
        {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            // The text is hashed as UTF-8 bytes, so the digest does not depend on the device's
            // default charset.
            crypt.update(password.getBytes("UTF-8"));
            // SHA-1 gives 20 bytes, which become 40 lowercase hex characters.
            sha1 = byteToHex(crypt.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            // Either failure is only printed, and the method then returns the empty string.
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return sha1;
    }

    private static String byteToHex(final byte[] hash)
    {
        // The Formatter writes into its own internal buffer, which toString returns once every
        // byte is appended.
        Formatter formatter = new Formatter();
        for (byte b : hash)
        {
            // For a byte argument, %x prints negative values as unsigned, so -1 becomes "ff" and
            // 10 becomes "0a". Each byte always contributes two characters.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        // Closing releases the Formatter. The result was already copied out by toString above.
        formatter.close();
        return result;
    }

    private String getRegistrationId(Context context)
    {
        // Reads the same "prefs" file that onCreate uses for the base URL and regId.
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A missing id reads as an empty string rather than null, so isEmpty can be called on it
        // directly.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty())
        {
            registrationId = "";
        }
        else{
            // If no version was ever stored, Integer.MIN_VALUE comes back. No real versionCode has
            // that value, so the id is then treated as stale.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(getApplicationContext());
            // An id saved under another app version is replaced by an empty string, so the log
            // body does not report it.
            if (registeredVersion!= currentVersion)
            {
                registrationId = "";
            }
        }
        return  registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            // Looks up this app's own package with no extra flags, just to read versionCode.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is rethrown unchecked, so it propagates to whatever called
            // getRegistrationId.
            throw new RuntimeException("Paket versiyonu bulunamadı: " + e);
        }
    }
}
