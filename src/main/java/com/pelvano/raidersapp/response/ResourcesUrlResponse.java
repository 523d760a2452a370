package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.response.base.ApiUrlResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "url" field is read in parseJsonObject and returned as the parsed string.
 */
public class ResourcesUrlResponse extends ApiUrlResponse {

    /**
     * Ignores its argument and returns only what parseJsonObject stored, so it depends on that
     * call running first.
     */
    @Override
    public String parseJsonString(JSONObject jsonObject) throws JSONException {
        return result;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {
        // optString gives an empty string, not null, when "url" is missing.
        result = jsonObject.optString("url");
    }
}
