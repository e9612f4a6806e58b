/*
 * Embedded NanoHTTPD server that reads JSON from a POST body, with the fields mesaj, telefon,
 * mesajId and guvenlikKodu. Sentinel values in those fields choose the action. All three fields at
 * -1 checks the security code. -2 starts a scan and waits for its result in the strFile
 * preferences. -3 places a call. -4 shows a camera or gallery dialog and waits for an image URI in
 * prefs. Any other request sends a message. Each action goes through the Send host in
 * mainActivity, which must be set before the first request. The outcome goes into durum, and the
 * tail of serve turns durum into a JSON-shaped text body. The scan and photo paths block the
 * request thread, polling SharedPreferences until the key is written. The static ekran flag
 * refuses a second scan or photo while one is open.
 */
package com.dorvivo.hizir.hizirasist.Sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dorvivo.hizir.hizirasist.MainActivity;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidWebServer extends NanoHTTPD {
    public boolean kodKontrolu = false;
    /**
     * Host that performs every action and supplies the Activity and Context. No constructor sets
     * it, so it must be assigned before serving.
     */
    public Send mainActivity;
    public boolean isSendMessage = false;
    /**
     * Outcome code for the current request, in the range 0 to 9, which selects the response shape
     * at the end of serve.
     */
    public int durum;
    /**
     * Static, so it is shared by every server instance. It stays true while a scan or photo dialog
     * is open, so that overlapping requests get durum 7 or 9.
     */
    public static Boolean ekran = false;
    public String mesaj, telefon, mesajId, guvenlikKodu;
    Activity activity;
    Context context;
    SharedPreferences preferences;
    SharedPreferences prefs;
    SharedPreferences permissionStatus;
    /**
     * Never assigned here. It is null, so it serves only as the null default while polling, which
     * keeps the loop spinning until the key exists.
     */
    String data;
    Boolean arandiMi = null;
    String image, gtin, seriNo, partiNo, sonKullanmaTarihi, doz, hl7Kodu, birimKirilimDegerleri, strbyte, karekod;
    Uri photoURI;
    byte[] array;


    /**
     * context starts null and is filled from mainActivity on each request that parses.
     */
    public AndroidWebServer(int port) {
        super(port);
        this.context = null;
    }

    public AndroidWebServer(String hostname, int port) {
        super(hostname, port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String msg = "";
        Map<String, String> files = new HashMap<String, String>();
        // These are reset per request. If parsing fails, durum stays 0 and the response falls to
        // the final basarisiz body with null mesajId and telefon.
        durum = 0;
        mesaj = telefon = mesajId = guvenlikKodu = null;
        try {
            // For a POST body that is not form-encoded, NanoHTTPD stores the raw body text under
            // the postData key of files.
            session.parseBody(files);
            String deger = files.get("postData");
            try {
                // getString throws JSONException if any of the four keys is missing. The catch
                // below then leaves durum at 0.
                JSONObject jsonObject = new JSONObject(deger);
                mesaj = jsonObject.getString("mesaj");
                telefon = jsonObject.getString("telefon");
                mesajId = jsonObject.getString("mesajId");
                guvenlikKodu = jsonObject.getString("guvenlikKodu");
                activity = mainActivity.getActivity();
                context = mainActivity.getContext();
                prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                permissionStatus = context.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
                // Security-code check only: durum becomes 1 when the host accepts the code and 2
                // otherwise.
                if (mesaj.equals("-1") && telefon.equals("-1") && mesajId.equals("-1")) {
                    if (mainActivity.kodKontrolu(guvenlikKodu)) {
                        this.durum = 1;
                    } else {
                        this.durum = 2;
                    }

                } else if (mesajId.equals(mesaj) && (mesaj.equals("-2") || mesaj.equals("-3") || mesaj.equals("-4"))
                        && !mainActivity.kodKontrolu(guvenlikKodu)) {
                    // scanning, calling and taking a photo need the security code as well
                    this.durum = 2;
                } else if (mesaj.equals("-2") && telefon.equals("-2") && mesajId.equals("-2")) {

                    // A second scan while one is open gives durum 7. Its response repeats whatever
                    // fields the previous scan left in the instance.
                    if (!ekran) {
                        context = mainActivity.scanQR();
                        mainActivity.startAndroidWebServer();
                        ekran = true;

                        preferences = context.getSharedPreferences("strFile", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = preferences.edit();
                        // On Android, putting null removes the key, so the polling below waits for
                        // a fresh write rather than an old result.
                        editor.putStringSet("data", null);
                        editor.commit();

                        // Wait until the scan result has been stored
                        while (preferences.getString("data", data) == null) {

                        }

                        // ekran is cleared before the JSON is parsed, so a parse failure does not
                        // leave the guard set.
                        ekran = false;
                        // Expects an array of at least seven entries in this fixed order; fewer
                        // entries throw JSONException and leave durum at 0. String.valueOf turns a
                        // JSON null into the text "null".
                        JSONArray allJson =new JSONArray( preferences.getString("data", "[]"));
                        gtin = String.valueOf(allJson.get(0));
                        seriNo = String.valueOf(allJson.get(1));
                        partiNo = String.valueOf(allJson.get(2));
                        sonKullanmaTarihi = String.valueOf(allJson.get(3));
                        doz = String.valueOf(allJson.get(4));
                        hl7Kodu = String.valueOf(allJson.get(5));
                        birimKirilimDegerleri = String.valueOf(allJson.get(6));


                        // A scan whose first entry is JSON null, such as [null,...], gives gtin
                        // "null" and so durum 4. Any other first entry gives durum 3.
                        if (gtin.equals("null")) {
                            this.durum = 4;
                        } else {
                            this.durum = 3;
                        }

                    } else {
                        this.durum = 7;
                    }

                } else if (mesajId.equals("-3") && mesaj.equals("-3")) {


                    // durum 5 when the host reports that the call was placed, 6 otherwise. This
                    // branch needs only mesajId and mesaj to be -3, so telefon carries the number.
                    arandiMi = mainActivity.telefonuAra(telefon);
                    if (arandiMi) {
                        this.durum = 5;
                    } else {
                        this.durum = 6;
                    }
                } else if (mesajId.equals("-4") && mesaj.equals("-4") && telefon.equals("-4")) {

                    if (!ekran) {
                        // Removes the image key, since putting null removes it, so the poll below
                        // waits for a new URI or for "bos".
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("image", null);
                        editor.commit();
                        photoURI = null;
                        // serve runs on a NanoHTTPD worker thread, so the dialog is built and
                        // shown on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                selectImage();
                            }
                        });

                        ekran = true;
                        // Wait until an image has been picked or the dialog was cancelled
                        while (prefs.getString("image", image) == null) {

                        }
                        // "bos" marks a cancelled or failed pick. Any other value is parsed as an
                        // image URI.
                        if (!prefs.getString("image", "").equals("bos")) {
                            ekran = false;
                            Bitmap bmp;
                            strbyte = null;
                            // Loads the full-size bitmap. An unreadable URI throws IOException,
                            // which the outer catch handles with durum still 0.
                            bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(prefs.getString("image", "")));
                            if (bmp != null) {
                                Matrix rotationMatrix = new Matrix();
                                // Rotates 90 degrees before encoding. The true argument to
                                // createBitmap turns on filtering while the bitmap is transformed.
                                rotationMatrix.postRotate(90);


                                Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), rotationMatrix, true);
                                // The int capacity is only an initial size of 0.49 × the pixel
                                // count, for example 1000×2000 gives 980000 bytes; the stream
                                // grows if it needs more.
                                ByteArrayOutputStream stream = new ByteArrayOutputStream((int) (rotatedBitmap.getWidth() * 0.7 * rotatedBitmap.getHeight() * 0.7));
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                // The image is sent as the text of the signed byte values, not as
                                // base64; for example, bytes 1, -2, 3 become "[1, -2, 3]".
                                strbyte = (Arrays.toString(stream.toByteArray()));
                                this.durum = 8;

                            } else {
                                this.durum = 9;
                            }

                        } else if (prefs.getString("image", "").equals("bos")) {
                            ekran = false;
                            this.durum = 9;
                        }
                    } else {
                        // A photo or scan is already in progress, so this request is refused at
                        // once with durum 9.
                        this.durum = 9;
                    }
                } else {
                    // The host's return value is used directly as durum, so it must be one of the
                    // codes handled below; for example, 1 yields the basarili body with OS. The
                    // server is then restarted through the host.
                    this.durum = mainActivity.mesajGonder(telefon, mesaj, guvenlikKodu);
                    mainActivity.startAndroidWebServer();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (ResponseException response) {
            response.printStackTrace();
        }
        // Maps durum to a body. 1 is success with OS, and 2 is a rejected code. 3, 4 and 7 carry
        // the scan fields with a barkodDurumu. 5 and 6 report a call, and 8 and 9 an image. Any
        // other value reports failure. Values are concatenated between quotes as they are, and a
        // null field prints as null.
        if (durum == 1) {
            msg += "{\n" +
                    "\"mesajId\":" + "\"" + mesajId + "\",\n" +
                    "\"telefon\":" + "\"" + telefon + "\",\n" +
                    "\"gonderimDurumu\":\"basarili\",\n" +
                    "\"OS\":\"android\"\n" +
                    "}";
        } else if (durum == 2) {
            msg += "{\n" +
                    "\"mesajId\":" + "\"" + mesajId + "\",\n" +
                    "\"telefon\":" + "\"" + telefon + "\",\n" +
                    "\"gonderimDurumu\":\"guvenlikKoduDogrulanmadi\"\n" +
                    "}";
        } else if (durum == 3) {
            msg += "{\n" +
                    "\"gtin\":" + "\"" + gtin + "\",\n" +
                    "\"seriNo\":" + "\"" + seriNo + "\",\n" +
                    "\"partiNo\":" + "\"" + partiNo + "\",\n" +
                    "\"sonKullanmaTarihi\":" + "\"" + sonKullanmaTarihi + "\",\n" +
                    "\"doz\":" + "\"" + doz + "\",\n" +
                    "\"hl7Kodu\":" + "\"" + hl7Kodu + "\",\n" +
                    "\"birimKirilimDegerleri\":" + "\"" + birimKirilimDegerleri + "\",\n" +
                    "\"barkodDurumu\":\"okutmaBasarili\"\n" +
                    "}";
        } else if (durum == 4) {
            msg += "{\n" +
                    "\"gtin\":" + "\"" + gtin + "\",\n" +
                    "\"seriNo\":" + "\"" + seriNo + "\",\n" +
                    "\"partiNo\":" + "\"" + partiNo + "\",\n" +
                    "\"sonKullanmaTarihi\":" + "\"" + sonKullanmaTarihi + "\",\n" +
                    "\"doz\":" + "\"" + doz + "\",\n" +
                    "\"hl7Kodu\":" + "\"" + hl7Kodu + "\",\n" +
                    "\"birimKirilimDegerleri\":" + "\"" + birimKirilimDegerleri + "\",\n" +
                    "\"barkodDurumu\":\"okutmaBasarisiz\"\n" +
                    "}";
        } else if (durum == 5) {
            msg += "{\n" +
                    "\"mesajId\":" + "\"" + mesajId + "\",\n" +
                    "\"telefon\":" + "\"" + telefon + "\",\n" +
                    "\"gonderimDurumu\":\"basarili\"\n" +
                    "}";
        } else if (durum == 6) {
            msg += "{\n" +
                    "\"mesajId\":" + "\"" + mesajId + "\",\n" +
                    "\"telefon\":" + "\"" + telefon + "\",\n" +
                    "\"gonderimDurumu\":\"basarisiz\"\n" +
                    "}";
        } else if (durum == 7) {
            msg += "{\n" +
                    "\"gtin\":" + "\"" + gtin + "\",\n" +
                    "\"seriNo\":" + "\"" + seriNo + "\",\n" +
                    "\"partiNo\":" + "\"" + partiNo + "\",\n" +
                    "\"sonKullanmaTarihi\":" + "\"" + sonKullanmaTarihi + "\",\n" +
                    "\"doz\":" + "\"" + doz + "\",\n" +
                    "\"hl7Kodu\":" + "\"" + hl7Kodu + "\",\n" +
                    "\"birimKirilimDegerleri\":" + "\"" + birimKirilimDegerleri + "\",\n" +
                    "\"barkodDurumu\":\"Yeni bir barkod taratma işlemi başlatmak için önceki ekranı telefonunuzun geri tuşuna basarak kapatmalısınız.\"\n" +
                    "}";
        } else if (durum == 8) {
            msg += "{\n" +
                    "\"resim\":" + "\"" + strbyte + "\",\n" +
                    "\"gonderimDurumu\":\"basarili\"\n" +
                    "}";
        } else if (durum == 9) {
            msg += "{\n" +
                    "\"resim\":" + "\"" + null + "\",\n" +
                    "\"gonderimDurumu\":\"basarisiz\"\n" +
                    "}";
        } else {
            msg += "{\n" +
                    "\"mesajId\":" + "\"" + mesajId + "\",\n" +
                    "\"telefon\":" + "\"" + telefon + "\",\n" +
                    "\"gonderimDurumu\":\"basarisiz\"\n" +
                    "}";
        }
        // The single-string overload answers with status OK and NanoHTTPD's HTML MIME type.
        return newFixedLengthResponse(msg);
    }

    /**
     * The dialog cannot be cancelled by touching outside it. The back key instead writes "bos",
     * which releases the request blocked in serve with durum 9. Returning true from onKey consumes
     * every key event.
     */
    public void selectImage() {
        final CharSequence[] items = {"Kamera", "Galeri"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Fotoğraf Ekle!");
        builder.setCancelable(false);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("image", "bos");
                    editor.commit();
                    dialog.dismiss();
                }

                return true;
            }
        });

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Kamera")) {

                    // The camera path writes "bos" itself on failure, so the request waiting in
                    // serve still finishes.
                    startScan(4, activity);
                    dialog.dismiss();

                } else if (items[item].equals("Galeri")) {
                    openGallery(activity);
                    dialog.dismiss();

                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("image", "bos");
                    editor.commit();
                }
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        alertDialog.show();
    }

    public void openGallery(Activity activity) {
        // The pick result comes back to the activity with request code MainActivity.GALERI.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(galleryIntent, MainActivity.GALERI);
    }

    /**
     * Starts the camera app with an output file shared through FileProvider. When no camera app
     * resolves or the file cannot be created, it writes "bos" so the waiting request ends with
     * durum 9.
     */
    public void startScan(int resim, Activity activity) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File: the waiting request gets no image
                prefs.edit().putString("image", "bos").commit();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                photoURI = FileProvider.getUriForFile(this.activity.getApplicationContext(),
                        "com.dorvivo.hizir.hizirasist.fileprovider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Besides the intent flag, write access to the URI is granted explicitly to the
                // package that will handle the capture.
                context.grantUriPermission(intent.resolveActivity(context.getPackageManager()).getPackageName(), photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                this.activity.startActivityForResult(intent, MainActivity.KAMERA);
                // Stored in a static on MainActivity so that the activity result handler can find
                // the captured file.
                MainActivity.photoUri = photoURI;

            }
        } else {
            // No camera app: the waiting request gets no image
            prefs.edit().putString("image", "bos").commit();
        }
    }

    /**
     * Creates an empty file named JPEG_yyyyMMdd_HHmmss_ followed by digits that createTempFile
     * adds for uniqueness, with the .jpg suffix, in the app-specific external Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        image.getAbsolutePath();
        return image;
    }


}
