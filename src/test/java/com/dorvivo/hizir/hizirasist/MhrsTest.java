/*
 * Drives the MHRS appointment features under Robolectric against the local HTTP and TDS servers
 * that Ortam starts. Each test first saves settings through the Ayarlar screen, then exercises one
 * path: Mhrs_Activity's list and its ListeDetay screen, AlarmMHRSReceiver storing today's
 * appointments in Database and posting a notification, Database.Guncelle, or the SOAP binding
 * called directly. Work finished on other threads is awaited with Ortam.bekle, which drains the
 * main looper until a condition holds. The asserted codes and times are those the local servers
 * serve, and dates are built by gun relative to today, so the tests pass on any calendar day.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.MHRS.Database;
import com.dorvivo.hizir.hizirasist.MHRS.Kisiler;
import com.dorvivo.hizir.hizirasist.MHRS.ListeDetay;
import com.dorvivo.hizir.hizirasist.MHRS.Mhrs_Activity;
import com.dorvivo.hizir.hizirasist.MHRS.TOWKurumBilgileriType;
import com.dorvivo.hizir.hizirasist.MHRS.TOWKurumRandevuSorgulamaObjCevapType;
import com.dorvivo.hizir.hizirasist.MHRS.TOWMhrsWebServiceSoapBinding;
import com.dorvivo.hizir.hizirasist.MHRS.TOWTarihBilgileriType;
import com.dorvivo.hizir.hizirasist.MHRS.TOWYetkilendirmeGirisBilgileriType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Appointments from the MHRS stand-in, on screen and from the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class MhrsTest {

    /**
     * Runs before every test because Robolectric gives each test fresh preferences, so the server
     * URL preference and the telephony features must be set again even though the servers
     * themselves start only once.
     */
    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if v has no such id.
     */
    private static String metin(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Formats today plus sonra days as dd.MM.yyyy, the form the screens and stored records use;
     * gun(0) is today and gun(29) is 29 days ahead, with Calendar.add rolling over month and year
     * ends.
     */
    private static String gun(int sonra) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, sonra);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    @Test
    public void onumuzdekiOtuzGununRandevulariListelenirVeDetayAcilir() throws Exception {
        Ortam.ayarlariKaydet();
        // setup() takes the activity through create, start and resume, which starts the fetch, but
        // the adapter is only set once the answer arrives, hence the wait.
        Mhrs_Activity ekran = Robolectric.buildActivity(Mhrs_Activity.class).setup().get();
        final ListView liste = (ListView) ekran.findViewById(R.id.mhrs_listview);
        Ortam.bekle(() -> liste.getAdapter() != null);
        List<String> kodlar = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for each position, so every code
        // read comes from that row's own data.
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            kodlar.add(metin(liste.getAdapter().getView(i, null, liste), R.id.randevuKodu));
        }
        // today's two (R-1001 has no phone), the one in 3 days and the one on day 29; not yesterday's, day 40's or another institution's
        assertEquals("[RANDEVU KODU : R-1001, RANDEVU KODU : R-1002, RANDEVU KODU : R-1003, RANDEVU KODU : R-1004]", kodlar.toString());
        // Position 3 is the last of the four rows, the appointment 29 days ahead, which sits on
        // the edge of the 30-day window.
        View satir = liste.getAdapter().getView(3, null, liste);
        assertEquals("ALİ ÇELİK", metin(satir, R.id.isim));
        assertEquals(gun(29), metin(satir, R.id.tarih));
        assertEquals("16:45", metin(satir, R.id.saat));
        assertEquals("NORMAL", metin(satir, R.id.randevuDurum));
        // Position 2 is the appointment three days ahead, which the list shows as cancelled.
        assertEquals("İPTAL", metin(liste.getAdapter().getView(2, null, liste), R.id.randevuDurum));

        // Under Robolectric the click only records the Intent, so the detail activity is built by
        // hand from the recorded Intent before its fields can be checked.
        liste.performItemClick(liste.getAdapter().getView(1, null, liste), 1, 1);
        Intent detay = shadowOf(ekran).getNextStartedActivity();
        ListeDetay detayEkrani = Robolectric.buildActivity(ListeDetay.class, detay).setup().get();
        View kok = detayEkrani.getWindow().getDecorView();
        assertEquals("MEHMET KAYA", metin(kok, R.id.detay_adSoyad));
        assertEquals("22222222220", metin(kok, R.id.detay_tc));
        assertEquals("Erkek", metin(kok, R.id.detay_cinsiyet));
        assertEquals("Normal", metin(kok, R.id.detay_randevuDurum));
        assertEquals("Belirsiz", metin(kok, R.id.detay_geldiMi));
        assertEquals("Evet", metin(kok, R.id.detay_engelli));
        assertEquals("Hayır", metin(kok, R.id.detay_kimsesiz));
        assertEquals("05054445566", metin(kok, R.id.detay_cepTel));
    }

    @Test
    public void yanlisSifreServisinAciklamasiniGosterir() throws Exception {
        // The password is wrong on purpose, and the toast text must be the service's own message,
        // shown unchanged.
        Ortam.ayarlariKaydet("123456", "12345678901", "yanlis");
        Robolectric.buildActivity(Mhrs_Activity.class).setup();
        Ortam.bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Kullanıcı adı veya şifre hatalı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gunlukAlarmBugununRandevulariniSaklarVeBildirir() throws Exception {
        Ortam.ayarlariKaydet();
        final Context ctx = Ortam.app();
        // onReceive is called directly instead of through a broadcast, and it returns before its
        // work ends, so the test waits for a notification and two stored rows at the same time.
        new AlarmMHRSReceiver().onReceive(ctx, new Intent(ctx, AlarmMHRSReceiver.class));
        final NotificationManager bildirimler = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Ortam.bekle(() -> shadowOf(bildirimler).getAllNotifications().size() > 0 && kayitlar(ctx).size() == 2);
        List<Kisiler> kayitlar = kayitlar(ctx);
        // Only today's two appointments are stored, not the later ones in the window, and they are
        // stored in the order the service returns them.
        assertEquals("R-1001", kayitlar.get(0).getRandevuNumarasi());
        assertEquals("R-1002", kayitlar.get(1).getRandevuNumarasi());
        // The stored start joins date and time as "dd.MM.yyyy HH:mm".
        assertEquals(gun(0) + " 14:15", kayitlar.get(1).getBaslangicTarihi());
        Notification bildirim = shadowOf(bildirimler).getAllNotifications().get(0);
        assertEquals("Randevu Takviminizde Yenilikler Var!", shadowOf(bildirim).getContentTitle().toString());
    }

    @Test
    public void sonrakiAlarmYalnizcaYeniRandevuyuSaklarVeBildirir() throws Exception {
        Ortam.ayarlariKaydet();
        final Context ctx = Ortam.app();
        // R-1001 is stored before the alarm runs, so only R-1002 is new, and the total must stay
        // at two.
        new Database(ctx).kayitEkle(kisi("R-1001", "AYŞE"));
        new AlarmMHRSReceiver().onReceive(ctx, new Intent(ctx, AlarmMHRSReceiver.class));
        final NotificationManager bildirimler = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Ortam.bekle(() -> shadowOf(bildirimler).getAllNotifications().size() > 0 && kayitlar(ctx).size() == 2);
        // The extra sleep after the condition holds gives a late write time to land, so a
        // duplicate R-1001 would make the count three and fail the next assertion.
        Thread.sleep(300);
        List<Kisiler> kayitlar = kayitlar(ctx);
        assertEquals(2, kayitlar.size());
        assertEquals("R-1002", kayitlar.get(1).getRandevuNumarasi());
    }

    @Test
    public void guncelleYalnizcaKendiKaydiniDegistirir() {
        Database db = new Database(Ortam.app());
        db.kayitEkle(kisi("R-1", "AYŞE"));
        db.kayitEkle(kisi("R-2", "MEHMET"));
        // Indexing 0 and 1 relies on tumKayitlariGetir returning rows in insertion order.
        Kisiler degisen = db.tumKayitlariGetir().get(0);
        degisen.setAd("FATMA");
        db.Guncelle(degisen);
        assertEquals("FATMA", db.tumKayitlariGetir().get(0).getAd());
        assertEquals("MEHMET", db.tumKayitlariGetir().get(1).getAd());
    }

    @Test
    public void durumSuzgecleriServiseGonderilir() throws Exception {
        // Sends the password as the lowercase hex of its SHA-1 digest; "%02x" keeps a leading
        // zero, so byte 0x0a becomes "0a" and the string always has two digits per byte.
        StringBuilder sifre = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest("hekim123".getBytes(StandardCharsets.UTF_8))) {
            sifre.append(String.format("%02x", b));
        }
        // Over the same 30-day range that lists four appointments on screen, this call returns
        // only R-1003, the one shown as İPTAL, so the arguments passed here narrow the result on
        // the service side.
        TOWKurumRandevuSorgulamaObjCevapType cevap = new TOWMhrsWebServiceSoapBinding().KurumRandevuSorgulamaObj(
                new TOWYetkilendirmeGirisBilgileriType(12345678901L, sifre.toString(), 1), new TOWKurumBilgileriType(123456, 12345678901L),
                106, 12345678901L, new TOWTarihBilgileriType(gun(0) + " 00:00", gun(29) + " 23:59"), 0, 2);
        assertEquals(1, cevap.KurumRandevuBilgileri.size());
        assertEquals("R-1003", cevap.KurumRandevuBilgileri.get(0).RandevuHrn);
    }

    private static Kisiler kisi(String randevu, String ad) {
        // Every record built here runs today from 09:30 to 09:45 with the same fixed fields, so
        // only the appointment code and first name vary.
        return new Kisiler(randevu, gun(0) + " 09:30", gun(0) + " 09:45", ad, "YILMAZ", "12.03.1985", 2, 1, 1, false, false, "11111111110", null);
    }

    @Test
    public void eksikAyarlaAlarmServiseGitmez() throws Exception {
        // The TC field is left empty, so the saved settings are incomplete.
        Ortam.ayarlariKaydet("123456", "", "hekim123");
        Context ctx = Ortam.app();
        new AlarmMHRSReceiver().onReceive(ctx, new Intent(ctx, AlarmMHRSReceiver.class));
        // No event marks that nothing happened, so the test sleeps a fixed 300 ms and then checks
        // that no record was written.
        Thread.sleep(300);
        assertFalse(kayitlar(ctx).size() > 0);
    }

    /**
     * Any RuntimeException from reading the database counts as no rows, so a read that fails while
     * the receiver is still writing does not end bekle's polling.
     */
    private static List<Kisiler> kayitlar(Context ctx) {
        try {
            return new Database(ctx).tumKayitlariGetir();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
