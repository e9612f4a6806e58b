/*
 * Processes cloud-messaging intents handed over by GcmBroadcastReceiver, on a worker thread. When
 * the notification body contains "hasta ", the text after it is stamped with the current HH:MM and
 * appended to a comma-separated list stored under "hasta" in the "hastalar" preferences. For a
 * non-empty intent it then posts one notification chosen by message type, which opens
 * KabulEdilenHastalarActivity when tapped. completeWakefulIntent runs last, so the wake lock is
 * released only after all this work.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorvivo.hizir.hizirasist.HastaKabul.GcmBroadcastReceiver;
import com.dorvivo.hizir.hizirasist.HastaKabul.KabulEdilenHastalarActivity;

import java.util.Calendar;

public class GcmIntentService extends IntentService {
    /**
     * A fixed id, so each new notification replaces the one already shown.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Reassigned from each intent before sendNotification reads it.
     */
    public String title;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    Context context;
    SharedPreferences hastalar;
Calendar calendar = Calendar.getInstance();
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        context = MainActivity.context;
        hastalar = getApplicationContext().getSharedPreferences("hastalar", Context.MODE_PRIVATE);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        String mesaj = intent.getExtras().getString("gcm.notification.body");
        String strhastalar = "";
        // An absent or empty list starts fresh; otherwise the new entry is appended to the
        // existing one.
        if (!hastalar.getString("hasta","").equals("")){
            strhastalar = hastalar.getString("hasta","");
        }
        if (mesaj != null && mesaj.contains("hasta ")){
            calendar = Calendar.getInstance();
            int saat = calendar.get(Calendar.HOUR_OF_DAY);
            int dakika = calendar.get(Calendar.MINUTE);
            String dakikaStr ="";
            // Pads minutes under 10 to two digits, e.g. 5 becomes "05".
            if (dakika == 0 || dakika == 1 || dakika == 2 || dakika == 3 || dakika == 4 || dakika == 5 || dakika == 6 || dakika == 7 || dakika == 8 || dakika == 9){
                dakikaStr = "0" + dakika;
            }else {
                dakikaStr = String.valueOf(dakika);
            }
            String saatStr = "";
            // Pads hours the same way, so a message at 9:05 gets the stamp "09:05".
            if (saat == 0 || saat == 1 || saat == 2 || saat == 3 || saat == 4 || saat == 5 || saat == 6 || saat == 7 || saat == 8 || saat == 9){
                saatStr = "0" + saat;
            }else{
                saatStr = String.valueOf(saat);
            }
            // split treats "hasta " as a pattern, and index 1 is the text between its first and
            // second occurrence. For example, the body "yeni hasta ABC" received at 09:05 gives
            // "ABC/09:05".
            String hasta_adi = mesaj.split("hasta ")[1] + "/" + saatStr + ":" + dakikaStr;
            // Every entry ends with a comma, so a list of two entries reads
            // "ABC/09:05,DEF/14:30,".
            strhastalar = strhastalar + hasta_adi + ",";
            SharedPreferences.Editor editor = hastalar.edit();
            editor.putString("hasta",strhastalar);
            // commit writes synchronously, so the list is stored before any notification is
            // posted.
            editor.commit();
        }
        // This is null when the intent lacks the extra, and sendNotification then falls back to a
        // fixed title.
        title= intent.getExtras().getString("google.c.a.c_l");
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; any other message
             * types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                // Error and deleted types show extras.toString() as the text, and a regular
                // message shows the body read earlier. Any other type posts nothing.
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification("Deleted messages on server: "
                        + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // Post notification of received message.
                sendNotification(mesaj);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        // Builds an auto-cancelling big-text notification that plays a sound from the app's raw
        // resources and vibrates, then posts it under NOTIFICATION_ID.
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if(title==null){
            title ="Yeni Bekleyen Kabulunuz Var !! ";
        }
        // With request code 0 and flags 0, the same PendingIntent is reused on every call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, KabulEdilenHastalarActivity.class), 0);

        // The vibration pattern alternates waiting and vibrating, starting with a wait: 1000 ms
        // off, on, off, on, off.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.header)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setSound(Uri.parse("android.resource://com.dorvivo.hizir" +
                                ".hizirasist/raw/hastakabul"))
                        .setVibrate(new long[] {1000, 1000, 1000, 1000, 1000});

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
