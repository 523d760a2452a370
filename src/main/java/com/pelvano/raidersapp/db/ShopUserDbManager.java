/*
 * Stores user profiles keyed by userId in the userRecord table on the connection shared through
 * DbHelper. saveUserInfo asks getUserInfo first and either inserts or hands over to
 * updateUserInfo, so there is one row per userId as long as all writes go through it. isExit
 * reports whether any row exists for an id. updateMoney rewrites only the money column.
 */
package com.pelvano.raidersapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.raidersapp.model.ShopUser;

public class ShopUserDbManager {

    private static ShopUserDbManager userDbManager  = null;

    private SQLiteDatabase db;

    private DbHelper dbHelper;

    public static ShopUserDbManager getInstance(Context cxt){
        if (userDbManager == null){
            userDbManager = new ShopUserDbManager(cxt);
        }
        return userDbManager;
    }

    private ShopUserDbManager(Context context){
        this.dbHelper = DbHelper.getInstance(context);
        this.db = dbHelper.db;
    }

    /**
     * Counts matching rows without reading them: true for one or more, false for none.
     */
    public boolean isExit(long userId){
        String sql = " select * from userRecord where userId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{userId+""});
        int count = cursor.getCount();
        cursor.close();
        return count > 0 ? true : false;
    }

    /**
     * Ten columns go into ShopUser's constructor by position. money is read as a double, and
     * integral, verify, userType and sex are read as ints. Returns null when the id is unknown.
     */
    public ShopUser getUserInfo(long userId){
        ShopUser userInfo = null;
        String sql = " select userId,mobile,money,integral,verifyRealName,verify,userType,nickName,image,sex from userRecord where userId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{userId+""});
        while (cursor.moveToNext()){
            userInfo = new ShopUser(cursor.getLong(0),cursor.getString(1),cursor.getDouble(2),
                    cursor.getInt(3),cursor.getString(4),cursor.getInt(5),cursor.getInt(6),
                    cursor.getString(7),cursor.getString(8),cursor.getInt(9));
        }
        cursor.close();
        return userInfo;
    }

    public void saveUserInfo(ShopUser item){
        // Null means there is no row yet, so insert; otherwise the existing row is overwritten in
        // full.
        if (getUserInfo(item.userId) == null){
            ContentValues values = new ContentValues();
            values.put("userId",item.userId);
            values.put("mobile",item.mobile);
            values.put("money",item.money);
            values.put("integral",item.integral);
            values.put("verifyRealName",item.verifyRealName);
            values.put("verify",item.verify);
            values.put("userType",item.userType);
            values.put("nickName",item.nickName);
            values.put("image",item.image);
            values.put("sex",item.sex);
            db.insert("userRecord","_id",values);
        }else{
            updateUserInfo(item);
        }
    }
    
    /**
     * userId is written back with its own value, since the where clause matches on that same id.
     */
    public void updateUserInfo(ShopUser item){
        ContentValues values = new ContentValues();
        values.put("userId",item.userId);
        values.put("mobile",item.mobile);
        values.put("money",item.money);
        values.put("integral",item.integral);
        values.put("verifyRealName",item.verifyRealName);
        values.put("verify",item.verify);
        values.put("userType",item.userType);
        values.put("nickName",item.nickName);
        values.put("image",item.image);
        values.put("sex",item.sex);
        String whereClause = "userId = ?";
        String[] whereArgs = {item.userId+""};
        db.update("userRecord",values,whereClause,whereArgs);
    }

    /**
     * Replaces the stored money rather than adding to it: passing 12.5 stores 12.5 whatever was
     * there. A user without a row stays without one.
     */
    public void updateMoney(long userId,double money){
        ContentValues values = new ContentValues();
        values.put("money",money);
        String whereClause = "userId = ?";
        String[] whereArgs = {userId+""};
        db.update("userRecord",values,whereClause,whereArgs);
    }
}
