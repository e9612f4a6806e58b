/*
 * Stand-in for the MHRS appointment web service (see README): answers KurumRandevuSorgulamaObj
 * for the users and appointments in stubs/veri/mhrs.tsv, whose days count from today.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

class MhrsServisi {
    static final String HOST = "mhrsws.sagliknet.saglik.gov.tr";
    private final List<String[]> veri = Veri.satirlar("mhrs.tsv");

    String cevapla(String istek) throws Exception {
        Element talep = Veri.soapGovdesi(istek);
        if (!"KurumRandevuSorgulamaObjTalep".equals(talep.getLocalName())) {
            return Veri.hata("Bilinmeyen işlem: " + talep.getLocalName());
        }
        String kullanici = Veri.metin(talep, "KullaniciKodu");
        String sifre = Veri.metin(talep, "Sifre");
        String kurum = Veri.metin(talep, "KurumKodu");
        boolean yetkili = false;
        for (String[] s : veri) {
            yetkili |= s[0].equals("kullanici") && s[1].equals(kullanici) && Veri.sha1(s[2]).equals(sifre);
        }
        if (!yetkili) {
            return cevap(false, "Kullanıcı adı veya şifre hatalı.", "");
        }
        SimpleDateFormat bicim = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        Date bas, bit;
        try {
            bas = bicim.parse(Veri.metin(talep, "BaslangicTarihi"));
            bit = bicim.parse(Veri.metin(talep, "BitisTarihi"));
        } catch (ParseException e) {
            return cevap(false, "Tarih bilgileri hatalı.", "");
        }
        // the two status filters apply only when the request carries them
        String durum = Veri.metin(talep, "DurumKodu"), kayitDurum = Veri.metin(talep, "KayitDurumKodu");
        StringBuilder randevular = new StringBuilder();
        for (String[] s : veri) {
            if (!s[0].equals("randevu") || !s[1].equals(kurum)
                    || (!durum.isEmpty() && !durum.equals(s[11])) || (!kayitDurum.isEmpty() && !kayitDurum.equals(s[10]))) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(s[2]));
            String[] saat = s[3].split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(saat[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(saat[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (c.getTime().before(bas) || c.getTime().after(bit)) {
                continue;
            }
            String baslangic = bicim.format(c.getTime());
            c.add(Calendar.MINUTE, 15);
            randevular.append("<KurumRandevuBilgileri>").append(Veri.alan("RandevuHrn", s[4]))
                    .append("<TarihBilgileri>").append(Veri.alan("BaslangicTarihi", baslangic))
                    .append(Veri.alan("BitisTarihi", bicim.format(c.getTime()))).append("</TarihBilgileri>")
                    .append(Veri.alan("HastaTCKimlikNo", s[5]))
                    .append(Veri.alan("HastaAdi", s[6])).append(Veri.alan("HastaSoyadi", s[7]))
                    .append(Veri.alan("HastaDogumTarihi", s[8])).append(Veri.alan("Cinsiyet", s[9]));
            for (String tel : s[14].isEmpty() ? new String[0] : s[14].split(",")) {
                String[] t = tel.split(":");
                randevular.append("<VatandasTelefonBilgileri>").append(Veri.alan("AlanKodu", t[0]))
                        .append(Veri.alan("TelefonNo", t[1])).append("</VatandasTelefonBilgileri>");
            }
            randevular.append(Veri.alan("KayitDurumKodu", s[10])).append(Veri.alan("DurumKodu", s[11]))
                    .append(Veri.alan("Kimsesiz", s[12])).append(Veri.alan("Engelli", s[13]))
                    .append("</KurumRandevuBilgileri>");
        }
        if (randevular.length() == 0) {
            return cevap(false, "Belirtilen kriterlere uygun randevu bulunamadı.", "");
        }
        return cevap(true, "İşlem başarılı.", randevular.toString());
    }

    private static String cevap(boolean basarili, String aciklama, String randevular) {
        return Veri.zarf("<ns2:KurumRandevuSorgulamaObjCevap xmlns:ns2=\"http://wsdl.mhrs.gov.tr\" xmlns=\"http://mhrsSchema.mhrs.gov.tr\">"
                + "<TemelCevapBilgileri>" + Veri.alan("ServisBasarisi", String.valueOf(basarili))
                + Veri.alan("Aciklama", aciklama) + "</TemelCevapBilgileri>" + randevular
                + "</ns2:KurumRandevuSorgulamaObjCevap>");
    }
}
