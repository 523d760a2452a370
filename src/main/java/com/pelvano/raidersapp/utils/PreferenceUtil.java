/*
 * Reads and writes String, int and long values by key in one private SharedPreferences file,
 * returning "" or 0 when a key is missing. hashPassword turns a password into a Base64 PBKDF2
 * digest for storing.
 */
package com.pelvano.raidersapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * All values live in one preference file. A missing String reads as "", a missing int or long as 0.
 */
public class PreferenceUtil {

    /**
     * Every read and write goes to this single file, so keys share one namespace across the app.
     */
    private static final String FILE_NAME = "shop_preference";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String readStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveStringValue(Context context, String key, String value) {
        // commit writes to disk at once on the calling thread, and its boolean success result is
        // not checked; the int and long savers below behave the same way.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static int readIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long readLongValue(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /** What is kept of a password: a PBKDF2 digest salted with the account name, never the password itself. */
    public static String hashPassword(String userName, String password) {
        try {
            // PBKDF2 with HMAC-SHA1 over 10000 iterations gives a 256-bit (32-byte) key, salted
            // with the user name's UTF-8 bytes. The same name and password always give the same
            // 44-character Base64 string, so a stored value can be compared later.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), userName.getBytes("UTF-8"), 10000, 256)).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null name or password inside the try, becomes an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
