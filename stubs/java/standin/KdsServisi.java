/*
 * Stand-in for the decision-support (KDS) web service (see README): answers GetGenelPerformans,
 * GetBebekIzlem, GetCocukIzlem, GetGebeIzlem and GetBebekAsi for the users and rows in
 * stubs/veri/kds.tsv. The performance row is counted from the same period's rows.
 */
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Element;

class KdsServisi {
    static final String HOST = "kdsws.saglik.gov.tr";
    static final String[] ASILAR = {"BCG", "SUÇİÇEĞİ", "OPA", "KPA", "KKK", "HEP-B", "HEP-A", "DABT-İPA-HİB"};
    private static final String[] IZLEM = {"TcKimlikNo", "AdSoyad", "IlkTarih", "YapilanTarih", "SonTarih"};
    private static final String[] GEBE = {"SonAdetTarihi", "TcKimlikNo", "AdSoyad", "GebelikSonlanmaTarihi", "IlkTarih", "YapilanTarih", "SonTarih"};
    private static final String[] ASI = {"Doz", "DogumTarihi", "TcKimlikNo", "AsiKodu", "AdSoyad", "AnneAdSoyad", "AsiAdi", "IlkTarih", "YapilanTarih", "SonTarih"};
    private final List<String[]> veri = Veri.satirlar("kds.tsv");

    /** The HTTP status and the SOAP text of the answer. */
    Object[] cevapla(String istek) throws Exception {
        Element talep = Veri.soapGovdesi(istek);
        String islem = talep.getLocalName();
        String donem = Veri.metin(talep, "Donem");
        String tc = Veri.metin(talep, "KullaniciTc");
        String kurum = Veri.metin(talep, "KurumKodu");
        boolean yetkili = false;
        for (String[] s : veri) {
            yetkili |= s[0].equals("kullanici") && s[1].equals(tc) && s[2].equals(Veri.metin(talep, "Sifre")) && s[3].equals(kurum);
        }
        if (!yetkili) {
            return new Object[]{500, Veri.hata("Kullanıcı bilgileri doğrulanamadı.")};
        }
        if (!donem.matches("\\d{6}")) {
            return new Object[]{500, Veri.hata("Dönem yyyyMM biçiminde olmalı.")};
        }
        int yil = Integer.parseInt(donem.substring(0, 4)), ay = Integer.parseInt(donem.substring(4));
        Calendar simdi = Calendar.getInstance();
        String fark = String.valueOf(yil * 12 + ay - 1 - simdi.get(Calendar.YEAR) * 12 - simdi.get(Calendar.MONTH));
        StringBuilder govde = new StringBuilder("<ns2:" + islem + "Response xmlns:ns2=\"http://kds.saglik.gov.tr/\">");
        if (islem.equals("GetGenelPerformans")) {
            govde.append(performans(kurum, fark, donem, tc));
        } else {
            String tur = islem.equals("GetBebekIzlem") ? "bebek" : islem.equals("GetCocukIzlem") ? "cocuk"
                    : islem.equals("GetGebeIzlem") ? "gebe" : islem.equals("GetBebekAsi") ? "asi" : null;
            if (tur == null) {
                return new Object[]{500, Veri.hata("Bilinmeyen işlem: " + islem)};
            }
            String[] adlar = tur.equals("gebe") ? GEBE : tur.equals("asi") ? ASI : IZLEM;
            for (String[] s : satirlar(tur, kurum, fark)) {
                govde.append("<Satir>");
                for (int i = 0; i < adlar.length; i++) {
                    govde.append(Veri.alan(adlar[i], adlar[i].contains("Tarih") ? tarih(s[3 + i], donem) : s[3 + i]));
                }
                govde.append("</Satir>");
            }
        }
        return new Object[]{200, Veri.zarf(govde.append("</ns2:").append(islem).append("Response>").toString())};
    }

    private List<String[]> satirlar(String tur, String kurum, String fark) {
        List<String[]> bulunan = new ArrayList<>();
        for (String[] s : veri) {
            if (s[0].equals(tur) && s[1].equals(kurum) && s[2].equals(fark)) {
                bulunan.add(s);
            }
        }
        return bulunan;
    }

    /** A day number is that day of the period; full dates stay; both get the service's time part. */
    private static String tarih(String deger, String donem) {
        if (deger.isEmpty()) {
            return "";
        }
        String gun = deger.length() <= 2 ? donem.substring(0, 4) + "-" + donem.substring(4) + "-" + (deger.length() == 1 ? "0" : "") + deger : deger;
        return gun + "T00:00:00+03:00";
    }

    private String performans(String kurum, String fark, String donem, String tc) {
        StringBuilder satir = new StringBuilder("<Satir>").append(Veri.alan("Donem", donem))
                .append(Veri.alan("KurumKodu", kurum)).append(Veri.alan("KullaniciTc", tc));
        String[] izlemler = {"gebe", "bebek", "cocuk"};
        String[] adlar = {"Gebe", "Bebek", "Cocuk"};
        for (int i = 0; i < izlemler.length; i++) {
            int[] sayi = say(satirlar(izlemler[i], kurum, fark), izlemler[i].equals("gebe") ? 8 : 6, -1, null);
            satir.append(Veri.alan(adlar[i] + "Gereken", "" + sayi[0])).append(Veri.alan(adlar[i] + "Yapilan", "" + sayi[1]));
            if (i < 2) {
                satir.append(Veri.alan(adlar[i] + "Orani", "" + (sayi[0] == 0 ? 100 : sayi[1] * 100 / sayi[0])));
            }
        }
        List<String[]> asilar = satirlar("asi", kurum, fark);
        for (String asi : ASILAR) {
            int[] sayi = say(asilar, 11, 9, asi);
            String ad = asi.replace("Ç", "C").replace("İ", "I").replace("Ğ", "G").replace("-", "");
            satir.append(Veri.alan(ad + "Gereken", "" + sayi[0])).append(Veri.alan(ad + "Yapilan", "" + sayi[1]));
        }
        return satir.append("</Satir>").toString();
    }

    /** Rows (of one vaccine when asi is given) and those with a done date. */
    private static int[] say(List<String[]> satirlar, int yapilan, int asiAdi, String asi) {
        int[] sayi = new int[2];
        for (String[] s : satirlar) {
            if (asi == null || s[asiAdi].equals(asi)) {
                sayi[0]++;
                sayi[1] += s[yapilan].isEmpty() ? 0 : 1;
            }
        }
        return sayi;
    }
}
