/*
 * Holds one record of a SOAP response and converts it in both directions through ksoap2. The
 * two-argument constructor reads the child properties of a SoapObject by element name into the
 * public fields. getProperty, getPropertyCount and getPropertyInfo expose those same fields by a
 * fixed index so the envelope can write them back out. Nested complex values are resolved through
 * envelope.get. The repeated VatandasTelefonBilgileri element becomes a list: each occurrence
 * appends one entry on input, and each entry gets its own index after the 25 scalar slots on
 * output.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Extending AttributeContainer lets the record carry XML attributes alongside its elements.
 * Implementing KvmSerializable lets the ksoap2 serializer visit the fields by index, from 0 up to
 * getPropertyCount() minus one, without reflection.
 */
public class TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri extends AttributeContainer implements KvmSerializable{
    /**
     * String and complex fields start as null and stay null when the response omits their element,
     * so callers must null-check them.
     */
    public String  RandevuHrn  ;
    public TOWTarihBilgileriType  TarihBilgileri  ;
    public String  KurumAd  ;
    public TOWKlinikBilgileriType  KlinikBilgileri  ;
    /**
     * Wrapper fields start at 0, 0L or false instead of null. After parsing, an absent element
     * therefore looks the same as one that carried 0 or false.
     */
    public Integer  AltKlinikKodu  = 0 ;
    public String  EskiAltKlinikAdi  ;
    public String  YeniAltKlinikAdi  ;
    public String  HekimKodu  ;
    public String  HekimAdiSoyadi  ;
    /**
     * A Long is used because the value may exceed int range. For example, an 11-digit number such
     * as 12345678901 is above Integer.MAX_VALUE (2147483647).
     */
    public Long  HastaTCKimlikNo  = 0L ;
    public String  HastaAdi  ;
    public String  HastaSoyadi  ;
    public String  HastaDogumTarihi  ;
    public Integer  Cinsiyet  = 0 ;
    /**
     * The list starts empty, never null, and getPropertyCount and getProperty call size() on it
     * with no null check. Assigning null to this public field makes those calls throw
     * NullPointerException.
     */
    public ArrayList< TOWTelefonIletisimBilgileriType >  VatandasTelefonBilgileri  = new ArrayList< TOWTelefonIletisimBilgileriType> ();
    public Integer  KayitDurumKodu  = 0 ;
    public Integer  DurumKodu  = 0 ;
    public Boolean  RefakatciIstiyormu  = false ;
    public Boolean  Engelli  = false ;
    public Boolean  Kimsesiz  = false ;
    public Boolean  YuksekRiskliGebe  = false ;
    public Integer  RandevuTuru  = 0 ;
    public String  RandevuNotu  ;
    public Boolean  SanalTC  = false ;
    public String  EklenmeZamani  ;
    public Integer  EkleyenKullaniciTipi  = 0 ;
    /**
     * Leaves every field at its declared default. It suits building an outgoing record by
     * assigning the public fields before handing the object to the envelope.
     */
    public TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri(){
    }
    /**
     * Fills the fields from a decoded element. The envelope is needed only for the nested complex
     * types; plain values are parsed here.
     */
    public TOWKurumRandevuSorgulamaObjCevapType_KurumRandevuBilgileri(Object inObj, TOWExtendedSoapSerializationEnvelope envelope) {
        // A null input leaves every field at its default rather than failing.
        if (inObj == null)
            return;
        // The input must be an AttributeContainer, or this cast throws ClassCastException. A
        // container that is not a SoapObject skips the loop and leaves all fields at their
        // defaults.
        AttributeContainer inObjA = (AttributeContainer)inObj;
    if (inObjA instanceof SoapObject)
    {
        SoapObject soapObject = (SoapObject) inObjA;
        // Properties are matched by name, not position, so the order of elements in the response
        // does not matter. A name that matches no branch is ignored. If a scalar element appears
        // twice, the later value overwrites the earlier one.
        int size = soapObject.getPropertyCount();
        for (int i = 0; i < size; i ++)
        {
            PropertyInfo info=soapObject.getPropertyInfo(i);
            Object obj = info.getValue();
        if (info.name.equals("RandevuHrn")) {
                if (obj!= null) {
                    // This branch matches the class exactly, not with instanceof. A primitive
                    // value is read through its text, while a value already decoded to a String is
                    // taken directly. Any other value type leaves the field unchanged.
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.RandevuHrn = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.RandevuHrn = (String)obj;
                    }
                }
            }
        else if (info.name.equals("TarihBilgileri")) {
                if (obj!= null) {
            // The raw value and target class go to envelope.get, and whatever comes back is stored
            // after a cast. A result of another type would throw ClassCastException here.
            TOWTarihBilgileriType j = (TOWTarihBilgileriType)envelope.get(obj, TOWTarihBilgileriType.class);
                    this.TarihBilgileri = j;
                }
            }
        else if (info.name.equals("KurumAd")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.KurumAd = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.KurumAd = (String)obj;
                    }
                }
            }
        else if (info.name.equals("KlinikBilgileri")) {
                if (obj!= null) {
            TOWKlinikBilgileriType j = (TOWKlinikBilgileriType)envelope.get(obj, TOWKlinikBilgileriType.class);
                    this.KlinikBilgileri = j;
                }
            }
        else if (info.name.equals("AltKlinikKodu")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            // Integer.parseInt accepts only an optional sign and digits. For
                            // example, "7" gives 7, while "", " 7" or "7.0" throw
                            // NumberFormatException, which aborts the whole constructor with the
                            // earlier fields already set.
                            this.AltKlinikKodu = Integer.parseInt( j.toString());
                        }
                    }
                    else if (obj instanceof Integer){
                        this.AltKlinikKodu = (Integer)obj;
                    }
                }
            }
        else if (info.name.equals("EskiAltKlinikAdi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.EskiAltKlinikAdi = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.EskiAltKlinikAdi = (String)obj;
                    }
                }
            }
        else if (info.name.equals("YeniAltKlinikAdi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.YeniAltKlinikAdi = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.YeniAltKlinikAdi = (String)obj;
                    }
                }
            }
        else if (info.name.equals("HekimKodu")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.HekimKodu = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.HekimKodu = (String)obj;
                    }
                }
            }
        else if (info.name.equals("HekimAdiSoyadi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.HekimAdiSoyadi = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.HekimAdiSoyadi = (String)obj;
                    }
                }
            }
        else if (info.name.equals("HastaTCKimlikNo")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            // The text is parsed as a decimal long, so non-numeric text throws
                            // NumberFormatException just as the Integer branches do.
                            this.HastaTCKimlikNo = new Long(j.toString());
                        }
                    }
                    else if (obj instanceof Long){
                        this.HastaTCKimlikNo = (Long)obj;
                    }
                }
            }
        else if (info.name.equals("HastaAdi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.HastaAdi = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.HastaAdi = (String)obj;
                    }
                }
            }
        else if (info.name.equals("HastaSoyadi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.HastaSoyadi = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.HastaSoyadi = (String)obj;
                    }
                }
            }
        else if (info.name.equals("HastaDogumTarihi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.HastaDogumTarihi = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.HastaDogumTarihi = (String)obj;
                    }
                }
            }
        else if (info.name.equals("Cinsiyet")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.Cinsiyet = Integer.parseInt( j.toString());
                        }
                    }
                    else if (obj instanceof Integer){
                        this.Cinsiyet = (Integer)obj;
                    }
                }
            }
        else if (info.name.equals("VatandasTelefonBilgileri")) {
                if (obj!= null) {
                    if (VatandasTelefonBilgileri== null){
                        VatandasTelefonBilgileri = new ArrayList< TOWTelefonIletisimBilgileriType>();
                    }
            // Each VatandasTelefonBilgileri element is one phone record. It is converted on its
            // own, so three sibling elements produce three separate list entries.
            TOWTelefonIletisimBilgileriType j = (TOWTelefonIletisimBilgileriType)envelope.get(obj, TOWTelefonIletisimBilgileriType.class);
                    // Appending keeps document order. The first phone element becomes list index
                    // 0, which getProperty later serves at property index 25.
                    this.VatandasTelefonBilgileri.add(j);
                }
            }
        else if (info.name.equals("KayitDurumKodu")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.KayitDurumKodu = Integer.parseInt( j.toString());
                        }
                    }
                    else if (obj instanceof Integer){
                        this.KayitDurumKodu = (Integer)obj;
                    }
                }
            }
        else if (info.name.equals("DurumKodu")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.DurumKodu = Integer.parseInt( j.toString());
                        }
                    }
                    else if (obj instanceof Integer){
                        this.DurumKodu = (Integer)obj;
                    }
                }
            }
        else if (info.name.equals("RefakatciIstiyormu")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            // new Boolean(String) yields true only for "true", ignoring case. For
                            // example, "TRUE" gives true, while "1", "yes" or "" give false,
                            // without any exception.
                            this.RefakatciIstiyormu = new Boolean(j.toString());
                        }
                    }
                    else if (obj instanceof Boolean){
                        this.RefakatciIstiyormu = (Boolean)obj;
                    }
                }
            }
        else if (info.name.equals("Engelli")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.Engelli = new Boolean(j.toString());
                        }
                    }
                    else if (obj instanceof Boolean){
                        this.Engelli = (Boolean)obj;
                    }
                }
            }
        else if (info.name.equals("Kimsesiz")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.Kimsesiz = new Boolean(j.toString());
                        }
                    }
                    else if (obj instanceof Boolean){
                        this.Kimsesiz = (Boolean)obj;
                    }
                }
            }
        else if (info.name.equals("YuksekRiskliGebe")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.YuksekRiskliGebe = new Boolean(j.toString());
                        }
                    }
                    else if (obj instanceof Boolean){
                        this.YuksekRiskliGebe = (Boolean)obj;
                    }
                }
            }
        else if (info.name.equals("RandevuTuru")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.RandevuTuru = Integer.parseInt( j.toString());
                        }
                    }
                    else if (obj instanceof Integer){
                        this.RandevuTuru = (Integer)obj;
                    }
                }
            }
        else if (info.name.equals("RandevuNotu")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.RandevuNotu = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.RandevuNotu = (String)obj;
                    }
                }
            }
        else if (info.name.equals("SanalTC")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.SanalTC = new Boolean(j.toString());
                        }
                    }
                    else if (obj instanceof Boolean){
                        this.SanalTC = (Boolean)obj;
                    }
                }
            }
        else if (info.name.equals("EklenmeZamani")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.EklenmeZamani = j.toString();
                        }
                    }
                    else if (obj instanceof String){
                        this.EklenmeZamani = (String)obj;
                    }
                }
            }
        else if (info.name.equals("EkleyenKullaniciTipi")) {
                if (obj!= null) {
                    if (obj.getClass().equals(SoapPrimitive.class)){
                        SoapPrimitive j =(SoapPrimitive) obj;
                        if(j.toString() != null){
                            this.EkleyenKullaniciTipi = Integer.parseInt( j.toString());
                        }
                    }
                    else if (obj instanceof Integer){
                        this.EkleyenKullaniciTipi = (Integer)obj;
                    }
                }
            }
        }
    }
    }
    // Indexes 0..24 are the scalar fields; from 25 on, one entry per phone record.
    @Override
    public Object getProperty(int propertyIndex) {
        // The index order here does not follow the field declaration order, because
        // VatandasTelefonBilgileri is served last. It must stay in step with getPropertyInfo. A
        // null RandevuNotu returns SoapPrimitive.NullSkip, which ksoap2 treats as an instruction
        // to omit that element; every other null field is returned as plain null. With two phones,
        // index 25 gives entry 0, index 26 gives entry 1, and index 27 gives null.
        return propertyIndex == 0?this.RandevuHrn:propertyIndex == 1?this.TarihBilgileri:propertyIndex == 2?this.KurumAd:propertyIndex == 3?this.KlinikBilgileri:propertyIndex == 4?this.AltKlinikKodu:propertyIndex == 5?this.EskiAltKlinikAdi:propertyIndex == 6?this.YeniAltKlinikAdi:propertyIndex == 7?this.HekimKodu:propertyIndex == 8?this.HekimAdiSoyadi:propertyIndex == 9?this.HastaTCKimlikNo:propertyIndex == 10?this.HastaAdi:propertyIndex == 11?this.HastaSoyadi:propertyIndex == 12?this.HastaDogumTarihi:propertyIndex == 13?this.Cinsiyet:propertyIndex == 14?this.KayitDurumKodu:propertyIndex == 15?this.DurumKodu:propertyIndex == 16?this.RefakatciIstiyormu:propertyIndex == 17?this.Engelli:propertyIndex == 18?this.Kimsesiz:propertyIndex == 19?this.YuksekRiskliGebe:propertyIndex == 20?this.RandevuTuru:propertyIndex == 21?(this.RandevuNotu != null?this.RandevuNotu:SoapPrimitive.NullSkip):propertyIndex == 22?this.SanalTC:propertyIndex == 23?this.EklenmeZamani:propertyIndex == 24?this.EkleyenKullaniciTipi:(propertyIndex >= 25 && propertyIndex < this.VatandasTelefonBilgileri.size() + 25)?this.VatandasTelefonBilgileri.get(propertyIndex - 25):null;
    }

    @Override
    public int getPropertyCount() {
        // The count is the 25 fixed slots plus one per phone entry. For example, three phones give
        // 28, so the serializer asks for indexes 0 to 27.
        return 25 +this.VatandasTelefonBilgileri.size();
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        // Each branch fills the caller's PropertyInfo with the type, element name and namespace
        // that match the same index in getProperty. A negative index matches no branch and leaves
        // info unchanged. The Hashtable argument is not read.
        if (propertyIndex==0) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "RandevuHrn";
            // Every field, including the phone entries, shares the same schema namespace.
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==1) {
                info.type = TOWTarihBilgileriType.class;
            info.name = "TarihBilgileri";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==2) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "KurumAd";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==3) {
                info.type = TOWKlinikBilgileriType.class;
            info.name = "KlinikBilgileri";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==4) {
                info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "AltKlinikKodu";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==5) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "EskiAltKlinikAdi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==6) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "YeniAltKlinikAdi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==7) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "HekimKodu";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==8) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "HekimAdiSoyadi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==9) {
                info.type = PropertyInfo.LONG_CLASS;
            info.name = "HastaTCKimlikNo";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==10) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "HastaAdi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==11) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "HastaSoyadi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==12) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "HastaDogumTarihi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==13) {
                info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "Cinsiyet";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==14) {
                info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "KayitDurumKodu";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==15) {
                info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "DurumKodu";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==16) {
                info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "RefakatciIstiyormu";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==17) {
                info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "Engelli";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==18) {
                info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "Kimsesiz";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==19) {
                info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "YuksekRiskliGebe";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==20) {
                info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "RandevuTuru";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==21) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "RandevuNotu";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==22) {
                info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "SanalTC";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==23) {
                info.type = PropertyInfo.STRING_CLASS;
            info.name = "EklenmeZamani";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        if (propertyIndex==24) {
                info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "EkleyenKullaniciTipi";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
        // Every phone index reports the same element name. As a result, each list entry is written
        // as a repeated sibling element named VatandasTelefonBilgileri, mirroring how the
        // constructor collects them.
        if (propertyIndex >= 25 && propertyIndex <= this.VatandasTelefonBilgileri.size()+25) {
                info.type = TOWTelefonIletisimBilgileriType.class;
                info.name = "VatandasTelefonBilgileri";
            info.namespace= "http://mhrsSchema.mhrs.gov.tr";
        }
    }
    /**
     * The body is empty, so values set through the KvmSerializable interface are not stored. This
     * object gets its fields only from the two-argument constructor or from direct assignment to
     * the public fields.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
    }

}
