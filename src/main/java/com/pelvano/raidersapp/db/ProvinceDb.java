/*
 * Keeps province ids and names in the provinceRecord table on the connection shared through
 * DbHelper. saveProvince looks the name up with getProvinceId and inserts only when that returns
 * 0, so each name is stored once. The lookups translate between id and name and return 0 or an
 * empty string when nothing matches. updateProvinceName renames a province by its id in place.
 */
package com.pelvano.raidersapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.raidersapp.model.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDb {

    private static ProvinceDb provinceDb = null;

    private SQLiteDatabase db;

    private DbHelper dbHelper;

    public static ProvinceDb getInstance(Context cxt){
        if (ProvinceDb.provinceDb == null){
            ProvinceDb.provinceDb = new ProvinceDb(cxt);
        }
        return ProvinceDb.provinceDb;
    }

    private ProvinceDb(Context context){
        this.dbHelper = DbHelper.getInstance(context);
        this.db = dbHelper.db;
    }
    
    public void saveProvince(Province province){
        // A known name is skipped without touching its stored id.
        if (getProvinceId(province.provinceName) == 0){
            ContentValues values = new ContentValues();
            values.put("provinceId",province.provinceId);
            values.put("provinceName",province.provinceName);
            db.insert("provinceRecord","_id",values);
        }
    }

    /**
     * Each row becomes a Province of id and name; the list is empty before any save.
     */
    public List<Province> getProvinces(){
        List<Province> provinces = new ArrayList<>();
        String sql = "select provinceId,provinceName from provinceRecord";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()){
            Province province = new Province(cursor.getLong(0),cursor.getString(1));
            provinces.add(province);
        }
        cursor.close();
        return provinces;
    }

    /**
     * Reads names only from the same table; the list is empty when the table is empty.
     */
    public List<String> getProvinceNames(){
        List<String> provinces = new ArrayList<>();
        String sql = "select provinceName from provinceRecord";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()){
            provinces.add(cursor.getString(0));
        }
        cursor.close();
        return provinces;
    }

    /**
     * Returns 0 for an absent name, the value saveProvince treats as not stored. With duplicate
     * names, the last row read wins.
     */
    public long getProvinceId(String provinceName){
        long provinceId = 0;
        String sql = "select provinceId from provinceRecord where provinceName = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{provinceName});
        while (cursor.moveToNext()){
            provinceId = cursor.getLong(0);
        }
        cursor.close();
        return provinceId;
    }

    /**
     * Returns "" for an unknown id.
     */
    public String getProvinceName(long provinceId){
        String provinceName = "";
        String sql = "select provinceName from provinceRecord where provinceId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{provinceId+""});
        while (cursor.moveToNext()){
            provinceName = cursor.getString(0);
        }
        cursor.close();
        return provinceName;
    }

    /**
     * The id string is bound as given. Every row with that id is renamed, and an unknown id
     * changes nothing.
     */
    public void updateProvinceName(String provinceId,String provinceName){
        ContentValues values = new ContentValues();
        values.put("provinceName",provinceName);
        String whereClause = "provinceId = ?";
        String[] whereArgs = {provinceId};
        db.update("provinceRecord",values,whereClause,whereArgs);
    }

}
