/*
 * Runs one named SOAP 1.1 operation of the decision-support service per call. Each public getter
 * passes its operation name and the same four string parameters to sorgula, which builds the
 * request, sends it and turns the answer into rows through satirlar. Only the callback is kept
 * between calls, so several queries may run at once and report in any order.
 */
package com.dorvivo.hizir.hizirasist.KararDestek;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks the decision-support (KDS) web service for one period's rows, on a worker thread, and
 * answers through the callback on that thread: isServiceRunning(true, 0) and servisCevap(rows) on
 * success, isServiceRunning(false, 2) when the service can't be reached and (false, 3) when it
 * refuses the credentials. Rows are keyed 0..n-1 (Integer); each row maps "col0".."colN" to its
 * fields' text in order, "" for an empty field.
 */
public class Service {
    static final String NAMESPACE = "http://kds.saglik.gov.tr/";
    static final String URL = "http://kdsws.saglik.gov.tr/KDSServis";
    /**
     * Timeout handed to each HttpTransportSE, in milliseconds: 60000 is one minute.
     */
    static final int TIMEOUT = 60000;

    private final ServiceCallback callback;

    public Service(ServiceCallback callback) {
        this.callback = callback;
    }

    public void getGenelPerformans(String donem, String tc, String sifre, String kurum_kodu) {
        sorgula("GetGenelPerformans", donem, tc, sifre, kurum_kodu);
    }

    public void getBebekIzlem(String donem, String tc, String sifre, String kurum_kodu) {
        sorgula("GetBebekIzlem", donem, tc, sifre, kurum_kodu);
    }

    public void getCocukIzlem(String donem, String tc, String sifre, String kurum_kodu) {
        sorgula("GetCocukIzlem", donem, tc, sifre, kurum_kodu);
    }

    public void getGebeIzlem(String donem, String tc, String sifre, String kurum_kodu) {
        sorgula("GetGebeIzlem", donem, tc, sifre, kurum_kodu);
    }

    public void getBebekAsi(String donem, String tc, String sifre, String kurum_kodu) {
        sorgula("GetBebekAsi", donem, tc, sifre, kurum_kodu);
    }

    private void sorgula(final String metod, final String donem, final String tc, final String sifre, final String kurum_kodu) {
        // Every call starts its own thread and nothing cancels it, so the callback may fire after
        // the caller is gone; a caller that updates views must move back to the UI thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject talep = new SoapObject(NAMESPACE, metod);
                ekle(talep, "Donem", donem);
                ekle(talep, "KullaniciTc", tc);
                ekle(talep, "Sifre", sifre);
                ekle(talep, "KurumKodu", kurum_kodu);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(talep);
                try {
                    // The SOAP action is the namespace followed by the operation name, for example
                    // the namespace plus GetBebekIzlem; null sends no extra headers.
                    new HttpTransportSE(URL, TIMEOUT).call(NAMESPACE + metod, envelope, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.isServiceRunning(false, 2);
                    return;
                }
                // Any SOAP fault, whatever its reason, is reported as code 3, and no rows are
                // delivered.
                if (envelope.bodyIn instanceof SoapFault) {
                    callback.isServiceRunning(false, 3);
                    return;
                }
                HashMap<String, HashMap> satirlar = satirlar(envelope.bodyIn);
                // Rows are built before either callback, and the running flag always comes just
                // before the rows, so a receiver can prepare on the first call and fill in on the
                // second.
                callback.isServiceRunning(true, 0);
                callback.servisCevap(satirlar);
            }
        }).start();
    }

    private static void ekle(SoapObject talep, String ad, String deger) {
        PropertyInfo info = new PropertyInfo();
        info.namespace = NAMESPACE;
        info.name = ad;
        info.type = PropertyInfo.STRING_CLASS;
        info.setValue(deger);
        talep.addProperty(info);
    }

    /** Each child element of the answer that has fields is one row. */
    @SuppressWarnings("unchecked")
    static HashMap<String, HashMap> satirlar(Object cevap) {
        HashMap satirlar = new HashMap();
        // An answer that is not a SoapObject, such as a bare primitive or null, gives an empty map
        // while the success callbacks still fire.
        if (cevap instanceof SoapObject) {
            SoapObject govde = (SoapObject) cevap;
            for (int i = 0; i < govde.getPropertyCount(); i++) {
                if (govde.getProperty(i) instanceof SoapObject) {
                    SoapObject satir = (SoapObject) govde.getProperty(i);
                    HashMap<String, String> alanlar = new HashMap<>();
                    for (int j = 0; j < satir.getPropertyCount(); j++) {
                        Object alan = satir.getProperty(j);
                        // Columns are named by position, not by element name, and a nested element
                        // is stored as its toString text.
                        alanlar.put("col" + j, alan == null ? "" : alan.toString());
                    }
                    // The key is the count of rows kept so far, so skipped children leave no gaps:
                    // the children row, primitive, row get keys 0 and 1.
                    satirlar.put(satirlar.size(), alanlar);
                }
            }
        }
        return satirlar;
    }
}
