/*
 * Carries the start and end of an appointment search as plain strings. The two-argument
 * constructor sets them for sending, the parsing constructor reads them back from an element, and
 * the KvmSerializable methods give the serializer BaslangicTarihi at index 0 and BitisTarihi at
 * index 1.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A date range in dd.MM.yyyy HH:mm form.
 */
public class TOWTarihBilgileriType extends AttributeContainer implements KvmSerializable {
    public String BaslangicTarihi;
    public String BitisTarihi;

    public TOWTarihBilgileriType() {
    }

    /**
     * The strings are stored as given; nothing checks their format or that the start comes before
     * the end.
     */
    public TOWTarihBilgileriType(String baslangicTarihi, String bitisTarihi) {
        BaslangicTarihi = baslangicTarihi;
        BitisTarihi = bitisTarihi;
    }

    public TOWTarihBilgileriType(Object inObj, TOWExtendedSoapSerializationEnvelope envelope) {
        if (inObj == null)
            return;
        AttributeContainer inObjA = (AttributeContainer) inObj;
        if (inObjA instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) inObjA;
            int size = soapObject.getPropertyCount();
            // Children are matched by name, so their order in the answer does not matter and
            // unknown ones are skipped. A child whose value is not a SoapPrimitive, such as a nil
            // element, leaves that field null.
            for (int i = 0; i < size; i++) {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                Object obj = info.getValue();
                if (info.name.equals("BaslangicTarihi")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        this.BaslangicTarihi = (String) envelope.get(obj, String.class);
                    }
                } else if (info.name.equals("BitisTarihi")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        this.BitisTarihi = (String) envelope.get(obj, String.class);
                    }
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        // Index order here must match getPropertyInfo, since the serializer pairs the value at an
        // index with the name given for that same index.
        if (propertyIndex == 0) return this.BaslangicTarihi;
        if (propertyIndex == 1) return this.BitisTarihi;
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "BaslangicTarihi";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex == 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "BitisTarihi";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
