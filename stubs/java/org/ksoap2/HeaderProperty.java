/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2;

/** One extra HTTP header sent with a SOAP call. */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
