/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes bodyOut (a SoapObject whose values may be KvmSerializable) as a SOAP 1.1 request and
 * reads an answer into bodyIn: the Body's first element as a SoapObject / SoapPrimitive tree, or
 * a SoapFault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Does nothing in this stub, so answers are always read as SoapObject and SoapPrimitive trees;
     * in ksoap2 a mapping makes the parser build instances of the mapped class.
     */
    public void addMapping(String namespace, String name, Class clazz) {
    }

    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
        SoapObject body = (SoapObject) bodyOut;
        writeElement(sb, body.getName(), body.getNamespace(), body);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeElement(StringBuilder sb, String name, String namespace, Object value) {
        // A null value leaves its element out here, whereas ksoap2 by default writes the element
        // marked as nil.
        if (value == null || value == SoapPrimitive.NullSkip) {
            return;
        }
        sb.append('<').append(name).append(" xmlns=\"").append(namespace == null ? "" : escape(namespace)).append("\">");
        if (value instanceof KvmSerializable) {
            KvmSerializable complex = (KvmSerializable) value;
            for (int i = 0; i < complex.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                complex.getPropertyInfo(i, null, info);
                writeElement(sb, info.name, info.namespace, complex.getProperty(i));
            }
        } else {
            sb.append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void parseResponse(byte[] data) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("not a SOAP answer: " + e.getMessage(), e);
        }
        Element body = child(root, "Body");
        Element first = body == null ? null : child(body, null);
        if (first == null) {
            throw new IOException("SOAP answer without a body");
        }
        if ("Fault".equals(first.getLocalName())) {
            Element string = child(first, "faultstring");
            bodyIn = new SoapFault(string == null ? null : string.getTextContent());
        } else {
            bodyIn = read(first);
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Object read(Element element) {
        if (child(element, null) == null) {
            return new SoapPrimitive(element.getLocalName(), element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                PropertyInfo info = new PropertyInfo();
                info.name = n.getLocalName();
                info.namespace = n.getNamespaceURI();
                info.setValue(read((Element) n));
                info.type = info.getValue().getClass();
                object.addProperty(info);
            }
        }
        return object;
    }
}
