/*
 * Fixed set of six transport-unit kinds, each a shared constant carrying an int code; the private
 * constructor allows no other instances.
 */
package com.dorvivo.hizir.hizirasist.Barcode;

public class ETasimaBirimiTipi {
    public static final ETasimaBirimiTipi Palet=new ETasimaBirimiTipi(1),
    Koli=new ETasimaBirimiTipi(2),
    Kutu=new ETasimaBirimiTipi(3),
    Paket=new ETasimaBirimiTipi(4),
    Urun=new ETasimaBirimiTipi(5),
    TasimaBirimiHatali=new ETasimaBirimiTipi(6);

    public final int deger;

    private ETasimaBirimiTipi(int deger) {
        this.deger = deger;
    }
}
