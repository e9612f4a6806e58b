/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;

/** Sends an envelope and fills its bodyIn; with debug on, keeps both texts. */
public abstract class Transport {
    public boolean debug;
    public String requestDump;
    public String responseDump;
    protected String url;
    protected int timeout;

    protected Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Returns the answer's HTTP headers as HeaderProperty entries. */
    public abstract List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException;
}
