/*
 * Exercises the GenelPerformans dashboard and the four list screens it opens, with settings saved
 * so the activity queries the local HTTP server. The dashboard opens on the current month, or on
 * the previous month during the first three days. For that reason, expected numbers switch on
 * oncekiAy. List tests open a section through bolumuAc and wait until the adapter holds the
 * expected number of rows. They then check each row's done-date text and the background colour the
 * adapter gave it. Filters are chosen by spinner selection followed by a main-looper idle, so
 * selection listeners run before counts are read.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.KararDestek.BebekAsi.BebekAsiActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.BebekIzlem.BebekIzlemActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.CocukIzlem.CocukIzlemActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.GebeIzlem.GebeIzlemActivity;
import com.dorvivo.hizir.hizirasist.KararDestek.GenelPerformans.GenelPerformans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The performance dashboard and its four lists, on the KDS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KararDestekTest {
    /**
     * Colours the list adapters are expected to give the done-date cell; the third state uses
     * Color.RED.
     */
    static final int GREEN = Color.parseColor("#4CAF50"), ORANGE = Color.parseColor("#FB8C00");
    final Calendar bugun = Calendar.getInstance();
    /**
     * The month is one-based and zero-padded, so Calendar.MONTH 0 becomes "01". Together with yil
     * it builds the dd/MM/yyyy dates the rows display.
     */
    final String ay = String.format("%02d", bugun.get(Calendar.MONTH) + 1), yil = String.valueOf(bugun.get(Calendar.YEAR));

    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
        Ortam.ayarlariKaydet();
    }

    private GenelPerformans performans() {
        return Robolectric.buildActivity(GenelPerformans.class).setup().get();
    }

    private static String metin(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Selects a period on the dashboard's spinners and asks it with Sorgula. */
    private static void sorgula(GenelPerformans ekran, Calendar donem) {
        ((Spinner) ekran.findViewById(R.id.spinnerAy)).setSelection(donem.get(Calendar.MONTH));
        ((Spinner) ekran.findViewById(R.id.spinnerYil)).setSelection(donem.get(Calendar.YEAR) - 2015);
        // Idling runs the spinners' selection callbacks before the click reads the chosen period.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ekran.findViewById(R.id.sorgula).performClick();
    }

    @Test
    public void performansDonemSayilariniGosterir() throws Exception {
        final GenelPerformans ekran = performans();
        // Expected numbers depend on this flag, because on days 1 to 3 the dashboard opens on last
        // month.
        boolean oncekiAy = bugun.get(Calendar.DAY_OF_MONTH) <= 3;
        // the opening period: this month's rows (2/3 infant, 3 pregnancy, 1/2 DİH), or last month's on days 1-3
        Ortam.bekle(() -> !metin(ekran, R.id.bebek_gereken).equals("0"));
        assertEquals(oncekiAy ? "2" : "3", metin(ekran, R.id.bebek_gereken));
        assertEquals(oncekiAy ? "1" : "2", metin(ekran, R.id.bebek_yapilan));
        assertEquals(oncekiAy ? "1" : "3", metin(ekran, R.id.gebe_gereken));
        assertEquals(oncekiAy ? "0" : "2", metin(ekran, R.id.dih_gereken));
        assertEquals(oncekiAy ? "0" : "1", metin(ekran, R.id.dih_yapilan));
        final ProgressBar bebek = (ProgressBar) ekran.findViewById(R.id.bebek_progress);
        // Progress is done over required as a truncated percentage: 1 of 2 gives 50, and 2 of 3
        // gives 66, not 67.
        final int oran = oncekiAy ? 50 : 66;
        Ortam.bekle(() -> bebek.getProgress() == oran);
        // A dashboard query is logged as manual tracking, whereas the alarm path logs automatic
        // tracking.
        assertTrue(Ortam.http.loglar().toString().contains("Manuel Performans Takibi"));
        // keys other than back keep their default handling
        assertFalse(ekran.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // Chooses the period the dashboard did not open on: last month normally, or this month
        // when it opened on last month. The second set of expected numbers is therefore the first
        // set swapped.
        Calendar diger = Calendar.getInstance();
        if (!oncekiAy) {
            diger.add(Calendar.MONTH, -1);
        }
        sorgula(ekran, diger);
        // The requery is asynchronous and the old values stay visible until it returns, so the
        // test waits on the first count changing.
        Ortam.bekle(() -> metin(ekran, R.id.bebek_gereken).equals(oncekiAy ? "3" : "2"));
        assertEquals(oncekiAy ? "2" : "1", metin(ekran, R.id.bebek_yapilan));
        assertEquals(oncekiAy ? "3" : "1", metin(ekran, R.id.gebe_gereken));
        assertEquals(oncekiAy ? "2" : "0", metin(ekran, R.id.dih_gereken));
    }

    @Test
    public void yilListesiBuYilaKadarUzanir() {
        Spinner yillar = (Spinner) performans().findViewById(R.id.spinnerYil);
        // The last year offered in the spinner is the current year.
        assertEquals(yil, yillar.getItemAtPosition(yillar.getCount() - 1));
    }

    @Test
    public void yanlisBilgilerUyariVerir() throws Exception {
        // A wrong password makes the service answer with an error, shown as the
        // check-your-information toast.
        Ortam.ayarlariKaydet("123456", "12345678901", "yanlis");
        performans();
        Ortam.bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Bir Hata Oluştu.Lütfen Bilgilerinizi Kontrol Ediniz.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ulasilamayanServisBaglantiUyarisiVerir() throws Exception {
        // With the proxy port property set to Ortam.bosPort, the test expects the service to be
        // unreachable and the connection toast to appear.
        System.setProperty("http.proxyPort", String.valueOf(Ortam.bosPort()));
        performans();
        Ortam.bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Bir Hata Oluştu.İnternet Bağlantınızı Kontrol Ediniz.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a list from its dashboard section, with this month chosen on the spinners. */
    private Activity bolumuAc(int bolum, Class<? extends Activity> beklenen) {
        GenelPerformans ekran = performans();
        // Choosing this month makes the list screens show current-month rows, whose dates the
        // tests build from ay and yil.
        sorgula(ekran, bugun);
        ekran.findViewById(bolum).performClick();
        // The section click starts the list activity, and the returned screen is built from that
        // exact intent with whatever extras the dashboard added.
        Intent intent = shadowOf(ekran).getNextStartedActivity();
        assertEquals(beklenen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(beklenen, intent).setup().get();
    }

    private static ListView liste(Activity a, int id, int satir) throws Exception {
        final ListView liste = (ListView) a.findViewById(id);
        // Lists load asynchronously, and the adapter can still be null, so the test waits for both
        // an adapter and the exact row count.
        Ortam.bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() == satir);
        return liste;
    }

    /** The done-date cell of a row: its text and background colour. */
    private static Object[] yapilan(ListView liste, int i) {
        // Inflates a fresh row through the adapter, so the cell reflects the adapter's current
        // data and filter.
        TextView hucre = (TextView) liste.getAdapter().getView(i, null, liste).findViewById(R.id.yapılan_tarih);
        // Returns the text and the colour together. The cast assumes the cell background is a
        // plain ColorDrawable.
        return new Object[]{hucre.getText().toString(), ((ColorDrawable) hucre.getBackground()).getColor()};
    }

    private static void filtrele(Activity a, int spinner, int secim) {
        ((Spinner) a.findViewById(spinner)).setSelection(secim);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bebekIzlemleriRenkVeFiltreIleListelenir() throws Exception {
        Activity ekran = bolumuAc(R.id.bebek_izlemleri_ll, BebekIzlemActivity.class);
        ListView liste = liste(ekran, R.id.bebek_listview, 3);
        android.view.View ilk = liste.getAdapter().getView(0, null, liste);
        assertEquals("ELİF KARA", ((TextView) ilk.findViewById(R.id.kisi)).getText().toString());
        assertEquals("30000000010", ((TextView) ilk.findViewById(R.id.tc)).getText().toString());
        assertEquals("01/" + ay + "/" + yil, ((TextView) ilk.findViewById(R.id.ilk_tarih)).getText().toString());
        assertEquals("20/" + ay + "/" + yil, ((TextView) ilk.findViewById(R.id.son_tarih)).getText().toString());
        assertEquals("10/" + ay + "/" + yil, yapilan(liste, 0)[0]);
        // Among the three infant rows, the two with done dates are green and orange, and the one
        // without a date reads YAPILMADI on red.
        assertEquals(GREEN, yapilan(liste, 0)[1]);
        assertEquals(ORANGE, yapilan(liste, 1)[1]);
        assertEquals("YAPILMADI", yapilan(liste, 2)[0]);
        assertEquals(Color.RED, yapilan(liste, 2)[1]);

        // Filter position 1 leaves two of the three rows, and position 2 leaves only the YAPILMADI
        // row.
        filtrele(ekran, R.id.spinnerFiltre, 1);
        assertEquals(2, liste.getAdapter().getCount());
        filtrele(ekran, R.id.spinnerFiltre, 2);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("YAPILMADI", yapilan(liste, 0)[0]);
    }

    @Test
    public void cocukIzlemleriListelenir() throws Exception {
        Activity ekran = bolumuAc(R.id.cocuk_izlemleri_ll, CocukIzlemActivity.class);
        ListView liste = liste(ekran, R.id.cocuk_listView, 3);
        assertEquals(GREEN, yapilan(liste, 0)[1]);
        assertEquals("YAPILMADI", yapilan(liste, 1)[0]);
        // done, with no last date to judge it against
        assertEquals("12/" + ay + "/" + yil, yapilan(liste, 2)[0]);
        // Here the done date with no last date is green, the same colour as an on-time row.
        assertEquals(GREEN, yapilan(liste, 2)[1]);
        // Filter position 2 on the child list leaves one of its three rows.
        filtrele(ekran, R.id.cocukFiltre, 2);
        assertEquals(1, liste.getAdapter().getCount());
    }

    @Test
    public void gebeIzlemleriListelenir() throws Exception {
        Activity ekran = bolumuAc(R.id.gebe_izlemleri_ll, GebeIzlemActivity.class);
        ListView liste = liste(ekran, R.id.listViewGebe, 3);
        android.view.View ilk = liste.getAdapter().getView(0, null, liste);
        // Pregnancy rows label their two dates with SAT and GST prefixes in dd/MM/yyyy form.
        assertEquals("SAT: 01/04/2026", ((TextView) ilk.findViewById(R.id.son_adet_tarihi)).getText().toString());
        assertEquals("GST: 06/01/2027", ((TextView) ilk.findViewById(R.id.gebelik_sonlanma_tarihi)).getText().toString());
        assertEquals("25/" + ay + "/" + yil, yapilan(liste, 0)[0]);
        // Of the pregnancy rows, the first is orange, the second red, and the third, with no last
        // date, green.
        assertEquals(ORANGE, yapilan(liste, 0)[1]);
        assertEquals(Color.RED, yapilan(liste, 1)[1]);
        assertEquals("12/" + ay + "/" + yil, yapilan(liste, 2)[0]);
        assertEquals(GREEN, yapilan(liste, 2)[1]);
        filtrele(ekran, R.id.gebeFiltre, 1);
        assertEquals(2, liste.getAdapter().getCount());
    }

    @Test
    public void bebekAsilariTurVeDurumaGoreListelenir() throws Exception {
        Activity ekran = bolumuAc(R.id.dih_asi_ll, BebekAsiActivity.class);
        // The DİH section passes its vaccine type to the list screen in the "asi" extra.
        assertEquals("DİH", ekran.getIntent().getStringExtra("asi"));
        ListView liste = liste(ekran, R.id.asi_listview, 2);
        assertEquals(ORANGE, yapilan(liste, 0)[1]);
        assertEquals("YAPILMADI", yapilan(liste, 1)[0]);
        // Status filter 1 leaves only the orange row, which has a done date.
        filtrele(ekran, R.id.asiFiltre, 1);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("26/" + ay + "/" + yil, yapilan(liste, 0)[0]);

        // Choosing another type on asiTipiFiltre reloads the list, so the test waits for a single
        // green row instead of asserting immediately.
        filtrele(ekran, R.id.asiTipiFiltre, 2);
        Ortam.bekle(() -> liste.getAdapter().getCount() == 1 && GREEN == (Integer) yapilan(liste, 0)[1]);
        assertEquals("ELİF KARA", ((TextView) liste.getAdapter().getView(0, null, liste).findViewById(R.id.kisi)).getText().toString());
        // the status filter works on the chosen type's rows
        filtrele(ekran, R.id.asiFiltre, 1);
        // Status filter 1 again leaves one row, now the chosen type's row with its own done date.
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("10/" + ay + "/" + yil, yapilan(liste, 0)[0]);
    }
}
