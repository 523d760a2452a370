/*
 * Reads and writes the cityRecord table, whose rows hold a city id, full name, short name,
 * forshort value, isHot flag and province name. The single instance uses the connection shared
 * through DbHelper. saveCity inserts without checking, so saving one city twice stores two rows,
 * and the single-value lookups then keep the last matching row their loop reaches. Lookups that
 * find nothing return an empty string, 0 or an empty list rather than null.
 */
package com.pelvano.raidersapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.raidersapp.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityDb {

    private static CityDb cityDb = null;

    private SQLiteDatabase db;

    private DbHelper dbHelper;

    public static CityDb getInstance(Context context){
        if (cityDb == null){
            cityDb = new CityDb(context);
        }
        return cityDb;
    }

    private CityDb(Context context){
        this.dbHelper = DbHelper.getInstance(context);
        this.db = dbHelper.db;
    }

    /**
     * Each call appends a row with no existence check, so loading the same city twice makes it
     * appear twice in getCities and in the name lists.
     */
    public void saveCity(City city){
        ContentValues values = new ContentValues();
        values.put("cityId",city.cityId);
        values.put("cityName",city.cityName);
        values.put("shortCityName",city.shortCityName);
        values.put("forshort",city.forshort);
        values.put("isHot",city.isHot);
        values.put("provinceName",city.provinceName);
        db.insert("cityRecord","_id",values);
    }


    public List<City> getCities(){
        List<City> cities = new ArrayList<>();
        String sql = "select cityId,cityName,shortCityName,forshort,isHot,provinceName from cityRecord";
       // Every column, cityId and isHot included, is read back as a string.
       Cursor cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()){
            City city = new City(cursor.getString(0),cursor.getString(1),
                    cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));
            cities.add(city);
        }
        cursor.close();
        return cities;
    }

    /**
     * Returns the short names of cities whose provinceName matches exactly; the list is empty when
     * none do.
     */
    public List<String> getCityNames(String provinceName){
        List<String> cities = new ArrayList<>();
        String sql = "select shortCityName from cityRecord where provinceName = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{provinceName});
        while (cursor.moveToNext()){
            cities.add(cursor.getString(0));
        }
        cursor.close();
        return cities;
    }

    /**
     * Only rows whose isHot text equals "1" count; "0", null or any other value is left out.
     */
    public List<String> getCitiesIsHot(){
        List<String> cities = new ArrayList<>();
        String sql = "select shortCityName from cityRecord where isHot = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{"1"});
        while (cursor.moveToNext()){
            cities.add(cursor.getString(0));
        }
        cursor.close();
        return cities;
    }

    public String getShortCityName(long cityId){
        String shortCityName = "";
        String sql = "select shortCityName from cityRecord where cityId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{cityId + ""});
        while (cursor.moveToNext()){
            shortCityName = cursor.getString(0);
        }
        cursor.close();
        return shortCityName;
    }

    /**
     * Returns 0 when the short name is not stored.
     */
    public long getCityId(String shortCityName){
        long cityId = 0;
        String sql = "select cityId from cityRecord where shortCityName = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{shortCityName});
        while (cursor.moveToNext()){
            cityId = cursor.getLong(0);
        }
        cursor.close();
        return cityId;
    }

    /**
     * Reads cityId as text, so a stored 110100 comes back as "110100"; returns "" when no full
     * name matches.
     */
    public String getCityIdByCityName(String cityName){
        String cityId = "";
        String sql = "select cityId from cityRecord where cityName = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{cityName});
        while (cursor.moveToNext()){
            cityId = cursor.getString(0);
        }
        cursor.close();
        return cityId;
    }

    /**
     * Maps a full name to its short name; returns "" when the name is unknown.
     */
    public String getShortName(String cityName){
        String shortCityName = "";
        String sql = "select shortCityName from cityRecord where cityName = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{cityName});
        while (cursor.moveToNext()){
            shortCityName = cursor.getString(0);
        }
        cursor.close();
        return shortCityName;
    }

}
