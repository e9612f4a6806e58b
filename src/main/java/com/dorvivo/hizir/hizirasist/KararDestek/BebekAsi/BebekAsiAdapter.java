package com.dorvivo.hizir.hizirasist.KararDestek.BebekAsi;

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

/**
 * Shows one row per record and colours the given date. It is red "YAPILMADI" when empty, orange
 * outside the first-to-last window, and green inside it, bounds included.
 */
public class BebekAsiAdapter extends ArrayAdapter<Nesneler.BebekAsi> {
    public BebekAsiAdapter(Context context, int textViewResourceId, List<Nesneler.BebekAsi> object) {
        super(context, textViewResourceId, object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            // Inflated only when no recycled view is passed in; the code below rewrites a recycled
            // row's fields.
            v = vi.inflate(R.layout.list_row_asi, null);
        }

        Nesneler.BebekAsi p = getItem(position);

        if (p != null) {
            TextView kisi = (TextView) v.findViewById(R.id.kisi);
            TextView ilk_tarih = (TextView) v.findViewById(R.id.ilk_tarih);
            TextView yap_tarih = (TextView) v.findViewById(R.id.yapılan_tarih);
            TextView son_tarih = (TextView) v.findViewById(R.id.son_tarih);
            TextView tc = (TextView) v.findViewById(R.id.tc);
            kisi.setText(p.getAd_soyad());
            ilk_tarih.setText(p.getYap_ilk_tarih());
            son_tarih.setText(p.getYap_son_tarih());
            tc.setText(p.getTc());
            if (!p.getYap_tarih().equals("")) {
                //Yapıldı
                try {
                    // Dates compare as calendar days in "dd/MM/yyyy", the format the activity
                    // produces. E.g. given 20/03/2019 with a window of 15/03/2019 to 18/03/2019
                    // returns 2 against the last date, so the date shows orange. An empty last date
                    // sets no upper bound.
                    if( (compare(p.getYap_tarih(),p.getYap_ilk_tarih()) == 1) || (!p.getYap_son_tarih().isEmpty() && compare(p.getYap_tarih(),p.getYap_son_tarih())==2)){
                        yap_tarih.setBackgroundColor(Color.parseColor("#FB8C00"));
                        yap_tarih.setText(p.getYap_tarih());
                    }else {
                        yap_tarih.setBackgroundColor(Color.parseColor("#4CAF50"));
                        yap_tarih.setText(p.getYap_tarih());
                    }
                } catch (ParseException e) {
                    // An empty first date or an unparseable date lands here and leaves the
                    // given-date field as it was, so a recycled row keeps its previous text and
                    // colour.
                    e.printStackTrace();
                }


            } else {
                //Eksik
                yap_tarih.setBackgroundColor(Color.RED);
                yap_tarih.setText("YAPILMADI");
            }
        }
        return v;
    }
    private int compare(String yap_tarih, String yap_ilk_tarih) throws ParseException {
        // e.g. compare("14/03/2019","15/03/2019") returns 1, and equal dates return 0.
        SimpleDateFormat format = new SimpleDateFormat ("dd/MM/yyyy");
        Date date1 = format.parse(yap_tarih);
        Date date2 = format.parse(yap_ilk_tarih);
        // 1: ilk tarih ikinciden önce, 0: aynı gün, 2: ilk tarih ikinciden sonra
        return ( date1.compareTo( date2 ) < 0 ) ? 1 : ( date1.compareTo( date2 ) == 0 ) ? 0 : 2;
    }

}
