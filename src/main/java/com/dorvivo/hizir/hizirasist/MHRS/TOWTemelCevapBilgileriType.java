/*
 * Holds the success flag and explanation text the service returns with an answer. The parsing
 * constructor reads the ServisBasarisi and Aciklama children, and the KvmSerializable methods
 * expose them at indexes 0 and 1 for the serializer.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Outcome of a call: whether it succeeded and the service's explanation.
 */
public class TOWTemelCevapBilgileriType extends AttributeContainer implements KvmSerializable {
    public Boolean ServisBasarisi;
    public String Aciklama;

    public TOWTemelCevapBilgileriType() {
    }

    public TOWTemelCevapBilgileriType(Object inObj, TOWExtendedSoapSerializationEnvelope envelope) {
        if (inObj == null)
            return;
        AttributeContainer inObjA = (AttributeContainer) inObj;
        if (inObjA instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) inObjA;
            int size = soapObject.getPropertyCount();
            for (int i = 0; i < size; i++) {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                Object obj = info.getValue();
                // When ServisBasarisi is missing or is not a SoapPrimitive, the field stays null
                // rather than false, so callers must handle three states.
                if (info.name.equals("ServisBasarisi")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        // The envelope uses Boolean.valueOf, so only the text true in any letter
                        // case gives true; any other text, such as 1, gives false.
                        this.ServisBasarisi = (Boolean) envelope.get(obj, Boolean.class);
                    }
                } else if (info.name.equals("Aciklama")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        // The explanation is kept exactly as the service sent it, with no
                        // trimming.
                        this.Aciklama = (String) envelope.get(obj, String.class);
                    }
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        if (propertyIndex == 0) return this.ServisBasarisi;
        if (propertyIndex == 1) return this.Aciklama;
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0) {
            // The flag is declared boolean, so the serializer writes it with that type.
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "ServisBasarisi";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex == 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Aciklama";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
