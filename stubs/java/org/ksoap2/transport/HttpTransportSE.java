/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working SOAP 1.1
 * client with only the members this app calls. See README.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/** SOAP 1.1 over HTTP POST with java.net.HttpURLConnection (which honours the JVM's proxy). */
public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException {
        // Only a SoapSerializationEnvelope works here, because any other SoapEnvelope fails this
        // cast; ksoap2 itself sends any envelope.
        SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
        byte[] request = soapEnvelope.createRequestData();
        if (debug) {
            requestDump = new String(request, StandardCharsets.UTF_8);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The request always carries SOAP 1.1 headers and never asks for or unpacks gzip, whereas
        // ksoap2 sends a SOAP 1.2 envelope as application/soap+xml and handles gzip answers.
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        if (headers != null) {
            for (Object h : headers) {
                conn.setRequestProperty(((HeaderProperty) h).getKey(), ((HeaderProperty) h).getValue());
            }
        }
        OutputStream out = conn.getOutputStream();
        out.write(request);
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + code);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        if (debug) {
            responseDump = answer.toString("UTF-8");
        }
        soapEnvelope.parseResponse(answer.toByteArray());
        List<HeaderProperty> answerHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            for (String v : e.getValue()) {
                answerHeaders.add(new HeaderProperty(e.getKey(), v));
            }
        }
        return answerHeaders;
    }
}
