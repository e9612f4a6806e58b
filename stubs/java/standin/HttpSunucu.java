/*
 * The HTTP server stand-ins on one port (see README): as the JVM's http proxy it answers the MHRS
 * and KDS SOAP services by the request's host; directly it answers the USS patient API and the
 * app's backend (/durumdegistir, /log).
 */
package standin;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public class HttpSunucu extends NanoHTTPD {
    public static final String USS_YOLU = "/api/genel/GetHastaHekimBirimBilgisi";
    private final MhrsServisi mhrs = new MhrsServisi();
    private final KdsServisi kds = new KdsServisi();
    private final List<String[]> uss = Veri.satirlar("uss.tsv");
    /** Backend: the devices registered for each institution, and the log entries received. */
    private final Map<String, Set<String>> cihazlar = new HashMap<>();
    private final List<String> loglar = Collections.synchronizedList(new ArrayList<String>());

    public HttpSunucu(int port) {
        super("127.0.0.1", port);
    }

    public synchronized Set<String> cihazlar(String kurum) {
        return cihazlar.containsKey(kurum) ? new HashSet<>(cihazlar.get(kurum)) : new HashSet<String>();
    }

    public List<String> loglar() {
        return new ArrayList<>(loglar);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String govde = files.get("postData");
            String host = session.getHeaders().get("host");
            host = host == null ? "" : host.split(":")[0];
            String yol = new URI(session.getUri()).getPath();
            if (host.equals(MhrsServisi.HOST)) {
                return xml(Response.Status.OK, mhrs.cevapla(govde));
            } else if (host.equals(KdsServisi.HOST)) {
                Object[] cevap = kds.cevapla(govde);
                return xml((Integer) cevap[0] == 200 ? Response.Status.OK : Response.Status.INTERNAL_ERROR, (String) cevap[1]);
            } else if (yol.equals(USS_YOLU)) {
                return json(hasta(session.getParms().get("tcKimlikNo"), session.getHeaders()));
            } else if (yol.equals("/durumdegistir") && govde != null) {
                return newFixedLengthResponse(Response.Status.OK, "text/plain", durumDegistir(govde));
            } else if (yol.equals("/log") && govde != null) {
                loglar.add(govde);
                return newFixedLengthResponse(Response.Status.OK, "text/plain", "OK");
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Bulunamadı");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Hatalı istek: " + e);
        }
    }

    private static Response xml(Response.Status durum, String metin) {
        return newFixedLengthResponse(durum, "text/xml; charset=utf-8", metin);
    }

    private static Response json(String metin) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", metin);
    }

    private String hasta(String tc, Map<String, String> basliklar) {
        boolean yetkili = false;
        for (String[] s : uss) {
            yetkili |= s[0].equals("kullanici") && s[1].equals(basliklar.get("kullaniciadi"))
                    && s[2].equals(basliklar.get("sifre")) && s[3].equals(basliklar.get("uygulamakodu"));
        }
        if (!yetkili) {
            return "{\"durum\":\"0\",\"mesaj\":\"Kullanıcı adı, şifre veya uygulama kodu hatalı.\"}";
        }
        for (String[] s : uss) {
            if (s[0].equals("hasta") && s[1].equals(tc)) {
                return "{\"durum\":\"1\",\"sonuc\":{\"hastaAdSoyad\":\"" + s[2] + "\",\"hekimAdSoyad\":\"" + s[3]
                        + "\",\"birimBilgileri\":{\"adi\":\"" + s[4] + "\",\"adresi\":\"" + s[5] + "\"}}}";
            }
        }
        return "{\"durum\":\"1\",\"sonuc\":{\"hastaAdSoyad\":\"\",\"hekimAdSoyad\":\"\"}}";
    }

    /** Registers (aktif true) or drops the device for the institution; "OK" when the body is usable. */
    private synchronized String durumDegistir(String govde) {
        String cihaz = deger(govde, "cihaz_id"), kurum = deger(govde, "kurum_id"), aktif = deger(govde, "aktif");
        if (cihaz == null || kurum == null || aktif == null || !(aktif.equals("true") || aktif.equals("false"))) {
            return "HATA";
        }
        if (!cihazlar.containsKey(kurum)) {
            cihazlar.put(kurum, new HashSet<String>());
        }
        if (aktif.equals("true")) {
            cihazlar.get(kurum).add(cihaz);
        } else {
            cihazlar.get(kurum).remove(cihaz);
        }
        return "OK";
    }

    /** A flat JSON member's value: a string's text, or a number's or boolean's literal. */
    private static String deger(String json, String ad) {
        Matcher m = Pattern.compile("\"" + ad + "\"\\s*:\\s*(\"([^\"]*)\"|[-\\w.]+)").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }
}
