/*
 * Drives AlarmReceiver.onReceive directly under Robolectric and checks whether the monthly
 * reminder posts a notification. It looks at three places: the shadow notification manager, the
 * stored preference file, and the HTTP server's log. Each test saves settings through Ortam, fires
 * the alarm, then polls with Ortam.bekle for effects that arrive asynchronously. The clock is
 * fixed for the whole JVM, so setUp confirms the day and hour before any test relies on them.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorvivo.hizir.hizirasist.KararDestek.GenelPerformans.GenelPerformans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

/**
 * The monthly reminder. Runs in its own JVM whose clock libfaketime sets to 2 February
 * 2027, 11:00 (see pom.xml), inside the reminder's window; it asks January's performance.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    Context ctx;
    ShadowNotificationManager bildirimler;

    @Before
    public void setUp() throws Exception {
        Ortam.baslat();
        ctx = Ortam.app();
        bildirimler = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        Calendar simdi = Calendar.getInstance();
        // Every assertion below assumes day 2 and hour 11. If the clock is not faked, the test
        // fails here rather than later with a misleading notification count.
        assertEquals("clock set by libfaketime", 2, simdi.get(Calendar.DAY_OF_MONTH));
        assertEquals(11, simdi.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Returns the HTTP log size taken before the alarm fires. Callers use it to wait for, or rule
     * out, requests the receiver makes. The explicit intent addresses the receiver class directly.
     */
    private int alarm() {
        int loglar = Ortam.http.loglar().size();
        new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class));
        return loglar;
    }

    @Test
    public void eksikAyBildirilir() throws Exception {
        Ortam.ayarlariKaydet();
        alarm();
        // The notification may be posted off the calling thread, so the test polls instead of
        // asserting right after onReceive.
        Ortam.bekle(() -> bildirimler.getAllNotifications().size() == 1);
        Notification bildirim = bildirimler.getAllNotifications().get(0);
        assertEquals("Tamamlanmamış Performanslarınız Var!", shadowOf(bildirim).getContentTitle().toString());
        Intent acilan = shadowOf(bildirim.contentIntent).getSavedIntent();
        assertEquals(GenelPerformans.class.getName(), acilan.getComponent().getClassName());
        // The receiver records the day of the month on which it showed the reminder; 2 matches the
        // faked clock.
        assertEquals(2, Ortam.strFile().getInt("gosterilenTarih", 0));
        // After notifying, the receiver is expected to log an automatic-tracking entry to the HTTP
        // server.
        Ortam.bekle(() -> Ortam.http.loglar().toString().contains("Otomatik Performans Takibi"));
    }

    @Test
    public void tamamlanmisAySessizKalir() throws Exception {
        // With these saved values, the performance query reports a completed month, so no reminder
        // may be shown.
        Ortam.ayarlariKaydet("654321", "10987654321", "ebe456");
        final int loglar = alarm();
        // A new log entry proves the receiver ran its query. The sleep and the following bekle
        // then give any late notification time to appear before asserting that none did.
        Ortam.bekle(() -> Ortam.http.loglar().size() > loglar);
        Thread.sleep(1000);
        Ortam.bekle(() -> true);
        assertEquals(0, bildirimler.getAllNotifications().size());
    }

    @Test
    public void ayniGosterimdeTekrarSorulmaz() throws Exception {
        Ortam.ayarlariKaydet();
        // Marks the reminder as already shown at this day and hour, so the receiver must skip both
        // the notification and the HTTP request.
        Ortam.strFile().edit().putInt("gosterilenTarih", 2).putInt("gosterilenSaat", 11).commit();
        int loglar = alarm();
        Thread.sleep(1000);
        Ortam.bekle(() -> true);
        assertEquals(0, bildirimler.getAllNotifications().size());
        assertEquals(loglar, Ortam.http.loglar().size());
        // The stored hour is left in place by the skipped alarm.
        assertTrue(Ortam.strFile().contains("gosterilenSaat"));
    }
}
