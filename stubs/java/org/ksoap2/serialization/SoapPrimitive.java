/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2.serialization;

/** An element holding text only. NullSkip as a value leaves its element out of a request. */
public class SoapPrimitive extends AttributeContainer {
    public static final Object NullSkip = new Object();

    String name;
    String value;

    public SoapPrimitive(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
