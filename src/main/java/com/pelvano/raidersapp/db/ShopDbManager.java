/*
 * Keeps one shop profile per user in the shopRecord table on the connection shared through
 * DbHelper. saveShopInfo reads with getShopInfo first. It then either inserts a new row or hands
 * over to updateShopInfo, which rewrites every profile column of the rows matched by userId.
 * updateImages and updateShopAddr each change a single column. getAddr reads the address back and
 * returns "" when the user has no shop row.
 */
package com.pelvano.raidersapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.raidersapp.model.ShopInfo;

public class ShopDbManager {

    private static ShopDbManager shopDbManager  = null;

    private SQLiteDatabase db;

    private DbHelper dbHelper;

    public static ShopDbManager getInstance(Context cxt){
        if (ShopDbManager.shopDbManager == null){
            ShopDbManager.shopDbManager = new ShopDbManager(cxt);
        }
        return ShopDbManager.shopDbManager;
    }

    private ShopDbManager(Context context){
        this.dbHelper = DbHelper.getInstance(context);
        this.db = dbHelper.db;
    }

    /**
     * The ten selected columns go into the ShopInfo constructor by position, so the select order
     * and the constructor's parameter order must stay in step. Returns null when the user has no
     * row.
     */
    public ShopInfo getShopInfo(long userId){
        ShopInfo shopInfo = null;
        String sql = "select shopId,name,addr,image,images,phone,introduce,weixin,qq,verify from shopRecord where userId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{userId+""});
        while (cursor.moveToNext()){
            shopInfo = new ShopInfo(cursor.getLong(0),cursor.getString(1),cursor.getString(2)
                    ,cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9));
        }
        cursor.close();
        return shopInfo;
    }

    public void saveShopInfo(ShopInfo shopInfo,long userId){
        // Keeps at most one row per user as long as rows are written only through this method.
        if (getShopInfo(userId) == null){
            ContentValues values = new ContentValues();
            values.put("shopId",shopInfo.shopId);
            values.put("name",shopInfo.name);
            values.put("addr",shopInfo.addr);
            values.put("image",shopInfo.image);
            values.put("images",shopInfo.images);
            values.put("phone",shopInfo.phone);
            values.put("introduce",shopInfo.introduce);
            values.put("weixin",shopInfo.weixin);
            values.put("qq",shopInfo.qq);
            values.put("verify",shopInfo.verify);
            values.put("userId",userId);
            db.insert("shopRecord","_id",values);
        }else{
            updateShopInfo(shopInfo,userId);
        }

    }

    /**
     * userId is not in values, so the row's owner never changes; every row with this userId is
     * updated.
     */
    public void updateShopInfo(ShopInfo shopInfo,long userId){
        ContentValues values = new ContentValues();
        values.put("shopId",shopInfo.shopId);
        values.put("name",shopInfo.name);
        values.put("addr",shopInfo.addr);
        values.put("image",shopInfo.image);
        values.put("images",shopInfo.images);
        values.put("phone",shopInfo.phone);
        values.put("introduce",shopInfo.introduce);
        values.put("weixin",shopInfo.weixin);
        values.put("qq",shopInfo.qq);
        values.put("verify",shopInfo.verify);
        String whereClause = "userId = ?";
        String[] whereArgs = {userId+""};
        db.update("shopRecord",values,whereClause,whereArgs);
    }

    /**
     * Writes images as one string. A user without a shop row gets nothing, since update inserts no
     * row.
     */
    public void updateImages(long userId,String images){
        ContentValues values = new ContentValues();
        values.put("images",images);
        String whereClause = "userId = ?";
        String[] whereArgs = {userId+""};
        db.update("shopRecord",values,whereClause,whereArgs);
    }

    /**
     * Changes addr alone and behaves like updateImages when the user has no row.
     */
    public void updateShopAddr(String addr,long userId){
        ContentValues values = new ContentValues();
        values.put("addr",addr);
        String whereClause = "userId = ?";
        String[] whereArgs = {userId+""};
        db.update("shopRecord",values,whereClause,whereArgs);
    }

    /**
     * Returns "" when there is no row, but null if the stored addr is NULL.
     */
    public String getAddr(long userId){
        String addr = "";
        String sql = " select addr from shopRecord where userId = ? ";
        Cursor cursor = db.rawQuery(sql,new String[]{userId+""});
        while (cursor.moveToNext()){
            addr = cursor.getString(0);
        }
        cursor.close();
        return addr;
    }
}
