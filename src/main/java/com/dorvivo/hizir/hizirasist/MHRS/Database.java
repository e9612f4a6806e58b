/*
 * Keeps appointment rows in a single SQLite table and maps them to and from Kisiler objects.
 * onCreate builds the table from the column-name constants, and onUpgrade drops and rebuilds it.
 * kayitEkle and Guncelle copy a Kisiler's getters into ContentValues, while tumKayitlariGetir and
 * GunlukRandevulariGetir run a query and turn each cursor row into a new Kisiler through its
 * setters. Each public method opens its own database handle and closes it before returning, so
 * callers keep no connection between calls.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME="mhrs_kisi_database";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and every stored row before recreating it.
     */
    private static final int DATABASE_VERSION=1;
    private static final String TABLE_NAME="mhrs_kisi_table" ;
    private static final String RandevuNumarasi ="randevuNumarasi";
    private static final String BaslangicTarihi="baslangicTarihi";
    private static final String BitisTarihi="bitisTarihi";
    private static final String Ad="ad";
    private static final String Soyad="soyad";
    private static final String DogumTarihi="dogumTarihi";
    private static final String Cinsiyet="Cinsiyet";
    private static final String RandevuDurum="RandevuDurum";
    /**
     * SQLite fills _id itself, since the insert never supplies it, and Sil is the only method that
     * matches rows on it.
     */
    private static final String ID = "_id";
    private static final String GeldiMi="GeldiMi";
    private static final String Kimsesiz = "Kimsesiz";
    private static final String Engelli = "Engellli";
    private static final String Tc="tc";
    private static final String CepTel="cepTel";



    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){

        // SQLite gives a BOOL column numeric affinity, so GeldiMi values beyond 0 and 1 are kept
        // as numbers; ListeDetay tells 1, 2 and other values apart. AUTOINCREMENT keeps ids rising
        // even after HepsiniSil empties the table, so a deleted id is not handed out again.
        String create_table="CREATE TABLE "+TABLE_NAME+" ( "+

            ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            RandevuNumarasi+" TEXT, "+
            BaslangicTarihi+" TEXT, "+
            BitisTarihi+" TEXT, "+
            Ad+" TEXT, "+
            Soyad+" TEXT, "+
            CepTel+" TEXT, "+
            Tc+ " TEXT, "+
            DogumTarihi+" TEXT, "+
            Cinsiyet+" INTEGER, "+
            RandevuDurum+" INTEGER, "+
            GeldiMi+" BOOL, "+
            Kimsesiz+ " BOOL, "+
            Engelli+" BOOL "+" )";


        db.execSQL(create_table);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        // Dropping first is needed because the CREATE TABLE in onCreate has no IF NOT EXISTS and
        // would fail on the old table; old rows are not carried over.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Inserts one row built from every stored field of kisiler and returns the new _id, or -1 if
     * the insert fails. Null getter values, such as the Boolean flags of a Kisiler made with the
     * empty constructor, are stored as NULL.
     */
    public long kayitEkle(Kisiler kisiler){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();

        cv.put(RandevuNumarasi,kisiler.getRandevuNumarasi());
        cv.put(BaslangicTarihi,kisiler.getBaslangicTarihi());
        cv.put(BitisTarihi,kisiler.getBitisTarihi());
        cv.put(Ad,kisiler.getAd());
        cv.put(Soyad,kisiler.getSoyad());
        cv.put(DogumTarihi,kisiler.getDogumTarihi());
        cv.put(Cinsiyet,kisiler.getCinsiyet());
        cv.put(RandevuDurum,kisiler.getRandevuDurum());
        cv.put(GeldiMi,kisiler.getGeldiMi());
        cv.put(Kimsesiz,kisiler.getKimsesiz());
        cv.put(Engelli,kisiler.getEngelli());
        cv.put(Tc,kisiler.getTc());
        cv.put(CepTel,kisiler.getCepNo());


        long id=db.insert(TABLE_NAME,null,cv);
        db.close();

        return id;
    }



    public List<Kisiler> tumKayitlariGetir(){

        SQLiteDatabase db =this.getReadableDatabase();

        // _id is not requested, so the Kisiler objects built here keep Id at 0.
        String sutunlar[]=new String[]{ RandevuNumarasi,BaslangicTarihi,BitisTarihi,Ad,Soyad,DogumTarihi,Cinsiyet,RandevuDurum,GeldiMi,Kimsesiz,Engelli,Tc,CepTel };
        Cursor cursor =db.query(TABLE_NAME,sutunlar,null,null,null,null,null);

        // Indexes are looked up by name once, before the loop, so the order of sutunlar does not
        // matter.
        int randevunumarasisirano=cursor.getColumnIndex(RandevuNumarasi);
        int baslangictarihisirano=cursor.getColumnIndex(BaslangicTarihi);
        int bitistarihisirano=cursor.getColumnIndex(BitisTarihi);
        int adsirano=cursor.getColumnIndex(Ad);
        int soyadsirano=cursor.getColumnIndex(Soyad);
        int dogumtarihisirano=cursor.getColumnIndex(DogumTarihi);
        int cinsiyetsirano=cursor.getColumnIndex(Cinsiyet);
        int randevudurumsirano=cursor.getColumnIndex(RandevuDurum);
        int geldimisirano=cursor.getColumnIndex(GeldiMi);
        int kimsesizsirano = cursor.getColumnIndex(Kimsesiz);
        int tcsirano = cursor.getColumnIndex(Tc);
        int engellisirano = cursor.getColumnIndex(Engelli);
        int ceptelsirano = cursor.getColumnIndex(CepTel);

        List<Kisiler> kisiList=new ArrayList<>();

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty list is returned.
        for( cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext() ){

            Kisiler kisiler=new Kisiler();

            kisiler.setRandevuNumarasi(cursor.getString(randevunumarasisirano));
            kisiler.setBaslangicTarihi(cursor.getString(baslangictarihisirano));
            kisiler.setBitisTarihi(cursor.getString(bitistarihisirano));
            kisiler.setAd(cursor.getString(adsirano));
            kisiler.setSoyad(cursor.getString(soyadsirano));
            kisiler.setDogumTarihi(cursor.getString(dogumtarihisirano));
            // Cinsiyet and RandevuDurum are read as text and parsed, so every row must hold a
            // whole number in both columns or parseInt throws.
            kisiler.setCinsiyet(Integer.parseInt(cursor.getString(cinsiyetsirano)));
            kisiler.setRandevuDurum(Integer.parseInt(cursor.getString(randevudurumsirano)));
            kisiler.setGeldiMi(cursor.getInt(geldimisirano));
            // Boolean sütunlar 1/0 olarak saklanır
            kisiler.setKimsesiz(cursor.getInt(kimsesizsirano) == 1);
            kisiler.setEngelli(cursor.getInt(engellisirano) == 1);
            kisiler.setCepNo(cursor.getString(ceptelsirano));
            kisiler.setTc(cursor.getString(tcsirano));

            kisiList.add(kisiler);
        }
        cursor.close();
        db.close();


        return kisiList;
    }

    public void Sil(long ID){
        SQLiteDatabase db=this.getWritableDatabase();

        // Removes the row whose _id equals ID; an id with no row deletes nothing and raises no
        // error.
        db.delete(TABLE_NAME,"_id="+ID,null);

        db.close();
    }

    public void HepsiniSil(){
        SQLiteDatabase db=this.getWritableDatabase();
        // A null where clause makes delete remove every row while the table itself remains.
        db.delete(TABLE_NAME,null,null);
        db.execSQL("delete from "+ TABLE_NAME);

        db.close();
    }

    /**
     * Overwrites every row whose RandevuNumarasi equals kisiler's number, so two rows sharing a
     * number both get these values, and a number with no row changes nothing. Cinsiyet is not
     * among the values, so the stored Cinsiyet stays as it was.
     */
    public void Guncelle(Kisiler kisiler){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(RandevuNumarasi,kisiler.getRandevuNumarasi());
        cv.put(BaslangicTarihi,kisiler.getBaslangicTarihi());
        cv.put(BitisTarihi,kisiler.getBitisTarihi());
        cv.put(Ad,kisiler.getAd());
        cv.put(Soyad,kisiler.getSoyad());
        cv.put(DogumTarihi,kisiler.getDogumTarihi());
        cv.put(RandevuDurum,kisiler.getRandevuDurum());
        cv.put(GeldiMi,kisiler.getGeldiMi());
        cv.put(Kimsesiz,kisiler.getKimsesiz());
        cv.put(Engelli,kisiler.getEngelli());
        cv.put(Tc,kisiler.getTc());
        cv.put(CepTel,kisiler.getCepNo());

        // The number is bound through the ? placeholder, so it is compared as a value and not read
        // as SQL text.
        db.update(TABLE_NAME,cv,RandevuNumarasi+"=?",new String[]{ kisiler.getRandevuNumarasi() });
        db.close();

    }

    /**
     * Returns the rows whose BaslangicTarihi contains tarih anywhere in its text, mapped the same
     * way as tumKayitlariGetir. Because the pattern is %tarih%, passing only the date part of a
     * "date time" value matches every time on that date, and any % or _ inside tarih acts as a
     * wildcard.
     */
    public List<Kisiler> GunlukRandevulariGetir(String tarih,String tarih2){

        SQLiteDatabase db =this.getReadableDatabase();
        String sutunlar[]=new String[]{ RandevuNumarasi,BaslangicTarihi,BitisTarihi,Ad,Soyad,DogumTarihi,Cinsiyet,RandevuDurum,GeldiMi,Kimsesiz,Engelli,Tc,CepTel };

        Cursor cursor =db.query(TABLE_NAME,
                sutunlar,
                // query(tablo,sutunlar,selection(where) kısmı,selectionArgs(burdaki yer tutucuya karşılık geliyor),groupby, having,orderby,limit)
                BaslangicTarihi+" LIKE ?",
                new String[]{ "%"+tarih+"%" },
                null,
                null,
                null,
                null);

        int randevunumarasisirano=cursor.getColumnIndex(RandevuNumarasi);
        int baslangictarihisirano=cursor.getColumnIndex(BaslangicTarihi);
        int bitistarihisirano=cursor.getColumnIndex(BitisTarihi);
        int adsirano=cursor.getColumnIndex(Ad);
        int soyadsirano=cursor.getColumnIndex(Soyad);
        int dogumtarihisirano=cursor.getColumnIndex(DogumTarihi);
        int cinsiyetsirano=cursor.getColumnIndex(Cinsiyet);
        int randevudurumsirano=cursor.getColumnIndex(RandevuDurum);
        int geldimisirano=cursor.getColumnIndex(GeldiMi);
        int kimsesizsirano = cursor.getColumnIndex(Kimsesiz);
        int tcsirano = cursor.getColumnIndex(Tc);
        int engellisirano = cursor.getColumnIndex(Engelli);
        int ceptelsirano = cursor.getColumnIndex(CepTel);

        List<Kisiler> kisiList=new ArrayList<>();

        for( cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext() ){

            Kisiler kisiler=new Kisiler();

            kisiler.setRandevuNumarasi(cursor.getString(randevunumarasisirano));
            kisiler.setBaslangicTarihi(cursor.getString(baslangictarihisirano));
            kisiler.setBitisTarihi(cursor.getString(bitistarihisirano));
            kisiler.setAd(cursor.getString(adsirano));
            kisiler.setSoyad(cursor.getString(soyadsirano));
            kisiler.setDogumTarihi(cursor.getString(dogumtarihisirano));
            kisiler.setCinsiyet(Integer.parseInt(cursor.getString(cinsiyetsirano)));
            kisiler.setRandevuDurum(Integer.parseInt(cursor.getString(randevudurumsirano)));
            kisiler.setGeldiMi(cursor.getInt(geldimisirano));
            kisiler.setKimsesiz(cursor.getInt(kimsesizsirano) == 1);
            kisiler.setEngelli(cursor.getInt(engellisirano) == 1);
            kisiler.setCepNo(cursor.getString(ceptelsirano));
            kisiler.setTc(cursor.getString(tcsirano));

            kisiList.add(kisiler);
        }
        cursor.close();
        db.close();

        return kisiList;
    }



}
