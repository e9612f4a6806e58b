/*
 * Binds each Nesneler.Bebek_Cocuk record to a list row showing the name, ID, first date, last date
 * and done date, and colours the done date by where it falls. getView inflates a row only when no
 * recycled view is given, then fills the text views. It calls compare, which parses both dates as
 * dd/MM/yyyy, to choose the colour: orange for a done date outside the window, green inside it,
 * and red with "YAPILMADI" when nothing is done.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.BebekIzlem;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.KararDestek.Nesneler;
import com.dorvivo.hizir.hizirasist.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BebekAdapter extends ArrayAdapter<Nesneler.Bebek_Cocuk>{
    public BebekAdapter(Context context, int textViewResourceId, List<Nesneler.Bebek_Cocuk> items){
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list supplies one, so a row is inflated only when no view
        // can be recycled.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_row_bebek, null);
        }

        Nesneler.Bebek_Cocuk p = getItem(position);

        if (p != null) {
            TextView kisi = (TextView) v.findViewById(R.id.kisi);
            TextView ilk_tarih = (TextView) v.findViewById(R.id.ilk_tarih);
            TextView yap_tarih = (TextView) v.findViewById(R.id.yapılan_tarih);
            TextView son_tarih = (TextView) v.findViewById(R.id.son_tarih);
            TextView tc = (TextView) v.findViewById(R.id.tc);

            // Whether the kisi view is found decides the branch; with the row layout it is found,
            // and the done date is coloured using compare.
            if (kisi != null) {
                kisi.setText(p.getAd_soyad());
                ilk_tarih.setText(p.getYap_ilk_tarih());
                tc.setText(p.getTc());

                // An empty done date means the item was not done, which sends it to the red
                // "YAPILMADI" branch.
                if(!p.getYap_tarih().equals("")){
                    try {
                        // Done before the first date or after the last date (when there is one):
                        // shown in orange
                        if(compare(p.getYap_tarih(),p.getYap_ilk_tarih())==1 || (!p.getYap_son_tarih().isEmpty() && compare(p.getYap_tarih(),p.getYap_son_tarih())==2)){
                            // Example: done 01/03/2020 with first 05/03/2020 makes compare return
                            // 1, so the date is orange. Done 10/03/2020 with last 31/03/2020
                            // returns 1, so neither test holds and it is green. A done date equal
                            // to either bound returns 0 and stays green.
                            yap_tarih.setBackgroundColor(Color.parseColor("#FB8C00"));
                            yap_tarih.setText(p.getYap_tarih());
                        } else {
                        yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                        yap_tarih.setText(p.getYap_tarih());
                        }
                    } catch (ParseException e) {
                        // If either date does not parse as dd/MM/yyyy, the exception is only
                        // printed, and this call sets neither the colour nor the text of the
                        // done-date view.
                        e.printStackTrace();
                    }
                }else{
                    yap_tarih.setBackgroundColor(Color.RED);
                    yap_tarih.setText("YAPILMADI");
                }
                // The last date is shown whichever colour the done date gets.
                son_tarih.setText(p.getYap_son_tarih());

                }else {
                kisi.setText(p.getAd_soyad());
                ilk_tarih.setText(p.getYap_ilk_tarih());
                son_tarih.setText(p.getYap_son_tarih());
                yap_tarih.setText(p.getYap_son_tarih());
                tc.setText(p.getTc());
                    yap_tarih.setVisibility(View.VISIBLE);
                    if(!p.getYap_tarih().equals("")){
                        yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                        yap_tarih.setText(p.getYap_tarih());
                    }else{
                        yap_tarih.setBackgroundColor(Color.RED);
                        yap_tarih.setText("YAPILMADI");
                    }


            }
        }

        return v;

    }

    // Returns 1 if the first date is earlier, 0 if equal, 2 if later
    private int compare(String yap_tarih, String yap_ilk_tarih) throws ParseException {
        // Starts at 2, so a first date later than the second falls through both tests and keeps
        // this value.
        int sonuc=2;
        // Dates are expected as day/month/year with slashes, the form bol produces in
        // BebekIzlemActivity; a string that does not parse this way throws ParseException to
        // getView.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        Date date1 = format.parse(yap_tarih);
        Date date2 = format.parse(yap_ilk_tarih);

        if(date1.compareTo(date2)<0){
            sonuc= 1;
        }else if(date1.compareTo(date2)==0){
            sonuc = 0;
        }
        return  sonuc;
    }
}
