/*
 * Maps a string id to a transport-unit kind, with ids numbered opposite to the kinds' deger codes:
 * "4" gives Palet (deger 1) and "0" gives Urun (deger 5).
 */
package com.dorvivo.hizir.hizirasist.Barcode;

public class Extensions {
    public static ETasimaBirimiTipi GetTasimaBirimTipi(String tbtId) {
        ETasimaBirimiTipi deger;
        switch (tbtId) {
            case "4":
                deger = ETasimaBirimiTipi.Palet;
                break;
            case "3":
                deger = ETasimaBirimiTipi.Koli;
                break;
            case "2":
                deger = ETasimaBirimiTipi.Kutu;
                break;
            case "1":
                deger = ETasimaBirimiTipi.Paket;
                break;
            case "0":
                deger = ETasimaBirimiTipi.Urun;
                break;
            // Any other string, empty included, yields TasimaBirimiHatali; a null id throws
            // NullPointerException from the string switch.
            default:
                deger = ETasimaBirimiTipi.TasimaBirimiHatali;
                break;
        }
        return deger;
    }
}
