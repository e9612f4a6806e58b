/*
 * Covers MainActivity's start screen and the HTTP gateway it runs on MainActivity.PORT while the
 * sms switch is on. Gateway tests post JSON with mesaj, telefon, mesajId and guvenlikKodu fields
 * and read back a JSON reply. Special mesaj values select an action: -1 just reports success once
 * the code is accepted, -2 starts a barcode scan, -3 places a call, -4 asks for an image, and
 * ordinary text is sent as SMS. When an action needs the user, the request runs on a background
 * FutureTask while the test answers the started activity or dialog, then reads the reply.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.Barcode.ETasimaBirimiTipi;
import com.dorvivo.hizir.hizirasist.Barcode.Extensions;
import com.dorvivo.hizir.hizirasist.HastaKabul.KabulEdilenHastalarActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.GenelPerformans.GenelPerformans;
import com.dorvivo.hizir.hizirasist.MHRS.Mhrs_Activity;
import com.dorvivo.hizir.hizirasist.Sms.AndroidWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.FutureTask;

/** The main screen, and the phone gateway as the desktop program uses it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
    }

    @After
    public void tearDown() {
        // server is static, so a running instance would otherwise carry into the next test and
        // keep PORT bound.
        if (MainActivity.server != null) {
            MainActivity.server.stop();
            MainActivity.server = null;
        }
    }

    /** The app's start: prints what the main screen shows, then opens every screen from it. */
    @Test
    public void anaEkran() {
        // Removes the saved backend URL, so the start can be seen restoring the default from
        // resources.
        Ortam.prefs().edit().remove("hizirasistanurl").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Prints the visible screen as text for the test log; nothing here is asserted.
        System.out.println("Main screen:\n" + ekranMetni(main.getWindow().getDecorView(), new StringBuilder()));
        assertEquals(main.getString(R.string.hizirasistanurl), Ortam.prefs().getString("hizirasistanurl", null));

        // The two arrays match by index: each button must start the activity at the same position.
        int[] dugmeler = {R.id.ayarlarButton, R.id.ahSorgulamaButton, R.id.performansButton, R.id.mhrsButton, R.id.kabulButton};
        Class<?>[] ekranlar = {Ayarlar.class, AHSorgulama.class, GenelPerformans.class, Mhrs_Activity.class, KabulEdilenHastalarActivity.class};
        for (int i = 0; i < dugmeler.length; i++) {
            main.findViewById(dugmeler[i]).performClick();
            // getNextStartedActivity consumes the intent, so each iteration sees only its own
            // button's start.
            assertEquals(ekranlar[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Walks the view tree depth first. It appends a line for each checkable button with its state,
     * for each non-empty text view, and for the kiosk button, then recurses into children.
     * CompoundButton is tested first because it is also a TextView.
     */
    private static StringBuilder ekranMetni(View v, StringBuilder sb) {
        if (v instanceof CompoundButton) {
            sb.append("  [").append(((CompoundButton) v).isChecked() ? "x" : " ").append("] ").append(((TextView) v).getText()).append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  [").append(((TextView) v).getText()).append("]\n");
        } else if (v.getId() == R.id.hastaKabulButton) {
            sb.append("  (kiosk button: ").append(MainActivity.servis ? "on" : "off").append(")\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ekranMetni(((ViewGroup) v).getChildAt(i), sb);
            }
        }
        return sb;
    }

    private void gecidiAc() {
        Ortam.ayarlariKaydet();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CompoundButton) main.findViewById(R.id.smsSwitch)).setChecked(true);
        assertTrue(Ortam.prefs().getBoolean("sms1", false));
        assertTrue(MainActivity.server.isAlive());
    }

    static String gonder(String mesaj, String telefon, String mesajId, String kod) throws Exception {
        // Plain HTTP to the gateway's port on this machine. The call blocks until the gateway
        // answers, which for scan and image actions means waiting on the UI.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + MainActivity.PORT).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        String govde = new JSONObject().put("mesaj", mesaj).put("telefon", telefon).put("mesajId", mesajId).put("guvenlikKodu", kod).toString();
        try (OutputStream out = conn.getOutputStream()) {
            out.write(govde.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token. Reparsing and
            // toString give compact JSON, so the contains checks can match "key":"value" exactly.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).toString();
        }
    }

    private static FutureTask<String> arkaPlanda(final String mesaj, final String telefon, final String mesajId, final String kod) {
        // Runs gonder on its own thread because scan and image actions answer only after the test
        // delivers a result to the activity.
        FutureTask<String> is = new FutureTask<>(() -> gonder(mesaj, telefon, mesajId, kod));
        new Thread(is).start();
        return is;
    }

    @Test
    public void agGecidiDogruKodlaSmsGonderir() throws Exception {
        gecidiAc();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The security code given here is the one the saved settings accept.
        String cevap = gonder("Randevunuz yarın 10:00'da.", "05321112233", "17", "246810");
        assertTrue(cevap, cevap.contains("\"gonderimDurumu\":\"basarili\""));
        assertEquals("05321112233", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // The gateway sends a multipart SMS, and joining the parts must reproduce the message
        // exactly.
        assertEquals("Randevunuz yarın 10:00'da.", String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        // The gateway also records its own address, ending in its port, under sms_ip.
        assertTrue(Ortam.strFile().getString("sms_ip", "").endsWith(":" + MainActivity.PORT));
    }

    @Test
    public void agGecidiKoduDenetler() throws Exception {
        gecidiAc();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Clears the last sent SMS, so the null check proves the rejected request sent nothing.
        sms.clearLastSentMultipartTextMessageParams();
        String cevap = gonder("Merhaba", "05321112233", "18", "111111");
        assertTrue(cevap, cevap.contains("guvenlikKoduDogrulanmadi"));
        assertEquals(null, sms.getLastSentMultipartTextMessageParams());
        assertTrue(gonder("-1", "-1", "-1", "246810").contains("\"gonderimDurumu\":\"basarili\""));
        // An empty code is refused as well, even for -1.
        assertTrue(gonder("-1", "-1", "-1", "").contains("guvenlikKoduDogrulanmadi"));
    }

    @Test
    public void agGecidiArar() throws Exception {
        gecidiAc();
        assertTrue(gonder("-3", "05054445566", "-3", "111111").contains("guvenlikKoduDogrulanmadi"));
        // A rejected call request must not start any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        String cevap = gonder("-3", "05054445566", "-3", "246810");
        assertTrue(cevap, cevap.contains("\"gonderimDurumu\":\"basarili\""));
        Intent arama = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, arama.getAction());
        // The call uses ACTION_CALL with a tel: URI built from the telefon field.
        assertEquals(Uri.parse("tel:05054445566"), arama.getData());
    }

    private Intent taramaIstegi(FutureTask<String> is) throws Exception {
        ShadowActivity golge = shadowOf(main);
        // Also stops waiting when the request has already finished, so a gateway that answers
        // without scanning fails at the assertion instead of hanging.
        Ortam.bekle(() -> golge.peekNextStartedActivityForResult() != null || is.isDone());
        ShadowActivity.IntentForResult istek = golge.getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", istek.intent.getAction());
        return istek.intent;
    }

    @Test
    public void agGecidiKarekoduOkutur() throws Exception {
        gecidiAc();
        FutureTask<String> is = arkaPlanda("-2", "-2", "-2", "246810");
        Intent istek = taramaIstegi(is);
        // GS1 element strings: 01 and a fourteen-digit GTIN, 21 and a variable-length serial ended
        // by the group separator, 17 and six expiry digits, then 10 and a lot running to the end.
        // Each is expected back in its own reply field.
        String karekod = "0108699876543210" + "21SN12345\u001d" + "17280131" + "10LOT7";
        shadowOf(main).receiveResult(istek, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", karekod));
        Ortam.bekle(is::isDone);
        JSONObject cevap = new JSONObject(is.get());
        assertEquals("okutmaBasarili", cevap.getString("barkodDurumu"));
        assertEquals("08699876543210", cevap.getString("gtin"));
        assertEquals("SN12345", cevap.getString("seriNo"));
        assertEquals("LOT7", cevap.getString("partiNo"));
        assertEquals("280131", cevap.getString("sonKullanmaTarihi"));
        // Separately checks that Extensions.GetTasimaBirimTipi maps "4" to
        // ETasimaBirimiTipi.Palet.
        assertSame(ETasimaBirimiTipi.Palet, Extensions.GetTasimaBirimTipi("4"));
    }

    @Test
    public void iptalEdilenOkutmaBasarisizDoner() throws Exception {
        gecidiAc();
        FutureTask<String> is = arkaPlanda("-2", "-2", "-2", "246810");
        // A cancelled scan gives a failure reply, and AndroidWebServer.ekran is expected to be
        // false afterwards.
        shadowOf(main).receiveResult(taramaIstegi(is), Activity.RESULT_CANCELED, null);
        Ortam.bekle(is::isDone);
        assertEquals("okutmaBasarisiz", new JSONObject(is.get()).getString("barkodDurumu"));
        assertFalse(AndroidWebServer.ekran);
    }

    @Test
    public void tanimsizKarekodBasarisizDoner() throws Exception {
        gecidiAc();
        FutureTask<String> is = arkaPlanda("-2", "-2", "-2", "246810");
        // A scan result that is not a GS1 string also gives a failure reply.
        shadowOf(main).receiveResult(taramaIstegi(is), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR:https://ornek"));
        Ortam.bekle(is::isDone);
        assertEquals("okutmaBasarisiz", new JSONObject(is.get()).getString("barkodDurumu"));
    }

    @Test
    public void agGecidiGaleridenResimGonderir() throws Exception {
        gecidiAc();
        FutureTask<String> is = arkaPlanda("-4", "-4", "-4", "246810");
        Ortam.bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog secim = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog is expected to start an activity for result with request
        // code 96.
        shadowOf(secim).clickOnItem(1);
        ShadowActivity.IntentForResult istek = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(96, istek.requestCode);
        Uri resim = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A small real PNG is served for the content URI, so the gateway has an image it can
        // decode. The reply's resim field is expected to start with "[".
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(resim, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(istek.intent, Activity.RESULT_OK, new Intent().setData(resim));
        Ortam.bekle(is::isDone);
        JSONObject cevap = new JSONObject(is.get());
        assertEquals("basarili", cevap.getString("gonderimDurumu"));
        assertTrue(cevap.getString("resim").startsWith("["));
    }

    @Test
    public void resimDosyasiOlusturulamazsaBasarisizDoner() throws Exception {
        gecidiAc();
        ResolveInfo kamera = new ResolveInfo();
        kamera.activityInfo = new ActivityInfo();
        kamera.activityInfo.packageName = "com.ornek.kamera";
        kamera.activityInfo.name = "com.ornek.kamera.Cek";
        // Registers an app for the capture intent so the camera choice resolves. The pictures
        // folder is then replaced by a plain file, so no image file can be created inside it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), kamera);
        File klasor = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertTrue(klasor.delete() && klasor.createNewFile());
        FutureTask<String> is = arkaPlanda("-4", "-4", "-4", "246810");
        Ortam.bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 chooses the camera, and the gateway must answer with failure instead of waiting
        // for a picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ortam.bekle(is::isDone);
        assertEquals("basarisiz", new JSONObject(is.get()).getString("gonderimDurumu"));
    }
}
