/*
 * Opens the app's SQLite database, named "RAPP" at schema version 4, and exposes one writable
 * connection through the public db field. getInstance keeps a single DbHelper, and each table
 * class copies db from it, so all of them work on one connection. closeDb closes that connection
 * for all of them at once. The inner SQLiteOpenHelper creates five tables on first open. On a
 * version upgrade it drops and recreates all five, so stored rows do not survive the upgrade.
 */
package com.pelvano.raidersapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper {

    private SqlLiteHelper helper;

    public SQLiteDatabase db;

    private static DbHelper instance = null;

    /**
     * getWritableDatabase runs onCreate or onUpgrade on first open, so the tables exist before any
     * table class queries them.
     */
    public DbHelper(Context context){
        helper =  new SqlLiteHelper(context);
        db =  helper.getWritableDatabase();
    }

    /**
     * Table classes that already copied db hold this same object, which is now closed.
     */
    public void closeDb(){
        db.close();
        helper.close();
    }

    public static DbHelper getInstance(Context context){
        if (null == instance){
            instance = new DbHelper(context);
        }
        return instance;
    }

    private class SqlLiteHelper extends SQLiteOpenHelper
    {

        public SqlLiteHelper(Context context) {
            // Raising this version above the one on disk makes SQLiteOpenHelper call onUpgrade.
            super(context, "RAPP", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            String  sql1 = "CREATE TABLE  IF NOT EXISTS bankRecord( _id INTEGER PRIMARY KEY AUTOINCREMENT,bankId long , bankName text , bankLogo text , bankType integer , userId long)";
            db.execSQL (sql1);
            String  sql2 = "CREATE TABLE  IF NOT EXISTS shopRecord( _id INTEGER PRIMARY KEY AUTOINCREMENT,shopId long , name text , addr text , image text , images text , phone text , introduce text , weixin text , qq text , verify integer , userId long )";
            db.execSQL (sql2);
            String sql3 = "CREATE TABLE  IF NOT EXISTS userRecord( _id INTEGER PRIMARY KEY AUTOINCREMENT, userId long , mobile text , money double , integral integer , verifyRealName text , verify integer , userType integer , nickName text , image text , sex integer )";
            db.execSQL(sql3);
            String sql4 = "CREATE TABLE  IF NOT EXISTS cityRecord( _id INTEGER PRIMARY KEY AUTOINCREMENT, cityId long , cityName text , shortCityName text , forshort text , isHot text , provinceName text )";
            db.execSQL(sql4);
            String sql5 = "CREATE TABLE  IF NOT EXISTS provinceRecord( _id INTEGER PRIMARY KEY AUTOINCREMENT, provinceId long , provinceName text )";
            db.execSQL(sql5);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // The drop must come first: onCreate uses IF NOT EXISTS, so without the drop the old
            // table definitions would stay.
            dropTable(db);
            onCreate(db);
        }

        private void dropTable(SQLiteDatabase db){
            String  sql1 = "DROP TABLE IF EXISTS bankRecord";
            db.execSQL (sql1);
            String  sql2 =  "DROP TABLE IF EXISTS shopRecord";
            db.execSQL (sql2);
            String sql3 = "DROP TABLE IF EXISTS userRecord";
            db.execSQL(sql3);
            String sql4 = "DROP TABLE IF EXISTS cityRecord";
            db.execSQL(sql4);
            String sql5 = "DROP TABLE IF EXISTS provinceRecord";
            db.execSQL(sql5);
        }
    }


}
