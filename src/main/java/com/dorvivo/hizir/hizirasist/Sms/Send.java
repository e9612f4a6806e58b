/*
 * Host contract the web server calls into: send a message, place a call, check a security code,
 * start a scan, restart the server, and supply the Activity and Context.
 */
package com.dorvivo.hizir.hizirasist.Sms;

import android.app.Activity;
import android.content.Context;

import com.dorvivo.hizir.hizirasist.Barcode.StokOzet;

public interface Send {
    StokOzet data = null;

    int mesajGonder(String gsm, String otpMesaj, String otpGuvenlik);

    Boolean telefonuAra(String telefon);

    boolean startAndroidWebServer();

    boolean kodKontrolu(String guvenlikKodu);

    Context scanQR();

    Activity getActivity();

    Context getContext();
}
