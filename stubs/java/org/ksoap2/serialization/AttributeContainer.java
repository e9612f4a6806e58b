/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2.serialization;

/** Base of every value read from or written to a SOAP body. */
public class AttributeContainer {
}
