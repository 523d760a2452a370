/*
 * Reads an integer from the "canChangeCash" field nested under "data"; parseJsonObject reads
 * nothing.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.response.base.ApiIntegerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可提现的现金额度
 */
public class IntegerResponse extends ApiIntegerResponse {
    @Override
    public int parseJsonInt(JSONObject jsonObject) throws JSONException {
        // {"data":{"canChangeCash":12}} yields 12; a missing "data" or "canChangeCash" throws
        // JSONException instead of defaulting.
        jsonObject = jsonObject.getJSONObject("data");
        return jsonObject.getInt("canChangeCash");
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
