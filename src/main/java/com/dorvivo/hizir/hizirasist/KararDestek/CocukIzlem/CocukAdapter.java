/*
 * Shows one row per child record in a list: the name, the ID number, the first and last dates of
 * the follow-up window, and the date the follow-up was done. The done-date cell is coloured by
 * comparing that date with the window through compare, which parses each date as dd/MM/yyyy.
 * getView reuses a recycled row when there is one and only fills its views when the item is not
 * null.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.CocukIzlem;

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

public class CocukAdapter extends ArrayAdapter<Nesneler.Bebek_Cocuk> {

    /**
     * The layout id goes to ArrayAdapter, but getView below always inflates list_row_cocuk itself,
     * so the id a caller passes does not change how a row looks.
     */
    public CocukAdapter(Context context, int textViewResourceId, List<Nesneler.Bebek_Cocuk> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row is reused as it is; a new row is inflated only when the list view has
        // none to give.
        if (v == null) {

            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_row_cocuk, null);

        }

        Nesneler.Bebek_Cocuk p = getItem(position);

        if (p != null) {

            TextView kisi = (TextView) v.findViewById(R.id.kisi);
            TextView ilk_tarih = (TextView) v.findViewById(R.id.ilk_tarih);
            TextView yap_tarih = (TextView) v.findViewById(R.id.yapılan_tarih);
            TextView son_tarih = (TextView) v.findViewById(R.id.son_tarih);
            TextView tc=(TextView)v.findViewById(R.id.tc);



            // The window check runs only when the row has a non-empty last date; otherwise the
            // else branch shows any done date as green without comparing dates.
            if (kisi != null &&  son_tarih!=null && p.getYap_son_tarih()!=null && !p.getYap_son_tarih().isEmpty()) {

                kisi.setText(p.getAd_soyad());
                ilk_tarih.setText(p.getYap_ilk_tarih());
                tc.setText(p.getTc());

                // outside the first/last date window: orange, inside: green, not done: red
                if(p.getYap_tarih().equals(""))
                {
                    yap_tarih.setBackgroundColor(Color.RED);
                    yap_tarih.setText("YAPILMADI");
                }
                else{
                    try {
                        // Worked case, window 01/03/2019 to 31/03/2019: done 05/04/2019 gives
                        // compare(...,ilk)=2 and compare(...,son)=2, so the second test makes it
                        // orange; done 10/03/2019 gives 2 and 1, so it is green. A date equal to
                        // either end gives 0 and counts as inside.
                        if(compare(p.getYap_tarih(),p.getYap_ilk_tarih())==1 || compare(p.getYap_tarih(),p.getYap_son_tarih())==2){
                            yap_tarih.setBackgroundColor(Color.parseColor("#FB8C00"));
                            yap_tarih.setText(p.getYap_tarih());
                        }
                        else{
                            yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                            yap_tarih.setText(p.getYap_tarih());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                son_tarih.setText(p.getYap_son_tarih());

            }

            else{
                kisi.setText(p.getAd_soyad());
                ilk_tarih.setText(p.getYap_ilk_tarih());
                son_tarih.setText(p.getYap_son_tarih());
                tc.setText(p.getTc());

                if(!p.getYap_tarih().equals("")){
                    yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                    yap_tarih.setText(p.getYap_tarih());
                }
                else{
                    yap_tarih.setBackgroundColor(Color.RED);
                    yap_tarih.setText("YAPILMADI");
                }

            }




        }

        return v;

    }

    // 1: first date is earlier, 0: equal, 2: first date is later
    private int compare(String yap_tarih, String yap_ilk_tarih) throws ParseException {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32/01/2019 rolls
        // over into the next month instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = sdf.parse(yap_tarih);
        Date date2 = sdf.parse(yap_ilk_tarih);

        return (date1.compareTo(date2) < 0 ? 1 : (date1.compareTo(date2) == 0 ? 0 : 2));
    }



}
