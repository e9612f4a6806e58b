/*
 * Shows accepted patients, read from private shared preferences, in a ListView with the newest
 * first, and lets a button wipe that history. onCreate reads the single "hasta" string, parses it
 * into Hastalar objects and hands them to HastaKabulAdapter. The clear button's listener writes an
 * empty string back and rebuilds the list from it. The preferences field is shared by both paths,
 * while each path fills its own list. Going back always returns to MainActivity.
 */
package com.dorvivo.hizir.hizirasist.HastaKabul;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvivo.hizir.hizirasist.MainActivity;
import com.dorvivo.hizir.hizirasist.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KabulEdilenHastalarActivity extends AppCompatActivity
{

    ListView lv_kabul_edilen_hastalar;
    SharedPreferences hastalar;
    /**
     * Filled once in onCreate from the stored string.
     */
    List<Hastalar> hastalarList = new ArrayList<>();
    HastaKabulAdapter hastaKabulAdapter;
    CoordinatorLayout coordinatorLayout;
    Button temizle;
    /**
     * Filled only by the clear button's listener, so the list built in onCreate is left as it was.
     */
    List<Hastalar> hastalarList1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kabul_edilen_hastalar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        temizle = (Button) findViewById(R.id.temizle);

        // The whole list lives under the single string key "hasta".
        hastalar = getApplicationContext().getSharedPreferences("hastalar", MODE_PRIVATE);
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        lv_kabul_edilen_hastalar = (ListView) findViewById(R.id.kabul_edilen_hastalar);

        // An absent key reads as "", so a fresh install and a cleared history both show the
        // snackbar, and no adapter is set.
        if (hastalar == null || hastalar.getString("hasta","").equals(""))
        {
            Snackbar.make(coordinatorLayout,"Bekleyen Kabulunuz Bulunmamaktadır.",Snackbar.LENGTH_LONG).show();
        }

        else
        {
                // Entries are stored as "name/time" separated by commas; newest last, so read backwards
                String[] hastabilgileri = hastalar.getString("hasta","").split(",");
                // For "Ali/10:30,Veli/11:00" the loop reads Veli first, then Ali. Empty pieces
                // come from a leading or doubled comma, since split drops only trailing empties.
                for (int i = hastabilgileri.length -1 ; i >= 0 ; i--)
                {
                    if (!hastabilgileri[i].equals(""))
                    {
                        String hasta_adi = hastabilgileri[i].split("/")[0];
                        // Each non-empty entry must contain "/"; otherwise index 1 is out of range
                        // and onCreate throws.
                        String ziyaret_saati = hastabilgileri[i].split("/")[1];
                        // This local shadows the SharedPreferences field of the same name for the
                        // rest of the block.
                        Hastalar hastalar = new Hastalar(ziyaret_saati,hasta_adi);
                        hastalarList.add(hastalar);
                    }
                }
                hastaKabulAdapter = new HastaKabulAdapter(getApplicationContext(),R.layout.list_row_kabul_edilen_hastalar,hastalarList);
                lv_kabul_edilen_hastalar.setAdapter(hastaKabulAdapter);
                }

                temizle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the read below already sees the empty string.
                        SharedPreferences.Editor ed = hastalar.edit();
                        ed.putString("hasta","");
                        ed.apply();
                        if (hastalar.getString("hasta","").equals("") && hastalar==null)
                        {
                            Snackbar.make(coordinatorLayout,"Bekleyen Kabulunuz Bulunmamaktadır.",Snackbar.LENGTH_LONG).show();
                        }

                        else
                        {
                            // "".split(",") gives one empty element, which the loop skips, so the
                            // adapter set below shows no rows.
                            String[] hastabilgileri = hastalar.getString("hasta","").split(",");
                            for (int i =hastabilgileri.length -1 ; i >= 0 ; i--)
                            {
                                if (!hastabilgileri[i].equals(""))
                                {
                                    String hasta_adi = hastabilgileri[i].split("/")[0];
                                    String ziyaret_saati = hastabilgileri[i].split("/")[1];
                                    Hastalar hastalar = new Hastalar(ziyaret_saati,hasta_adi);
                                    hastalarList1.add(hastalar);
                                }
                            }
                            hastaKabulAdapter = new HastaKabulAdapter(getApplicationContext(),R.layout.list_row_kabul_edilen_hastalar,hastalarList1);
                            lv_kabul_edilen_hastalar.setAdapter(hastaKabulAdapter);
                            Toast.makeText(getApplicationContext(), "Kabul Geçmişiniz Temizlendi.", Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking another copy on top.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
