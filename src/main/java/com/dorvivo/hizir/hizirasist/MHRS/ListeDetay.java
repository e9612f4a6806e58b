/*
 * Shows the details of one appointment from values in the starting intent's extras. onCreate looks
 * up nine TextViews, turns the numeric and Boolean extras into Turkish labels, then writes each
 * label or string into its view. The extra keys must match the ones the starting code puts in, and
 * a null Bundle would fail at the first getString.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.R;

public class ListeDetay extends AppCompatActivity {

    TextView adSoyadTv, tcTv, dogumTarihiTv, cinsiyetTv, randevuDurumTv, kimsesizTv, engelliTv, geldiMiTv, cepTelTv;
    String adSoyad, tc, dogumTarihi, cinsiyet, randevuDurum, kimsesiz, engelli, geldiMi, cepTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_detay);

        adSoyadTv = (TextView) findViewById(R.id.detay_adSoyad);
        tcTv = (TextView) findViewById(R.id.detay_tc);
        dogumTarihiTv = (TextView) findViewById(R.id.detay_dogumTarihi);
        cinsiyetTv = (TextView) findViewById(R.id.detay_cinsiyet);
        randevuDurumTv = (TextView) findViewById(R.id.detay_randevuDurum);
        kimsesizTv = (TextView) findViewById(R.id.detay_kimsesiz);
        engelliTv = (TextView) findViewById(R.id.detay_engelli);
        geldiMiTv = (TextView) findViewById(R.id.detay_geldiMi);
        cepTelTv = (TextView) findViewById(R.id.detay_cepTel);

        Bundle gelen_veri = getIntent().getExtras();


        adSoyad = gelen_veri.getString("adSoyad");
        tc = gelen_veri.getString("tc");

        dogumTarihi = gelen_veri.getString("dogumTarihi");

        // getInt returns 0 for a missing key, so only an explicit 1 shows Erkek and everything
        // else, a missing key included, shows Kadın.
        if( gelen_veri.getInt("cinsiyet") == 1 ){
            cinsiyet = "Erkek";
        }else{
            cinsiyet = "Kadın";
        }

        // Unlike ListViewAdapter, the final else also catches codes outside 1 to 5 and a missing
        // key, so those show Alt Klinik İsmi Değişti.
        if( gelen_veri.getInt("randevuDurum") == 1 ){
            randevuDurum = "Normal";
        }else if( gelen_veri.getInt("randevuDurum") == 2 ){
            randevuDurum = "İptal";
        }else if( gelen_veri.getInt("randevuDurum") == 3 ){
            randevuDurum = "Çakışma Cetvel İptal";
        }else if( gelen_veri.getInt("randevuDurum") == 4 ){
            randevuDurum = "Belirsiz";
        }else{
            randevuDurum = "Alt Klinik İsmi Değişti";
        }

        // getBoolean defaults to false, so a missing flag shows Hayır.
        if( gelen_veri.getBoolean("kimsesiz") ){
            kimsesiz = "Evet";
        }else{
            kimsesiz = "Hayır";
        }
        if( gelen_veri.getBoolean("engelli") ){
            engelli = "Evet";
        }else{
            engelli = "Hayır";
        }

        // 1 and 2 mean yes and no; 0, a missing key or any other value shows Belirsiz.
        if( gelen_veri.getInt("geldiMi") == 1 ){
            geldiMi = "Evet";
        }else if(gelen_veri.getInt("geldiMi") == 2 ){
            geldiMi = "Hayır";
        }else{
            geldiMi = "Belirsiz";
        }



        cepTel = gelen_veri.getString("cepTel");


        adSoyadTv.setText(adSoyad);
        tcTv.setText(tc);
        dogumTarihiTv.setText(dogumTarihi);
        cinsiyetTv.setText(cinsiyet);
        randevuDurumTv.setText(randevuDurum);
        geldiMiTv.setText(geldiMi);
        kimsesizTv.setText(kimsesiz);
        engelliTv.setText(engelli);
        cepTelTv.setText(cepTel);

    }

}
