/*
 * Part of the server stand-ins (see README): reads their data files and does their XML work.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Veri {
    private Veri() {
    }

    /** The tab-separated rows of a data file in stubs/veri, without comments and blank lines. */
    static List<String[]> satirlar(String dosya) {
        List<String[]> satirlar = new ArrayList<>();
        try (InputStream in = Veri.class.getResourceAsStream("/standin/" + dosya)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + dosya);
            }
            BufferedReader rd = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = rd.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    satirlar.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return satirlar;
    }

    static String sha1(String metin) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(metin.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String kacis(String metin) {
        return metin.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The first element of a SOAP request's Body. */
    static Element soapGovdesi(String istek) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element zarf = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(istek.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Element govde = (Element) zarf.getElementsByTagNameNS("*", "Body").item(0);
        NodeList cocuklar = govde.getChildNodes();
        for (int i = 0; i < cocuklar.getLength(); i++) {
            if (cocuklar.item(i) instanceof Element) {
                return (Element) cocuklar.item(i);
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    /** Text of the first element with this local name below e, or "" when there is none. */
    static String metin(Element e, String ad) {
        NodeList bulunan = e.getElementsByTagNameNS("*", ad);
        return bulunan.getLength() == 0 ? "" : bulunan.item(0).getTextContent().trim();
    }

    static String zarf(String govde) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<S:Body>" + govde + "</S:Body></S:Envelope>";
    }

    static String hata(String aciklama) {
        return zarf("<S:Fault><faultcode>S:Client</faultcode><faultstring>" + kacis(aciklama) + "</faultstring></S:Fault>");
    }

    /** &lt;ad&gt;deger&lt;/ad&gt; with the value escaped. */
    static String alan(String ad, String deger) {
        return "<" + ad + ">" + kacis(deger) + "</" + ad + ">";
    }
}
