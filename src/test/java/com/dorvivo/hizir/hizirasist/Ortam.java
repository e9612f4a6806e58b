/*
 * Starts a local HTTP server and a TDS server once per class loader, each on a free port. It then
 * points the app at the HTTP server through both a preference and the JVM's http proxy, and makes
 * Robolectric report a device with telephony and SMS. Tests call baslat before each test, then
 * ayarlariKaydet, which fills the settings screen with the TDS address, and use bekle after
 * starting work on another thread.
 */
package com.dorvivo.hizir.hizirasist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import standin.HttpSunucu;
import standin.TdsSunucu;

/** The stand-ins started in-process on free ports, the app pointed at them, and waiting helpers. */
public final class Ortam {
    /**
     * Static, so the servers and ports are shared by every test in the same class loader; a null
     * http means nothing has been started yet.
     */
    public static HttpSunucu http;
    public static TdsSunucu tds;
    public static int httpPort, tdsPort;

    private Ortam() {
    }

    /** Starts the stand-ins once per class loader and points the JVM's http proxy at them. */
    public static synchronized void baslat() throws Exception {
        // The null check, together with synchronized, keeps the servers from starting twice.
        if (http == null) {
            httpPort = bosPort();
            http = new HttpSunucu(httpPort);
            http.start(HttpSunucu.SOCKET_READ_TIMEOUT, true);
            tdsPort = bosPort();
            tds = new TdsSunucu(tdsPort);
            tds.baslat();
        }
        // With these JVM properties, plain-http connections made through java.net go to the local
        // server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        // commit writes synchronously, so the URL is in place before any activity built afterwards
        // reads it.
        prefs().edit().putString("hizirasistanurl", "http://127.0.0.1:" + httpPort).commit();
        // Declared so code that checks hasSystemFeature sees a phone able to send SMS.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
    }

    public static int bosPort() throws Exception {
        // Port 0 makes the OS pick a free port, and the socket closes before returning so the
        // server can bind to that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences strFile() {
        return app().getSharedPreferences("strFile", Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Saves the settings through the Ayarlar screen, as a user does. */
    public static Ayarlar ayarlariKaydet(String kurum, String tc, String sifre) {
        Ayarlar ayarlar = Robolectric.buildActivity(Ayarlar.class).setup().get();
        ((EditText) ayarlar.findViewById(R.id.kurum_kodu_et)).setText(kurum);
        ((EditText) ayarlar.findViewById(R.id.tc_et)).setText(tc);
        ((EditText) ayarlar.findViewById(R.id.sifre_et)).setText(sifre);
        ((EditText) ayarlar.findViewById(R.id.ipadresi_et)).setText("127.0.0.1:" + tdsPort);
        ((EditText) ayarlar.findViewById(R.id.guvenlikKodu_et)).setText("246810");
        // Saving goes through the screen's own button, so the values are stored exactly as the app
        // stores them.
        ayarlar.findViewById(R.id.kaydet).performClick();
        // Clears the activity start that saving records, so a later getNextStartedActivity sees
        // only what the test itself triggers.
        shadowOf(app()).clearNextStartedActivities();
        return ayarlar;
    }

    public static Ayarlar ayarlariKaydet() {
        return ayarlariKaydet("123456", "12345678901", "hekim123");
    }

    /** Runs the main looper until the condition holds (work posted from worker threads lands then). */
    public static void bekle(Callable<Boolean> kosul) throws Exception {
        // The 20-second deadline is checked only after a false condition, so a condition that is
        // already true returns at once after a single idle.
        long son = System.currentTimeMillis() + 20000;
        while (!kosul.call()) {
            // Runs tasks that worker threads posted to the main looper; without this, callbacks
            // such as setting the adapter would never run.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > son) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
        // A final idle runs callbacks posted just as the condition became true, before the test's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
