/*
 * Mutable holder for one stock item's barcode-derived details: identifiers, batch and serial
 * numbers, expiry, dose, an HL7 code, unit breakdown values and the transport-unit kind. Every
 * field is public and also has a plain getter and setter, so reads and writes through either path
 * see the same value.
 */
package com.dorvivo.hizir.hizirasist.Barcode;

public class StokOzet {

    public String Gtin;

    public String getGtin() {
        return Gtin;
    }

    public void setGtin(String gtin) {
        Gtin = gtin;
    }

    public String SeriNo;

    public String getSeriNo() {
        return SeriNo;
    }

    public void setSeriNo(String seriNo) {
        SeriNo = seriNo;
    }

    public String PartiNo;

    public String getPartiNo() {
        return PartiNo;
    }

    public void setPartiNo(String partiNo) {
        PartiNo = partiNo;
    }

    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    public String SonKullanmaTarihi;

    public String getSonKullanmaTarihi() {
        return SonKullanmaTarihi;
    }

    public void setSonKullanmaTarihi(String sonKullanmaTarihi) {
        SonKullanmaTarihi = sonKullanmaTarihi;
    }

    /**
     * Holds one of the six shared ETasimaBirimiTipi constants, since that type cannot be
     * instantiated elsewhere, so == comparison against them works.
     */
    public ETasimaBirimiTipi TasimaBirimTipi;

    public ETasimaBirimiTipi getTasimaBirimTipi() {
        return TasimaBirimTipi;
    }

    public void setTasimaBirimTipi(ETasimaBirimiTipi tasimaBirimTipi) {
        TasimaBirimTipi = tasimaBirimTipi;
    }

    public String Doz;

    public String getDoz() {
        return Doz;
    }

    public void setDoz(String doz) {
        Doz = doz;
    }

    public String Hl7Kodu;

    public String getHl7Kodu() {
        return Hl7Kodu;
    }

    public void setHl7Kodu(String hl7Kodu) {
        Hl7Kodu = hl7Kodu;
    }

    public String BirimKirilimDegerleri;

    public String getBirimKirilimDegerleri() {
        return BirimKirilimDegerleri;
    }

    public void setBirimKirilimDegerleri(String birimKirilimDegerleri) {
        BirimKirilimDegerleri = birimKirilimDegerleri;
    }
}
