/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP 1.1 Fault read from the answer's Body. */
public class SoapFault extends IOException {
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
