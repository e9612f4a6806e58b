/*
 * Binds a list of Kisiler to rows of the listrow_mhrs layout for a ListView. getView reuses a
 * recycled row when one is passed in, then writes the full name, a text and colour for the status
 * code, the appointment number, and the date and time that tarihGetir and saatGetir cut from the
 * start text.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.R;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<Kisiler>{

    public ListViewAdapter(Context context, int resource, List<Kisiler> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v=convertView;
        // Inflating only when convertView is null lets the list reuse rows as it scrolls; with a
        // null parent the layout root's size attributes are not applied.
        if( v==null ){

            LayoutInflater inflater=LayoutInflater.from( getContext() );
            v=inflater.inflate( R.layout.listrow_mhrs,null );

        }

        Kisiler p= getItem(position);

        // A null item leaves the row as it is, so a recycled view keeps the previous item's text.
        if( p!=null ){

            TextView isim =(TextView) v.findViewById(R.id.isim);
            TextView randevuDurum =(TextView) v.findViewById(R.id.randevuDurum);
            TextView randevuKodu =(TextView) v.findViewById(R.id.randevuKodu);
            TextView saat=(TextView) v.findViewById(R.id.saat);
            TextView tarih=(TextView) v.findViewById(R.id.tarih);

            // The fields are filled only when the name view is found, and the other four views are
            // then used without a null check.
            if( isim!=null ){

                isim.setText(p.getAd()+" "+p.getSoyad());

                /*
                1 : Normal
                2 : İptal
                3 : Çakışma Cetvel İptal
                4 : Belirsiz
                5 : Alt Klinik İsmi Değişti
                 */

                randevuDurum.setBackgroundResource(0);
                // The background was cleared just above, so a recycled row that last showed a
                // code-1 item loses its green line before the new status is applied.
                if (p.getRandevuDurum()==1){
                    // Only code 1 sets a background. Codes outside 1 to 5 leave the previous
                    // status text.
                    randevuDurum.setText("NORMAL");
                    randevuDurum.setTextColor(Color.parseColor("#424242"));
                    // setBackground exists from API 16 on. Older devices show no background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        randevuDurum.setBackground(getContext().getResources().getDrawable(R.drawable.line_green));
                    }
                } else if (p.getRandevuDurum()==2){
                    // Codes 2 to 5 share the same red text colour and differ only in wording.
                    randevuDurum.setText("İPTAL");
                    randevuDurum.setTextColor(Color.parseColor("#FF0202"));
                } else if (p.getRandevuDurum()==3){
                    randevuDurum.setText("ÇAKIŞMA CETVEL İPTAL");
                    randevuDurum.setTextColor(Color.parseColor("#FF0202"));
                } else if (p.getRandevuDurum()==4){
                    randevuDurum.setText("BELİRSİZ");
                    randevuDurum.setTextColor(Color.parseColor("#FF0202"));
                } else if (p.getRandevuDurum()==5){
                    randevuDurum.setText("ALT KLİNİK İSMİ DEĞİŞTİ");
                    randevuDurum.setTextColor(Color.parseColor("#FF0202"));
                }
                randevuKodu.setText("RANDEVU KODU : "+ p.getRandevuNumarasi());
                // Both helpers split the start text on spaces, so it must hold at least one space:
                // for "X Y" saatGetir gives "Y" and tarihGetir gives "X", while with no space
                // saatGetir's index 1 is out of range and throws.
                saat.setText(saatGetir(p.getBaslangicTarihi()));
                tarih.setText(tarihGetir(p.getBaslangicTarihi()));
            }
        }
        return v;
    }

    /**
     * Returns the part before the first space, or the whole text when it has none.
     */
    private String tarihGetir(String baslangicTarihi) {

        String [] tarsat2 = baslangicTarihi.split(" ");
        String tarih = tarsat2[0];
        return tarih;
    }
    /**
     * Returns only the second space-separated part, so "X Y Z" gives "Y", and a double space
     * between date and time gives an empty string.
     */
    private String saatGetir(String baslangicTarihi) {

        String[] tarsat = baslangicTarihi.split(" ");
        String saat = tarsat[1];

        return saat;
    }

}
