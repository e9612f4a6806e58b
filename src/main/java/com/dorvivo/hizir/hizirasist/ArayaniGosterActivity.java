/*
 * Shows the first and last name passed in the launching intent's extras "ad" and "soyad", joined
 * by a space, in the layout's TextView.
 */
package com.dorvivo.hizir.hizirasist;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArayaniGosterActivity extends AppCompatActivity {
    TextView tv_icerik;
    LinearLayout ll_arayani_goster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arayani_goster);

        ll_arayani_goster = (LinearLayout) findViewById(R.id.ll_arayani_goster);

        // The launching intent must carry extras; with none, bundle is null and the getString
        // calls throw NullPointerException, while a missing key alone shows as "null".
        Bundle bundle = this.getIntent().getExtras();

        Dialog dialog = new Dialog(this);

        final String ad = bundle.getString("ad");
        final String soyad = bundle.getString("soyad");
        Log.d("activity",ad + " " + soyad);
        tv_icerik = (TextView) findViewById(R.id.tv_icerik);
        // onCreate already runs on the UI thread, so runOnUiThread performs the text update
        // immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_icerik.setText(ad + " "+ soyad);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
