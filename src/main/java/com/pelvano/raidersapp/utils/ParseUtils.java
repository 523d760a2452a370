/*
 * Null-tolerant readers for org.json objects. Each one returns the value under a key when the key
 * exists and is not JSON null, and otherwise returns a default: 0, false, "" or null. A present
 * value of the wrong type still makes the underlying getter throw JSONException.
 */
package com.pelvano.raidersapp.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseUtils {

    /**
     * A missing or null key gives 0L, never null, even though the return type is boxed.
     */
    public static Long getJsonLong(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getLong(key) : 0;
    }

    public static int getJsonInt(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getInt(key) : 0;
    }

    public static double getJsonDouble(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getDouble(key) : 0;
    }

    public static Boolean getJsonBoolean(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getBoolean(key) : false;
    }

    public static String getJsonString(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getString(key) : "";
    }

    /**
     * Missing or null arrays give null, unlike the scalar readers, so callers must check the
     * result before iterating.
     */
    public static JSONArray getJsonArray(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getJSONArray(key) : null;
    }

    public static JSONObject getJsonObject(JSONObject object, String key) throws JSONException {
        return object.has(key) && !object.isNull(key) ? object.getJSONObject(key) : null;
    }
}
