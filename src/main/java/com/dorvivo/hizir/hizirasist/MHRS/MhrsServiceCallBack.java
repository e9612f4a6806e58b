/*
 * Receives MHRSService results: callBack for single-day queries, callBackToplu for range queries.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

public interface MhrsServiceCallBack {

    void callBack(TOWKurumRandevuSorgulamaObjCevapType eklenenKurumRandevuBilgileri);
    void callBackToplu(TOWKurumRandevuSorgulamaObjCevapType eklenenKurumRandevuBilgileri);
}
