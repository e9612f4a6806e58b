/*
 * Simulates incoming calls by setting the shadow telephony state and sending the
 * PHONE_STATE_CHANGED broadcast. Tests then count the queries that reached Ortam.tds and check
 * which activity, if any, was started. setUp saves settings, turns sms1 on, makes WiFi the active
 * connected network and ends in the idle state, so each test starts with no call in progress.
 * Lookups complete asynchronously, so tests poll the query count and sleep briefly before
 * asserting that nothing more happened.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Caller lookup: a ringing call over WiFi is looked up in the desktop database (the TDS stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    Context ctx;

    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
        Ortam.ayarlariKaydet();
        ctx = Ortam.app();
        // The tests show lookups happen only while sms1 is true; it is set here so a test has to
        // turn it off explicitly.
        Ortam.prefs().edit().putBoolean("sms1", true).commit();
        ag(ConnectivityManager.TYPE_WIFI);
        ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        arama(TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE, null);
    }

    private void ag(int tur) {
        // Builds a connected NetworkInfo of the given type, and setActiveNetworkInfo makes it what
        // ConnectivityManager reports as active.
        NetworkInfo ag = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, tur, 0, true, NetworkInfo.State.CONNECTED);
        // The type name field is set by reflection so getTypeName returns WIFI or MOBILE to match
        // the numeric type.
        ReflectionHelpers.setField(ag, "mTypeName", tur == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ag);
    }

    /** The PHONE_STATE broadcast the system sends, with the telephony state behind it. */
    private void arama(String durum, int cagriDurumu, String numara) {
        // Telephony state is set before the broadcast, so a receiver that asks TelephonyManager
        // during onReceive sees the same state as the extra.
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(cagriDurumu, numara);
        ctx.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, durum).putExtra("incoming_number", numara));
        // Idling the main looper delivers the broadcast to registered receivers before this method
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int caldir(String numara) {
        // Returns the query count from before the ring, so a caller can wait for exactly the
        // lookup this ring causes.
        int once = Ortam.tds.sorguSayisi();
        arama(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.CALL_STATE_RINGING, numara);
        return once;
    }

    @Test
    public void arayaninAdiGosterilir() throws Exception {
        // The ring is expected to start ArayaniGosterActivity for a number present in the desktop
        // database.
        caldir("+905321112233");
        Ortam.bekle(() -> shadowOf(Ortam.app()).peekNextStartedActivity() != null);
        Intent gosterim = shadowOf(Ortam.app()).getNextStartedActivity();
        assertEquals(ArayaniGosterActivity.class.getName(), gosterim.getComponent().getClassName());
        // Builds the started activity from the captured intent, so its text view shows what the
        // receiver passed along.
        ArayaniGosterActivity ekran = Robolectric.buildActivity(ArayaniGosterActivity.class, gosterim).setup().get();
        assertEquals("AYŞE YILMAZ", ((TextView) ekran.findViewById(R.id.tv_icerik)).getText().toString());
    }

    @Test
    public void herCagridaBirKezSorulur() throws Exception {
        // Goes off-hook and back to idle first, so the ring below is a new call rather than a
        // continuation of setUp's state.
        arama(TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.CALL_STATE_OFFHOOK, null);
        arama(TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE, null);
        final int once = Ortam.tds.sorguSayisi();
        // here the listeners hear of the ring after the broadcast, as they may on a phone
        ctx.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "05000000000"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only now does TelephonyManager report ringing, after the broadcast has already been
        // handled; the lookup must still happen once, not zero or two times.
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "05000000000");
        Ortam.bekle(() -> Ortam.tds.sorguSayisi() > once);
        // A short sleep gives a duplicate lookup time to arrive before the exact count is checked.
        Thread.sleep(500);
        assertEquals(once + 1, Ortam.tds.sorguSayisi());
    }

    @Test
    public void tablodaOlmayanNumaraHicbirSeyAcmaz() throws Exception {
        // A number missing from the desktop table is still queried, but no display activity may
        // start.
        final int once = caldir("05000000000");
        Ortam.bekle(() -> Ortam.tds.sorguSayisi() > once);
        Thread.sleep(500);
        assertNull(shadowOf(Ortam.app()).getNextStartedActivity());
    }

    @Test
    public void anahtarKapaliyken_yaDaWifiYokkenSorulmaz() throws Exception {
        // First case: the switch is off while WiFi is active, so the ring must not cause a query.
        Ortam.prefs().edit().putBoolean("sms1", false).commit();
        int once = caldir("05321112233");
        arama(TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE, null);
        Ortam.prefs().edit().putBoolean("sms1", true).commit();
        // Second case: the switch is on but the active network is mobile, so again there must be
        // no query.
        ag(ConnectivityManager.TYPE_MOBILE);
        caldir("05321112233");
        Thread.sleep(500);
        // Both rings are compared with the count taken before the first one, so a stray query from
        // either fails the test.
        assertEquals(once, Ortam.tds.sorguSayisi());
        assertNull(shadowOf(Ortam.app()).getNextStartedActivity());
    }
}
