/*
 * Reads the top-level "data" value as a double for ApiDoubleResponse.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.response.base.ApiDoubleResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyResponse extends ApiDoubleResponse {

    @Override
    public double parseJsonDouble(JSONObject jsonObject) throws JSONException {
        // {"data":3.5} yields 3.5; a missing or non-numeric "data" yields NaN rather than
        // throwing.
        return jsonObject.optDouble("data");
    }
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
