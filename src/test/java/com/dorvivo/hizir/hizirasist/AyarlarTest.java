/*
 * Covers the settings screen Ayarlar and the patient lookup screen AHSorgulama. The settings tests
 * check three things: what is written to the stored preference file, that two alarms are scheduled
 * only when the settings are complete, and that the security code changes only after the user
 * confirms. The lookup tests point AHSorgulama at the local HTTP server, type an identity number
 * and press the query button. They then wait for the screen's worker thread before reading its
 * text views and toasts.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HttpSunucu;

/** Settings, and the patient lookup on the USS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AyarlarTest {

    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
    }

    @Test
    public void ayarlarKaydedilirVeAlarmlarKurulur() {
        // ayarlariKaydet returns the Ayarlar activity after saving, and the screen is expected to
        // finish itself once the save is done.
        Ayarlar ayarlar = Ortam.ayarlariKaydet();
        assertEquals("123456", Ortam.strFile().getString("kurum_kodu", null));
        assertEquals("12345678901", Ortam.strFile().getString("tc", null));
        assertEquals("hekim123", Ortam.strFile().getString("sifre", null));
        // The desktop address is stored as host and port, the port being the one Ortam.tds listens
        // on.
        assertEquals("127.0.0.1:" + Ortam.tdsPort, Ortam.strFile().getString("bilgisayar_ip", null));
        assertTrue(ayarlar.isFinishing());
        ShadowAlarmManager alarmlar = shadowOf((AlarmManager) Ortam.app().getSystemService(Context.ALARM_SERVICE));
        // Exactly two alarms are expected after a complete save; which two is not checked here.
        assertEquals(2, alarmlar.getScheduledAlarms().size());
        // a screen opened later reads what was saved
        Ayarlar tekrar = Robolectric.buildActivity(Ayarlar.class).setup().get();
        assertEquals("123456", ((EditText) tekrar.findViewById(R.id.kurum_kodu_et)).getText().toString());
    }

    @Test
    public void eksikAyarlaAlarmKurulmaz() {
        // Arguments map to kurum_kodu, tc and sifre in that order, so an empty kurum_kodu alone is
        // enough to leave the alarm manager empty.
        Ortam.ayarlariKaydet("", "12345678901", "hekim123");
        ShadowAlarmManager alarmlar = shadowOf((AlarmManager) Ortam.app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarmlar.getScheduledAlarms().size());
    }

    @Test
    public void guvenlikKoduYalnizcaEvetIleDegisir() {
        // A known code is stored first so the test can tell whether either dialog answer replaced
        // it.
        Ortam.strFile().edit().putString("guvenlik_kodu", "135790").commit();
        Ayarlar ayarlar = Robolectric.buildActivity(Ayarlar.class).setup().get();
        ayarlar.findViewById(R.id.kodDegistir).performClick();
        Dialog soru = ShadowDialog.getLatestDialog();
        // Answering no must leave the stored code untouched.
        soru.findViewById(R.id.hayir).performClick();
        assertEquals("135790", Ortam.strFile().getString("guvenlik_kodu", null));

        ayarlar.findViewById(R.id.kodDegistir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.evet).performClick();
        String yeni = Ortam.strFile().getString("guvenlik_kodu", null);
        // Answering yes generates a fresh six-digit code, stores it and shows it in the code
        // field. assertNotEquals only rules out keeping the old value.
        assertTrue(yeni, yeni.matches("\\d{6}"));
        assertNotEquals("135790", yeni);
        assertEquals(yeni, ((EditText) ayarlar.findViewById(R.id.guvenlikKodu_et)).getText().toString());
    }

    private AHSorgulama sorgula(String tc) throws Exception {
        AHSorgulama ekran = Robolectric.buildActivity(AHSorgulama.class).setup().get();
        // Replaces the screen's service address after setup, so the query goes to the local
        // server's USS path with the number appended as the tcKimlikNo parameter.
        ekran._url = "http://127.0.0.1:" + Ortam.httpPort + HttpSunucu.USS_YOLU + "?tcKimlikNo=";
        ((EditText) ekran.findViewById(R.id.et_girilen_tc)).setText(tc);
        ekran.findViewById(R.id.btn_sorgula).performClick();
        // The lookup runs on the screen's own thread. join waits up to 20 seconds for it, and
        // Ortam.bekle is called with an already-met condition before any field is read.
        ekran.thread.join(20000);
        Ortam.bekle(() -> true);
        return ekran;
    }

    private static String metin(AHSorgulama ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    @Test
    public void kayitliHastaGosterilir() throws Exception {
        Ortam.ayarlariKaydet();
        // Spaces around the number are expected to be trimmed before the query, and the input
        // field is cleared after a successful lookup.
        AHSorgulama ekran = sorgula(" 11111111110 ");
        assertEquals("AYŞE YILMAZ", metin(ekran, R.id.hasta_ad_soyad));
        assertEquals("Dr. KEMAL ÖZ", metin(ekran, R.id.kayitli_hekim));
        assertEquals("1 NOLU AİLE SAĞLIĞI MERKEZİ", metin(ekran, R.id.birim_adi));
        assertEquals("Atatürk Cad. No:1 Merkez", metin(ekran, R.id.birim_adresi));
        assertEquals("", metin(ekran, R.id.et_girilen_tc));
    }

    @Test
    public void bilinmeyenNumaraAlanlariTemizler() throws Exception {
        Ortam.ayarlariKaydet();
        // A first successful lookup fills the fields, so the unknown number that follows can show
        // they are emptied again.
        AHSorgulama ekran = sorgula("11111111110");
        ((EditText) ekran.findViewById(R.id.et_girilen_tc)).setText("99999999990");
        ekran.findViewById(R.id.btn_sorgula).performClick();
        ekran.thread.join(20000);
        Ortam.bekle(() -> true);
        // An unknown number produces the screen's own error toast, not the service's text.
        assertEquals("Kimlik Numarası Hatalı", ShadowToast.getTextOfLatestToast());
        assertEquals("", metin(ekran, R.id.hasta_ad_soyad));
        assertEquals("", metin(ekran, R.id.birim_adi));
    }

    @Test
    public void yanlisSifreServisinMesajiniGosterir() throws Exception {
        // A wrong saved password makes the service reply with an error, and the screen shows that
        // message verbatim as a toast.
        Ortam.ayarlariKaydet("123456", "12345678901", "yanlis");
        sorgula("11111111110");
        assertEquals("Kullanıcı adı, şifre veya uygulama kodu hatalı.", ShadowToast.getTextOfLatestToast());
    }
}
