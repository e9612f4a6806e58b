/*
 * Lets a caller hear whether a service runs, with an int hata, and its nested-map reply.
 */
package com.dorvivo.hizir.hizirasist.KararDestek;

import java.util.HashMap;

public interface ServiceCallback {
    void isServiceRunning(Boolean isSrvcRunning, int hata);
    void servisCevap(HashMap<String, HashMap> cevap);
}
