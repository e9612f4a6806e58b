/*
 * Carries a clinic code and name to and from the appointment service. The parsing constructor
 * fills the fields from a received element, and getProperty, getPropertyCount and getPropertyInfo
 * let the ksoap2 serializer write them back out by index, code first and name second.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The clinic of an appointment.
 */
public class TOWKlinikBilgileriType extends AttributeContainer implements KvmSerializable {
    public Integer KlinikKodu;
    public String KlinikAdi;

    public TOWKlinikBilgileriType() {
    }

    /**
     * Matches children by element name in any order and ignores unknown ones. A repeated name
     * overwrites the earlier value, and only SoapPrimitive values are read, so a nil or nested
     * value leaves the field null.
     */
    public TOWKlinikBilgileriType(Object inObj, TOWExtendedSoapSerializationEnvelope envelope) {
        if (inObj == null)
            return;
        AttributeContainer inObjA = (AttributeContainer) inObj;
        if (inObjA instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) inObjA;
            int size = soapObject.getPropertyCount();
            for (int i = 0; i < size; i++) {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                Object obj = info.getValue();
                if (info.name.equals("KlinikKodu")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        // The envelope parses the text with Integer.parseInt, so a non-numeric
                        // code throws NumberFormatException out of this constructor.
                        this.KlinikKodu = (Integer) envelope.get(obj, Integer.class);
                    }
                } else if (info.name.equals("KlinikAdi")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        this.KlinikAdi = (String) envelope.get(obj, String.class);
                    }
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        if (propertyIndex == 0) return this.KlinikKodu;
        if (propertyIndex == 1) return this.KlinikAdi;
        // Indexes other than 0 and 1 give null, in line with the count of two below.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0) {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "KlinikKodu";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex == 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "KlinikAdi";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
    }

    /**
     * Does nothing, so the fields are filled only by the constructors or by direct assignment.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
