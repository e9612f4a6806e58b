package com.dorvivo.hizir.hizirasist.Barcode;

public class ETasimaBirimiTipi {
    public static final Object Palet=1,
    Koli=2,
    Kutu=3,
    Paket=4,
    Urun=5,
    TasimaBirimiHatali=6;
}
