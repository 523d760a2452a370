/*
 * Stores and reads per-user bank entries in the bankRecord table. The single lazily built instance
 * takes its SQLiteDatabase from DbHelper.getInstance, so it shares one connection with the other
 * table classes. saveBank calls getBankLogo first and inserts only when that user has no row with
 * the same bankName. getBanks lists the rows with bankType 1, getAlipay reads the first row of any
 * other type, and deleteBank clears all rows of one user.
 */
package com.pelvano.raidersapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.raidersapp.model.SystemBank;

import java.util.ArrayList;
import java.util.List;

public class BankDbManager {

    /**
     * Created on the first getInstance call; Context arguments passed after that are ignored.
     */
    private static BankDbManager bankDbManager  = null;

    private SQLiteDatabase db;

    private DbHelper dbHelper;

    public static BankDbManager getInstance(Context cxt){
        if (BankDbManager.bankDbManager == null){
            BankDbManager.bankDbManager = new BankDbManager(cxt);
        }
        return BankDbManager.bankDbManager;
    }

    private BankDbManager(Context context){
        this.dbHelper = DbHelper.getInstance(context);
        this.db = dbHelper.db;
    }
    
    /**
     * Returns only bankLogo and bankType. If several rows match, the loop keeps the last one, and
     * null means no match, which saveBank uses as its existence test.
     */
    public SystemBank getBankLogo(String bankName,long userId){
        SystemBank systemBank = null;
        String sql = "select bankLogo,bankType from bankRecord where bankName = ? and userId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{bankName,userId+""});
        while (cursor.moveToNext()){
            systemBank = new SystemBank();
            systemBank.bankLogo = cursor.getString(0);
            systemBank.bankType = cursor.getInt(1);
        }
        cursor.close();
        return systemBank;
    }

    public void saveBank(SystemBank item,long userId){
        // A bank already stored under this name for the user is left as it is, even when the new
        // logo or type differ.
        if (getBankLogo(item.bankName,userId) == null){
            ContentValues values = new ContentValues();
            values.put("bankId",item.id);
            values.put("bankName",item.bankName);
            values.put("bankLogo",item.bankLogo);
            values.put("bankType",item.bankType);
            values.put("userId",userId);
            db.insert("bankRecord","_id",values);
        }
    }

    /**
     * Each result carries id, bankName and bankLogo but not bankType; the list is empty when the
     * user has none.
     */
    public List<SystemBank> getBanks(long userId){
        List<SystemBank> banks = new ArrayList<>();
        String sql = "select bankId,bankName,bankLogo from bankRecord where bankType = 1 and userId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{userId+""});
        while (cursor.moveToNext()){
            SystemBank systemBank = new SystemBank();
            systemBank.id = cursor.getLong(0);
            systemBank.bankName = cursor.getString(1);
            systemBank.bankLogo = cursor.getString(2);
            banks.add(systemBank);
        }
        cursor.close();
        return banks;
    }

    /**
     * The Alipay entry of the bank list: the row whose bankType is not 1. Only id is filled in;
     * null when this user has none.
     */
    public SystemBank getAlipay(long userId){
        SystemBank systemBank = null;
        String sql = "select bankId from bankRecord where bankType != 1 and userId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{userId+""});
        // The query has no ORDER BY, so SQLite decides which matching row comes first.
        if (cursor.moveToNext()){
            systemBank = new SystemBank();
            systemBank.id = cursor.getLong(0);
        }
        cursor.close();
        return systemBank;
    }

    public void deleteBank(long userId){
        String whereClause = " userId = ?";
        String[] whereArgs = {userId+""};
        db.delete("bankRecord",whereClause,whereArgs);
    }


}
