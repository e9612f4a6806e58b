/*
 * Plain holder pairing a patient name with an acceptance time, both kept as strings.
 */
package com.dorvivo.hizir.hizirasist.HastaKabul;

public class Hastalar {

    private String kabul_saati;
    private String hasta_Adi;

    /**
     * Takes the time first and the name second, the reverse of the stored "name/time" entry order,
     * so callers must swap the parsed parts.
     */
    public Hastalar(String kabul_saati, String hasta_Adi) {
        this.kabul_saati = kabul_saati;
        this.hasta_Adi = hasta_Adi;
    }
    public Hastalar(){}

    public String getHasta_Adi() {
        return hasta_Adi;
    }
    public void setHasta_Adi(String hasta_Adi) {
        this.hasta_Adi = hasta_Adi;
    }

    public String getKabul_saati() {
        return kabul_saati;
    }
    public void setKabul_saati(String kabul_saati) {
        this.kabul_saati = kabul_saati;
    }
}
