/*
 * Holds the answer to an institution appointment query as ksoap2 serializable data: a header of
 * basic response information plus any number of appointment entries. The two-argument constructor
 * reads a parsed SOAP object property by property and converts each one through the envelope. The
 * KvmSerializable methods expose the same data under a flat index, where 0 is the header and 1
 * onward are the entries.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class TOWKurumRandevuSorgulamaObjCevapType extends AttributeContainer implements KvmSerializable {

    public TOWTemelCevapBilgileriType TemelCevapBilgileri;

    /**
     * Starts empty rather than null, so callers can loop over it even when nothing was parsed.
     */
    public ArrayList<TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri> KurumRandevuBilgileri = new ArrayList<>();

    public TOWKurumRandevuSorgulamaObjCevapType() {
    }

    public TOWKurumRandevuSorgulamaObjCevapType(Object paramObj, TOWExtendedSoapSerializationEnvelope envelope) {
        // A null input, or one that is not a SoapObject, leaves the defaults: null header and
        // empty list.
        if (paramObj == null) return;
        AttributeContainer inObj = (AttributeContainer) paramObj;

        if (inObj instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) inObj;
            int size = soapObject.getPropertyCount();
            for (int i0 = 0; i0 < size; i0++) {
                PropertyInfo info = soapObject.getPropertyInfo(i0);
                Object obj = info.getValue();

                if (info.name.equals("TemelCevapBilgileri")) {
                    if (obj != null) {
                        Object j = obj;
                        TemelCevapBilgileri = (TOWTemelCevapBilgileriType) envelope.get(j, TOWTemelCevapBilgileriType.class);
                    }
                } else if (info.name.equals("KurumRandevuBilgileri")) {
                    if (obj != null) {

                        if (KurumRandevuBilgileri == null)
                            KurumRandevuBilgileri = new ArrayList<>();

                        Object j = obj;
                        TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri j1 = (TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri) envelope.get(j, TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri.class);
                        KurumRandevuBilgileri.add(j1);
                    }

                }
            }
        }

    }

    @Override
    public Object getProperty(int propertyIndex) {
        // Index 0 is the header and index k maps to entry k-1, e.g. with 3 entries index 3 returns
        // the third entry and index 4 returns null.
        return propertyIndex == 0 ? TemelCevapBilgileri
                : (propertyIndex >= 1 && propertyIndex < KurumRandevuBilgileri.size() + 1
                ? KurumRandevuBilgileri.get(propertyIndex - 1) : null);
    }

    @Override
    public int getPropertyCount() {
        // One slot for the header plus one per entry, so an empty response still counts 1.
        return KurumRandevuBilgileri.size() + 1;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable metadata, PropertyInfo info) {
        if (propertyIndex == 0) {
            info.type = TOWTemelCevapBilgileriType.class;
            info.name = "TemelCevapBilgileri";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }

        if (propertyIndex >= 1 && propertyIndex <= KurumRandevuBilgileri.size() + 1) {
            info.type = TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri.class;
            info.name = "KurumRandevuBilgileri";
            info.namespace = "http://mhrsSchema.mhrs.gov.tr";
        }
    }

    @Override
    public void setProperty(int index, Object value) {

    }
}
