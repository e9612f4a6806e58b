/*
 * Notifies a listener when a service call starts and when it completes.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

public interface TOWIServiceEvents {

    void Starting();
    void Completed(TOWOperationResult operationResult);

}
