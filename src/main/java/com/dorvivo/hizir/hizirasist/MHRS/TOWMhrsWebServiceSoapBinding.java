/*
 * Calls one SOAP 1.1 operation through ksoap2 and returns its typed response. The synchronous
 * method builds the request envelope in an anonymous TOWIWcfMethod. execute sends it over a
 * transport chosen from the URL scheme, turns a SoapFault body into an Exception, and otherwise
 * hands the body to ProcessResult, which uses getResult to pull out the typed result. The Async
 * variant runs the same synchronous call inside an AsyncTask through executeAsync. That task
 * reports Starting before the call and Completed with a TOWOperationResult after it, so async use
 * needs a non-null callback. url, timeOut, enableLogging and httpHeaders are instance settings,
 * read again on every call.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

public class TOWMhrsWebServiceSoapBinding {
	/// <summary>Url to call</summary>
	String url = "http://mhrsws.sagliknet.saglik.gov.tr/PRSC_MHRS_WS";
	/// <summary>Timeout for web service calls</summary>
	int timeOut = 60000;
	/// <summary>Flag to decide whether http debugging is enabled</summary>
	public boolean enableLogging;
	/// <summary>List of customized http headers</summary>
	public List<HeaderProperty> httpHeaders;
	/// <summary>Callback operation complete interface</summary>
	TOWIServiceEvents callback;

	/**
	 * Leaves callback null, so only the synchronous methods can be used; executeAsync dereferences
	 * callback in onPreExecute.
	 */
	public TOWMhrsWebServiceSoapBinding() {
	}

    public TOWMhrsWebServiceSoapBinding(TOWIServiceEvents callback) {
        this.callback = callback;
    }

    public TOWMhrsWebServiceSoapBinding(TOWIServiceEvents callback, String urlToUse) {
        this.callback = callback;
		url = urlToUse;
	}

    /**
     * The timeout is in milliseconds and is handed to whichever transport constructor
     * createTransport picks.
     */
    public TOWMhrsWebServiceSoapBinding(TOWIServiceEvents callback, String urlToUse, int timeOutInMilliseconds) {
        this.callback = callback;
		url = urlToUse;
		timeOut = timeOutInMilliseconds;
	}

	/// <summary>Create transport object based on the scheme of the url</summary>
	/// <returns>Transport object</returns>
	protected Transport createTransport()
	{
		// Stays null when url cannot be parsed as a URI, because the catch below does nothing;
		// callers then receive null.
		Transport transport = null;
		try {
			URI uri = new URI(url);
			if (uri.getScheme().equalsIgnoreCase("https")) {
				// URI.getPort returns -1 when the URL names no port, so only a positive value
				// overrides the default 443.
				int port = uri.getPort() > 0 ? uri.getPort() : 443;
				transport = new HttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
			} else {
				transport = new HttpTransportSE(url, timeOut);
			}
		} catch (URISyntaxException ex) {
		}
		return transport;
	}

    protected TOWExtendedSoapSerializationEnvelope createEnvelope() {
        TOWExtendedSoapSerializationEnvelope e = new TOWExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
        return e;
    }

    /**
     * The return value is the list of response headers. The parsed body is left in
     * envelope.bodyIn, which is what execute reads, so execute ignores this return value.
     */
    protected List sendRequest(String methodName, TOWExtendedSoapSerializationEnvelope envelope, Transport transport) throws Exception
    {
        return transport.call(methodName, envelope, httpHeaders);
    }

    /**
     * Finds the result element in three ways. A primitive is accepted only when its element name
     * equals resultName. A complex object with a child named resultName has that child converted.
     * An object that is itself named resultName is converted whole. Every other case, including a
     * null source, returns null.
     */
    Object getResult(Class destObj, Object source, String resultName, TOWExtendedSoapSerializationEnvelope __envelope) throws Exception {
		Object retObj = null;
		if (source != null) {
			if (source instanceof SoapPrimitive) {
				SoapPrimitive soap = (SoapPrimitive)source;
				if (soap.getName().equals(resultName)) {
					retObj = __envelope.get(source, destObj);
				}
			} else {
				SoapObject soap = (SoapObject)source;
				// A child property takes precedence over the object's own name; a child that is
				// present but null yields null, not the fallback below.
				if (soap.hasProperty(resultName)) {
					Object j = soap.getProperty(resultName);
					if (j != null) {
						retObj = __envelope.get(j, destObj);
					}
				} else if (soap.getName().equals(resultName)) {
					retObj = __envelope.get(source, destObj);
				}
			}
		}
		return retObj;
	}

    /**
     * Builds a KurumRandevuSorgulamaObjTalep request with seven child properties and sends it with
     * the SOAPAction given as execute's second argument. It returns the
     * KurumRandevuSorgulamaObjCevap element converted to the response type, or null if that
     * element is absent. Faults surface as an Exception.
     */
    public TOWKurumRandevuSorgulamaObjCevapType KurumRandevuSorgulamaObj(TOWYetkilendirmeGirisBilgileriType YetkilendirmeGirisBilgileri, TOWKurumBilgileriType KurumBilgileri, Integer KlinikKodu, long HekimKodu, TOWTarihBilgileriType TarihBilgileri, Integer DurumKodu, Integer KayitDurumKodu) throws Exception
    {
        return (TOWKurumRandevuSorgulamaObjCevapType)execute(new TOWIWcfMethod() {
            @Override
            public TOWExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                TOWExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                // The mappings tell the envelope which class to use for each complex element name
                // in this namespace, both for writing these parameters and for reading them back.
                __envelope.addMapping("http://mhrsSchema.mhrs.gov.tr", "YetkilendirmeGirisBilgileri", new TOWYetkilendirmeGirisBilgileriType().getClass());
                __envelope.addMapping("http://mhrsSchema.mhrs.gov.tr", "KurumBilgileri", new TOWKurumBilgileriType().getClass());
                __envelope.addMapping("http://mhrsSchema.mhrs.gov.tr", "TarihBilgileri", new TOWTarihBilgileriType().getClass());
                SoapObject __soapReq = new SoapObject("http://wsdl.mhrs.gov.tr", "KurumRandevuSorgulamaObjTalep");
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info.name = "YetkilendirmeGirisBilgileri";
                __info.type = TOWYetkilendirmeGirisBilgileriType.class;
                __info.setValue(YetkilendirmeGirisBilgileri);
                // ksoap2 writes properties in the order they are added, so this sequence fixes the
                // element order in the request XML.
                __soapReq.addProperty(__info);
                PropertyInfo __info1 = new PropertyInfo();
                __info1.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info1.name = "KurumBilgileri";
                __info1.type = TOWKurumBilgileriType.class;
                __info1.setValue(KurumBilgileri);
                __soapReq.addProperty(__info1);
                PropertyInfo __info2 = new PropertyInfo();
                __info2.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info2.name = "KlinikKodu";
                __info2.type = Integer.class;
                // KlinikKodu is set as given, with no zero or null check, unlike the optional
                // codes below.
                __info2.setValue(KlinikKodu);
                __soapReq.addProperty(__info2);
                PropertyInfo __info3 = new PropertyInfo();
                __info3.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info3.name = "HekimKodu";
                __info3.type = String.class;
                // Zero means "not given". Instead of a value this passes ksoap2's NullSkip marker,
                // so the element is left out; for example, 0 omits HekimKodu while 1234 sends it.
                __info3.setValue(HekimKodu != 0 ? HekimKodu : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info3);
                PropertyInfo __info4 = new PropertyInfo();
                __info4.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info4.name = "TarihBilgileri";
                __info4.type = TOWTarihBilgileriType.class;
                __info4.setValue(TarihBilgileri);
                __soapReq.addProperty(__info4);
                PropertyInfo __info5 = new PropertyInfo();
                __info5.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info5.name = "DurumKodu";
                __info5.type = Integer.class;
                // The null check comes first so that comparing with 0 never unboxes a null
                // Integer. Both null and 0 omit DurumKodu.
                __info5.setValue(DurumKodu != null && DurumKodu != 0 ? DurumKodu : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info5);
                PropertyInfo __info6 = new PropertyInfo();
                __info6.namespace = "http://mhrsSchema.mhrs.gov.tr";
                __info6.name = "KayitDurumKodu";
                __info6.type = Integer.class;
                __info6.setValue(KayitDurumKodu != null && KayitDurumKodu != 0 ? KayitDurumKodu : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info6);
                return __envelope;
            }
            @Override
            public Object ProcessResult(TOWExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                return (TOWKurumRandevuSorgulamaObjCevapType)getResult(TOWKurumRandevuSorgulamaObjCevapType.class, __result, "KurumRandevuSorgulamaObjCevap", __envelope);
            }
        }, "http://wsdl.mhrs.gov.tr/KurumRandevuSorgulamaObj");
    }

    /**
     * The parameters are final so the anonymous IFunc can capture them. The task is already
     * started when it is returned, and its result arrives through callback.Completed.
     */
    public AsyncTask<Void, Void, TOWOperationResult<TOWKurumRandevuSorgulamaObjCevapType>> KurumRandevuSorgulamaObjAsync(final TOWYetkilendirmeGirisBilgileriType YetkilendirmeGirisBilgileri, final TOWKurumBilgileriType KurumBilgileri, final Integer KlinikKodu, final long HekimKodu, final TOWTarihBilgileriType TarihBilgileri, final Integer DurumKodu, final Integer KayitDurumKodu)
    {
        return executeAsync(new TOWFunctions.IFunc<TOWKurumRandevuSorgulamaObjCevapType>() {
            @Override
            public TOWKurumRandevuSorgulamaObjCevapType Func() throws Exception {
                return KurumRandevuSorgulamaObj(YetkilendirmeGirisBilgileri, KurumBilgileri, KlinikKodu, HekimKodu, TarihBilgileri, DurumKodu, KayitDurumKodu);
            }
        });
    }

    /// <summary>Execute using transport and envelope for given endpoint and operation</summary>
	/// <param name="wcfMethod">WcfMethod to execute</param>
	/// <param name="methodName">SoapAction method name</param>
	/// <returns>Result object</returns>
	protected Object execute(TOWIWcfMethod wcfMethod, String methodName) throws Exception
	{
		Transport __httpTransport = createTransport();
		// With debug on, the transport keeps the raw request and response text in requestDump and
		// responseDump for logging below.
		__httpTransport.debug = enableLogging;
		TOWExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
		try
		{
			// The finally block logs the dumps even when the call throws; the exception itself
			// still propagates to the caller.
			sendRequest(methodName, __envelope, __httpTransport);
		}
		finally
		{
			if (__httpTransport.debug)
			{
				if (__httpTransport.requestDump != null)
					Log.i("requestDump",__httpTransport.requestDump);
				if (__httpTransport.responseDump != null)
					Log.i("responseDump",__httpTransport.responseDump);
			}
		}
		// After the call, bodyIn holds the parsed SOAP body: a SoapFault when the server returned
		// a fault, otherwise the response object.
		Object __retObj = __envelope.bodyIn;
		if (__retObj instanceof SoapFault)
		{
			SoapFault __fault = (SoapFault)__retObj;
			throw convertToException(__fault, __envelope);
		}
		else
		{
			return wcfMethod.ProcessResult(__envelope, __retObj);
		}
	}

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. Because execute() is called here, this method must be called on the UI thread.
     * Exceptions from func are caught and stored, so Completed gets either Result or Exception
     * set; MethodName and Tag stay null.
     */
    protected <T> AsyncTask<Void, Void, TOWOperationResult<T>> executeAsync(final TOWFunctions.IFunc<T> func)
    {
        return (new AsyncTask<Void, Void, TOWOperationResult<T>>() {
            @Override
            protected void onPreExecute()
            {
                callback.Starting();
            }
            @Override
            protected TOWOperationResult<T> doInBackground(Void... params) {
                TOWOperationResult<T> result = new TOWOperationResult<T>();
                try
                {
                    result.Result = func.Func();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    result.Exception = ex;
                }
                return result;
            }
            @Override
            protected void onPostExecute(TOWOperationResult<T> result) {
                callback.Completed(result);
            }
        }).execute();
    }

    Exception convertToException(SoapFault fault, TOWExtendedSoapSerializationEnvelope envelope) {
		// Only the fault string becomes the message; the fault code and detail are not carried
		// over.
		return new Exception(fault.faultstring);
	}

	/**
	 * execute calls CreateSoapEnvelope once, before the send, and calls ProcessResult only when
	 * the body is not a fault.
	 */
	interface TOWIWcfMethod
	{
	    TOWExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
	    Object ProcessResult(TOWExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception;
	}
}
