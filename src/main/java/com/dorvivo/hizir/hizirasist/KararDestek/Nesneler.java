/*
 * Plain data records built on TemelKisi, which holds ad_soyad, tc and three yap_ fields as strings
 * with no parsing or checks. Bebek_Cocuk adds nothing to it, Gebe adds son_adettarihi and
 * gebe_son_tarih, and BebekAsi adds asi_adi, asi_dozu and asi_kodu. Every constructor takes only
 * strings by position, so swapped arguments still compile and silently land in the wrong fields.
 * The nested classes are static, so they are created without any Nesneler instance.
 */
package com.dorvivo.hizir.hizirasist.KararDestek;

public class Nesneler {
    /**
     * Adds no state, so it differs from TemelKisi only by type and passes the same five arguments
     * in the same order.
     */
    public static class Bebek_Cocuk extends TemelKisi {
        public Bebek_Cocuk(String ad_soyad, String tc, String yap_ilk_tarih, String yap_son_tarih, String yap_tarih) {
            super(ad_soyad, tc, yap_ilk_tarih, yap_son_tarih, yap_tarih);
        }
    }
    /**
     * Has no no-argument constructor, so every subclass must pass all five values to it.
     */
    public static class TemelKisi {
        public String getYap_tarih() {
            return yap_tarih;
        }


        public void setYap_tarih(String yap_tarih) {
            this.yap_tarih = yap_tarih;
        }

        String ad_soyad;

        public String getAd_soyad() {
            return ad_soyad;
        }

        public void setAd_soyad(String ad_soyad) {
            this.ad_soyad = ad_soyad;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getYap_ilk_tarih() {
            return yap_ilk_tarih;
        }

        public void setYap_ilk_tarih(String yap_ilk_tarih) {
            this.yap_ilk_tarih = yap_ilk_tarih;
        }

        public String getYap_son_tarih() {
            return yap_son_tarih;
        }

        public void setYap_son_tarih(String yap_son_tarih) {
            this.yap_son_tarih = yap_son_tarih;
        }

        /**
         * These fields are package-private, so code in KararDestek can read and write them
         * directly, bypassing the setters.
         */
        String tc, yap_ilk_tarih, yap_son_tarih,yap_tarih;

        public TemelKisi(String ad_soyad, String tc, String yap_ilk_tarih, String yap_son_tarih, String yap_tarih) {
            this.ad_soyad = ad_soyad;
            this.tc = tc;
            this.yap_ilk_tarih = yap_ilk_tarih;
            this.yap_son_tarih = yap_son_tarih;
            this.yap_tarih = yap_tarih;
        }
    }
    public static class Gebe extends TemelKisi {
        String son_adettarihi;
        String gebe_son_tarih;


        public Gebe(String ad_soyad, String tc, String yap_ilk_tarih, String yap_son_tarih, String yap_tarih, String son_adettarihi, String gebe_son_tarih) {
            // The first five arguments go to TemelKisi in its order; the last two are kept here.
            super(ad_soyad, tc, yap_ilk_tarih, yap_son_tarih, yap_tarih);
            this.son_adettarihi = son_adettarihi;
            this.gebe_son_tarih = gebe_son_tarih;
        }

        public String getSon_adettarihi() {
            return son_adettarihi;
        }

        public void setSon_adettarihi(String son_adettarihi) {
            this.son_adettarihi = son_adettarihi;
        }

        public String getGebe_son_tarih() {
            return gebe_son_tarih;
        }

        public void setGebe_son_tarih(String gebe_son_tarih) {
            this.gebe_son_tarih = gebe_son_tarih;
        }

    }
    public static class BebekAsi extends TemelKisi {
        public String getAsi_adi() {
            return asi_adi;
        }

        public void setAsi_adi(String asi_adi) {
            this.asi_adi = asi_adi;
        }

        public String getAsi_dozu() {
            return asi_dozu;
        }

        public void setAsi_dozu(String asi_dozu) {
            this.asi_dozu = asi_dozu;
        }

        public String getAsi_kodu() {
            return asi_kodu;
        }

        public void setAsi_kodu(String asi_kodu) {
            this.asi_kodu = asi_kodu;
        }

        String asi_adi,asi_dozu,asi_kodu;

        /**
         * The last three arguments fill asi_adi, asi_dozu and asi_kodu in that order.
         */
        public BebekAsi(String ad_soyad, String tc, String yap_ilk_tarih, String yap_son_tarih, String yap_tarih, String asi_adi, String asi_dozu, String asi_kodu) {
            super(ad_soyad, tc, yap_ilk_tarih, yap_son_tarih, yap_tarih);
            this.asi_adi = asi_adi;
            this.asi_dozu = asi_dozu;
            this.asi_kodu = asi_kodu;
        }


    }
}
