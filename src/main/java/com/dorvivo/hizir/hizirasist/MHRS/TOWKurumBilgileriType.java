/*
 * Carries the institution code and the physician code for an appointment query. The two-argument
 * constructor builds it for sending, the parsing constructor fills it from a received element, and
 * the KvmSerializable methods expose KurumKodu at index 0 and HekimKodu at index 1 to the
 * serializer.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The institution asked about and the physician who asks.
 */
public class TOWKurumBilgileriType extends AttributeContainer implements KvmSerializable {
    public Integer KurumKodu;
    public Long HekimKodu;

    public TOWKurumBilgileriType() {
    }

    /**
     * The institution code is boxed from an int and so is never null here, while a null physician
     * code is kept as is.
     */
    public TOWKurumBilgileriType(int kurumKodu, Long hekimKodu) {
        KurumKodu = kurumKodu;
        HekimKodu = hekimKodu;
    }

    public TOWKurumBilgileriType(Object inObj, TOWExtendedSoapSerializationEnvelope envelope) {
        if (inObj == null)
            return;
        // A value that is not an AttributeContainer fails this cast with ClassCastException; a
        // container that is not a SoapObject leaves both fields null.
        AttributeContainer inObjA = (AttributeContainer) inObj;
        if (inObjA instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) inObjA;
            int size = soapObject.getPropertyCount();
            for (int i = 0; i < size; i++) {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                Object obj = info.getValue();
                if (info.name.equals("KurumKodu")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        this.KurumKodu = (Integer) envelope.get(obj, Integer.class);
                    }
                } else if (info.name.equals("HekimKodu")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        // HekimKodu goes through Long.parseLong, which takes values beyond the int
                        // range; text that is not a number throws NumberFormatException.
                        this.HekimKodu = (Long) envelope.get(obj, Long.class);
                    }
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        if (propertyIndex == 0) return this.KurumKodu;
        if (propertyIndex == 1) return this.HekimKodu;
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
            info.name = "KurumKodu";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex == 1) {
            // The physician code is declared as a long, so the serializer types it differently
            // from the integer institution code.
            info.type = PropertyInfo.LONG_CLASS;
            info.name = "HekimKodu";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
