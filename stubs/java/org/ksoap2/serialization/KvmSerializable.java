/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/** A complex value written as one element per index, in index order. */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
