package com.dorvivo.hizir.hizirasist.MHRS;

import java.lang.reflect.Constructor;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Envelope whose get turns a parsed value into the asked type: TOW types through their
 * (Object, TOWExtendedSoapSerializationEnvelope) constructor, String, Integer, Long and Boolean
 * from the primitive's text.
 */
public class TOWExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public TOWExtendedSoapSerializationEnvelope(int soapVersion) {
        super(soapVersion);
    }

    public Object get(Object source, Class cl) {
        if (source == null) {
            return null;
        }
        if (source instanceof SoapPrimitive) {
            String text = source.toString();
            if (cl == String.class) {
                return text;
            } else if (cl == Integer.class) {
                return Integer.parseInt(text);
            } else if (cl == Long.class) {
                return Long.parseLong(text);
            } else if (cl == Boolean.class) {
                return Boolean.valueOf(text);
            }
        }
        try {
            Constructor constructor = cl.getConstructor(Object.class, TOWExtendedSoapSerializationEnvelope.class);
            return constructor.newInstance(source, this);
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + cl.getSimpleName(), e);
        }
    }
}
