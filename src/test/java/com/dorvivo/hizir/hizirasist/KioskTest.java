/*
 * Covers the kiosk toggle on MainActivity and the GCM push path that records patient admissions.
 * Kiosk tests press the button and wait for its toast. They then check the device registrations
 * the local backend holds for the saved kurum_kodu, the button's tint, and the static
 * MainActivity.servis flag. Push tests send a RECEIVE broadcast, take the service intent the
 * receiver started and run GcmIntentService by hand. They then inspect its notification and the
 * admitted-patients screen the notification opens.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.HastaKabul.KabulEdilenHastalarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The kiosk service through the backend stand-in, and admission pushes and their list. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
        Ortam.ayarlariKaydet();
        // servis is static and outlives a test, so it is reset to off; otherwise the first press
        // could stop rather than start the service.
        MainActivity.servis = false;
    }

    private static String kioskDugmesi(MainActivity main, String toast) throws Exception {
        // Clears earlier toasts, so the wait can only end on the toast this press produces.
        ShadowToast.reset();
        main.findViewById(R.id.hastaKabulButton).performClick();
        Ortam.bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static int renk(MainActivity main) {
        // The button's state is read from its background tint's default colour: green after
        // starting, red after stopping.
        return ((FloatingActionButton) main.findViewById(R.id.hastaKabulButton)).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void kioskServisiAcilipKapanir() throws Exception {
        // Seeds an old entry in the "hastalar" preferences, which starting the service is expected
        // to clear.
        Ortam.app().getSharedPreferences("hastalar", 0).edit().putString("hasta", "ESKİ/09:00,").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Kiosk Servisi Başlatıldı", kioskDugmesi(main, null));
        // The registration id saved in prefs must appear among the backend's devices after
        // starting and disappear after stopping.
        String kayit = Ortam.prefs().getString("registration_id", null);
        assertTrue(Ortam.http.cihazlar("123456").contains(kayit));
        assertEquals(ContextCompat.getColor(main, R.color.colorGreen), renk(main));
        assertTrue(MainActivity.servis);
        assertEquals("", Ortam.app().getSharedPreferences("hastalar", 0).getString("hasta", ""));

        assertEquals("Kiosk Servisi Durduruldu", kioskDugmesi(main, null));
        assertFalse(Ortam.http.cihazlar("123456").contains(kayit));
        assertEquals(ContextCompat.getColor(main, R.color.colorRed), renk(main));
    }

    @Test
    public void backendYoksaKioskBaslamaz() throws Exception {
        // Points the backend URL at an unused port, so registration fails and the service stays
        // off.
        Ortam.prefs().edit().putString("hizirasistanurl", "http://127.0.0.1:" + Ortam.bosPort()).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Kiosk Servisi Başlatılamadı", kioskDugmesi(main, null));
        assertFalse(MainActivity.servis);
    }

    /** A push as GCM delivers it: a broadcast that the receiver hands to GcmIntentService. */
    private static void push(String govde) {
        // The push body travels in the gcm.notification.body extra.
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.notification.body", govde));
    }

    private static void push(Intent push) {
        Ortam.app().sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The broadcast only starts the service. The captured intent is then handed to
        // GcmIntentService, and handleIntent runs it synchronously on the test thread.
        Intent servis = shadowOf(Ortam.app()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), servis.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, servis).create().handleIntent();
    }

    @Test
    public void kabulBildirimleriListelenirVeTemizlenir() throws Exception {
        push("Yeni kabul: hasta AYŞE YILMAZ");
        push("Yeni kabul: hasta MEHMET KAYA");
        NotificationManager bildirimler = (NotificationManager) Ortam.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes use one notification id, so the second replaces the first and its text is
        // the last body.
        Notification bildirim = shadowOf(bildirimler).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Yeni kabul: hasta MEHMET KAYA", shadowOf(bildirim).getContentText().toString());
        Intent acilan = shadowOf(bildirim.contentIntent).getSavedIntent();
        assertEquals(KabulEdilenHastalarActivity.class.getName(), acilan.getComponent().getClassName());

        // The list screen is built from the notification's content intent, exactly as a tap would
        // open it.
        KabulEdilenHastalarActivity ekran = Robolectric.buildActivity(KabulEdilenHastalarActivity.class, acilan).setup().get();
        ListView liste = (ListView) ekran.findViewById(R.id.kabul_edilen_hastalar);
        // Each push adds one admission, newest first. A row shows the name without the message
        // prefix and an HH:mm time.
        assertEquals(2, liste.getAdapter().getCount());
        View ilk = liste.getAdapter().getView(0, null, liste);
        assertEquals("MEHMET KAYA", ((TextView) ilk.findViewById(R.id.hasta_adi)).getText().toString());
        assertTrue(((TextView) ilk.findViewById(R.id.kabul_saati)).getText().toString().matches("\\d\\d:\\d\\d"));

        ekran.findViewById(R.id.temizle).performClick();
        // The clear button empties the adapter in place and confirms with a toast.
        assertEquals(0, liste.getAdapter().getCount());
        assertEquals("Kabul Geçmişiniz Temizlendi.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void govdesizMesajBildirilir() {
        // A push with no body, only a deleted_messages message_type, still produces a notification
        // with its own fixed text.
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        NotificationManager bildirimler = (NotificationManager) Ortam.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bildirim = shadowOf(bildirimler).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertTrue(shadowOf(bildirim).getContentText().toString().startsWith("Deleted messages on server"));
    }

    @Test
    public void kabulYoksaBilgiVerilir() {
        KabulEdilenHastalarActivity ekran = Robolectric.buildActivity(KabulEdilenHastalarActivity.class).setup().get();
        // Idling lets the posted snackbar appear. With no stored admissions, the screen sets no
        // adapter and explains why in the snackbar.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView mesaj = (TextView) ekran.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Bekleyen Kabulunuz Bulunmamaktadır.", mesaj.getText().toString());
        assertEquals(null, ((ListView) ekran.findViewById(R.id.kabul_edilen_hastalar)).getAdapter());
    }
}
