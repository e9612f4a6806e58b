/*
 * Carries the credentials sent with a service call and can also be read back from an element. The
 * three-argument constructor fills KullaniciKodu, Sifre and KullaniciTuru for sending, the parsing
 * constructor matches children by name, and the KvmSerializable methods expose the three fields at
 * indexes 0, 1 and 2 in that order.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Credentials of a call: the user's identity number, the SHA-1 of the password and the user type.
 */
public class TOWYetkilendirmeGirisBilgileriType extends AttributeContainer implements KvmSerializable {
    public Long KullaniciKodu;
    public String Sifre;
    public Integer KullaniciTuru;

    public TOWYetkilendirmeGirisBilgileriType() {
    }

    /**
     * The password is stored exactly as passed, and the user type is boxed from an int, so it is
     * never null here; a null user code is kept.
     */
    public TOWYetkilendirmeGirisBilgileriType(Long kullaniciKodu, String sifre, int kullaniciTuru) {
        KullaniciKodu = kullaniciKodu;
        Sifre = sifre;
        KullaniciTuru = kullaniciTuru;
    }

    public TOWYetkilendirmeGirisBilgileriType(Object inObj, TOWExtendedSoapSerializationEnvelope envelope) {
        if (inObj == null)
            return;
        AttributeContainer inObjA = (AttributeContainer) inObj;
        if (inObjA instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) inObjA;
            int size = soapObject.getPropertyCount();
            for (int i = 0; i < size; i++) {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                Object obj = info.getValue();
                if (info.name.equals("KullaniciKodu")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        // The user code goes through Long.parseLong, so codes beyond the int range
                        // fit, while text that is not a number throws NumberFormatException.
                        this.KullaniciKodu = (Long) envelope.get(obj, Long.class);
                    }
                } else if (info.name.equals("Sifre")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        this.Sifre = (String) envelope.get(obj, String.class);
                    }
                } else if (info.name.equals("KullaniciTuru")) {
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        // Integer.parseInt on the envelope side throws NumberFormatException for
                        // non-numeric text.
                        this.KullaniciTuru = (Integer) envelope.get(obj, Integer.class);
                    }
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        if (propertyIndex == 0) return this.KullaniciKodu;
        if (propertyIndex == 1) return this.Sifre;
        if (propertyIndex == 2) return this.KullaniciTuru;
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Three must stay equal to the indexes handled in getProperty and getPropertyInfo, since
        // the serializer asks for every index below this count.
        return 3;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0) {
            info.type = PropertyInfo.LONG_CLASS;
            info.name = "KullaniciKodu";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex == 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Sifre";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex == 2) {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "KullaniciTuru";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
    }

    /**
     * Does nothing, so a value can only be set through the constructors or the public fields.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
