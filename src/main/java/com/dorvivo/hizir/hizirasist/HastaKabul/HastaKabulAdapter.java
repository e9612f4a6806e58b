/*
 * Turns each Hastalar item into a list row, reusing the view the list passes back when there is
 * one and inflating a fresh row only when it passes null.
 */
package com.dorvivo.hizir.hizirasist.HastaKabul;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivo.hizir.hizirasist.R;

import java.util.List;

/**
 * Binds each admission to a list_row_kabul_edilen_hastalar row: the patient's name and the time.
 */
public class HastaKabulAdapter extends ArrayAdapter<Hastalar> {

    public HastaKabulAdapter(Context context, int resource, List<Hastalar> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.list_row_kabul_edilen_hastalar, null);
        }
        Hastalar p = getItem(position);
        // A null item returns the view untouched, so a reused row keeps the name and time it
        // showed last.
        if (p != null) {
            TextView hasta_adi = (TextView) v.findViewById(R.id.hasta_adi);
            TextView kabul_saati = (TextView) v.findViewById(R.id.kabul_saati);
            hasta_adi.setText(p.getHasta_Adi());
            kabul_saati.setText(p.getKabul_saati());
        }
        return v;
    }
}
