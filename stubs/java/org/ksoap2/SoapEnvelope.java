/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2;

/** The envelope of one call: bodyOut is written, bodyIn is read back. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
