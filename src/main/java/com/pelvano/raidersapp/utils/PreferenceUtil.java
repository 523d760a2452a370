package com.pelvano.raidersapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preference file. A missing String reads as "", a missing int or long as 0.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "shop_preference";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String readStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveStringValue(Context context, String key, String value) {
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
}
