/*
 * Plain data holder for one appointment and the person it belongs to, filled either through the
 * all-fields constructor or through setters one by one. Database moves thirteen of its fields to
 * and from table columns, ListViewAdapter reads the name, status code, number and start text, and
 * ListeDetay's labels come from the same kinds of values.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

public class Kisiler {
    /**
     * Id, RandevuUyarisi, DegisiklikUyarisi and OncekiDurumUyarisi have no column in Database, so
     * every object it builds from a row has them at 0 or null.
     */
    private int Id;
    private Boolean RandevuUyarisi;
    private Boolean DegisiklikUyarisi;
    private int OncekiDurumUyarisi;
    private String RandevuNumarasi;
    private String BaslangicTarihi;
    private String BitisTarihi;
    private String Ad;
    private String Soyad;
    private String DogumTarihi;
    /**
     * ListeDetay shows male only when Cinsiyet is 1, and RandevuDurum takes the status codes 1 to
     * 5 listed in ListViewAdapter.
     */
    private int Cinsiyet;
    private int RandevuDurum;
    /**
     * GeldiMi is an int, not a Boolean: ListeDetay reads 1 as yes, 2 as no and any other value as
     * unknown.
     */
    private int GeldiMi;
    /**
     * The Boolean wrappers start as null with the empty constructor; Database stores such a null
     * as NULL, while objects it reads back hold true or false because they come from a comparison
     * with 1.
     */
    private Boolean Kimsesiz;
    private Boolean Engelli;
    private String Tc;


    /**
     * Package-private, unlike the other fields, so classes in this package can also reach it
     * directly; Database maps it to the cepTel column.
     */
    String CepNo;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public Boolean getRandevuUyarisi() {
        return RandevuUyarisi;
    }

    public void setRandevuUyarisi(Boolean randevuUyarisi) {
        RandevuUyarisi = randevuUyarisi;
    }

    public Boolean getDegisiklikUyarisi() {
        return DegisiklikUyarisi;
    }

    public void setDegisiklikUyarisi(Boolean degisiklikUyarisi) {
        DegisiklikUyarisi = degisiklikUyarisi;
    }

    public int getOncekiDurumUyarisi() {
        return OncekiDurumUyarisi;
    }

    public void setOncekiDurumUyarisi(int oncekiDurumUyarisi) {
        OncekiDurumUyarisi = oncekiDurumUyarisi;
    }

    /**
     * Leaves every field at its default, which is how Database builds each object before calling
     * the setters.
     */
    public Kisiler(){

    }

    public Boolean getEngelli() {
        return Engelli;
    }

    public void setEngelli(Boolean engelli) {
        Engelli = engelli;
    }



    public String getCepNo() {
        return CepNo;
    }

    public void setCepNo(String cepNo) {
        CepNo = cepNo;
    }

    public String getTc() {
        return Tc;
    }

    public void setTc(String tc) {
        Tc = tc;
    }



    /**
     * Parameter order matches the sutunlar arrays in Database; the four warning fields and Id are
     * not set.
     */
    public Kisiler(String randevuNumarasi, String baslangicTarihi, String bitisTarihi, String ad, String soyad, String dogumTarihi, int cinsiyet, int randevuDurum, int geldiMi, Boolean kimsesiz, Boolean engelli, String tc, String cepNo) {
        RandevuNumarasi = randevuNumarasi;
        BaslangicTarihi = baslangicTarihi;
        BitisTarihi = bitisTarihi;
        Ad = ad;
        Soyad = soyad;
        DogumTarihi = dogumTarihi;
        Cinsiyet = cinsiyet;
        RandevuDurum = randevuDurum;
        GeldiMi = geldiMi;
        Kimsesiz = kimsesiz;
        Engelli = engelli;
        Tc = tc;
        CepNo = cepNo;
    }

    public String getRandevuNumarasi() {
        return RandevuNumarasi;
    }

    public void setRandevuNumarasi(String randevuNumarasi) {
        RandevuNumarasi = randevuNumarasi;
    }

    public String getBaslangicTarihi() {
        return BaslangicTarihi;
    }

    public void setBaslangicTarihi(String baslangicTarihi) {
        BaslangicTarihi = baslangicTarihi;
    }

    public String getBitisTarihi() {
        return BitisTarihi;
    }

    public void setBitisTarihi(String bitisTarihi) {
        BitisTarihi = bitisTarihi;
    }

    public String getAd() {
        return Ad;
    }

    public void setAd(String ad) {
        Ad = ad;
    }

    public String getSoyad() {
        return Soyad;
    }

    public void setSoyad(String soyad) {
        Soyad = soyad;
    }

    public String getDogumTarihi() {
        return DogumTarihi;
    }

    public void setDogumTarihi(String dogumTarihi) {
        DogumTarihi = dogumTarihi;
    }

    public int getCinsiyet() {
        return Cinsiyet;
    }

    public void setCinsiyet(int cinsiyet) {
        Cinsiyet = cinsiyet;
    }

    public int getRandevuDurum() {
        return RandevuDurum;
    }

    public void setRandevuDurum(int randevuDurum) {
        RandevuDurum = randevuDurum;
    }

    public int getGeldiMi() {
        return GeldiMi;
    }

    public void setGeldiMi(int geldiMi) {
        GeldiMi = geldiMi;
    }

    public Boolean getKimsesiz() {
        return Kimsesiz;
    }

    public void setKimsesiz(Boolean kimsesiz) {
        Kimsesiz = kimsesiz;
    }

}
