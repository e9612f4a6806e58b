/*
 * Shows each pregnancy follow-up record as a list row, with name, id and dates, and colours the
 * done-date cell by whether the visit was made and when. getView reuses the recycled row or
 * inflates list_row_gebe, then takes one of two branches depending on whether the record's last
 * date is empty. Only the second branch calls compare, which parses both dates as dd/MM/yyyy and
 * returns 1 when the first is earlier, 0 when they are equal and 2 when it is later. An empty done
 * date turns the cell red with "YAPILMADI"; otherwise the cell turns green or orange.
 */
package com.dorvivo.hizir.hizirasist.KararDestek.GebeIzlem;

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

public class GebeAdapter extends ArrayAdapter<Nesneler.Gebe> {

    public GebeAdapter(Context context, int textViewResourceId,List<Nesneler.Gebe> items){

        super(context, textViewResourceId,items);
    }

    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        // A non-null convertView is a recycled row, so every field below must be set again on each
        // call or it keeps the previous record's text.
        if (v == null){
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_row_gebe, null);
        }
        Nesneler.Gebe p = getItem(position);

        if (p != null){
            TextView kisi = (TextView) v.findViewById(R.id.adSoyad);
            TextView son_adet_tarih = (TextView) v.findViewById(R.id.son_adet_tarihi);
            TextView gebe_son_tarih =(TextView) v.findViewById(R.id.gebelik_sonlanma_tarihi);
            TextView ilk_tarih = (TextView) v.findViewById(R.id.ilk_tarih);
            TextView son_tarih = (TextView) v.findViewById(R.id.son_tarih);
            TextView yap_tarih = (TextView) v.findViewById(R.id.yapılan_tarih);
            TextView tc= (TextView)v.findViewById(R.id.tc);

            // Without a last date a non-empty done date is shown green, as it can't be judged
            // against the period. The in-period check runs in the other branch.
            if (kisi!= null && son_tarih!=null && (p.getYap_son_tarih()==null || p.getYap_son_tarih().isEmpty())) {
                kisi.setText(p.getAd_soyad());
                ilk_tarih.setText(p.getYap_ilk_tarih());
                son_adet_tarih.setText("SAT: "+p.getSon_adettarihi());
                gebe_son_tarih.setText("GST: "+p.getGebe_son_tarih()); //GEBE SON SONLANMA TARİHİ
                son_tarih.setText(p.getYap_son_tarih());
                tc.setText(p.getTc());
                // An empty string, not null, marks a visit as not done; the activity's filters use
                // the same test.
                if (!(p.getYap_tarih().equals(""))) {
                    yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                    yap_tarih.setText(p.getYap_tarih());
                }
                else {
                    yap_tarih.setBackgroundColor(Color.RED);
                    yap_tarih.setText("YAPILMADI");}
                if (!(p.getGebe_son_tarih()==null)){
                    gebe_son_tarih.setVisibility(View.VISIBLE);

                }

            }
            else{
                // This branch is also reached when the name or last-date view is missing from the
                // layout, not only when the last date is present.
                kisi.setText(p.getAd_soyad());
                ilk_tarih.setText(p.getYap_ilk_tarih());
                son_tarih.setText(p.getYap_son_tarih());
                son_adet_tarih.setText("SAT: "+p.getSon_adettarihi());
                gebe_son_tarih.setText("GST: "+p.getGebe_son_tarih());
                tc.setText(p.getTc());

                // Only a non-empty done date is parsed; an empty one goes straight to the red cell
                // without calling compare.
                if (!(p.getYap_tarih().equals(""))){
                    // green when done within the period, orange otherwise
                    try {if ((compare(p.getYap_tarih(),p.getYap_ilk_tarih())!=1) && (compare(p.getYap_tarih(),p.getYap_son_tarih())!=2)){
                    // Because compare returns 0 on equal dates, both bounds count as inside the
                    // period. For example, a done date on day 10 of a period running from day 1 to
                    // day 31 of the same month gives 2 against the first date and 1 against the
                    // last, so the cell is green. Day 5 of the next month gives 2 against the last
                    // date, so it is orange.
                    yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                    yap_tarih.setText(p.getYap_tarih());
                }
                else {
                    yap_tarih.setBackgroundColor(Color.parseColor("#FB8C00"));
                    yap_tarih.setText(p.getYap_tarih());
                }
                } catch (ParseException e) {
                    // When a date fails to parse, the exception is only printed, and the cell
                    // keeps whatever colour and text the recycled row already had.
                    e.printStackTrace();
                }}
                else{
                    yap_tarih.setBackgroundColor(Color.RED);
                    yap_tarih.setText("YAPILMADI");
            }
                if (!(p.getGebe_son_tarih()==null)){
                    gebe_son_tarih.setVisibility(View.VISIBLE);

                }


            }
        }

        return v;

    }
    private int compare(String yap_tarih,String yap_ilk_tarih) throws ParseException {
        // Text that does not begin with a day/month/year pattern separated by slashes throws
        // ParseException, which getView catches.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date d1 = sdf.parse(yap_tarih);
        Date d2 = sdf.parse(yap_ilk_tarih);

        // The 1/0/2 codes only matter to the two checks in getView: "not 1" means on or after, and
        // "not 2" means on or before.
        if (d1.compareTo(d2)<0){
            return 1;
        }
        else if(d1.compareTo(d2)==0){
            return 0;
        }
        else return 2;
    }
}
