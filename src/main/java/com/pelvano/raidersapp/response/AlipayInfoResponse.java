/*
 * Extracts an Alipay order's pay string from the "payInfo" field nested under "data";
 * parseJsonObject reads nothing.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.response.base.ApiStringResponse;
import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝下单
 */
public class AlipayInfoResponse extends ApiStringResponse {

    @Override
    public String parseJsonString(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when "data" is absent or not an object, so a top-level "payInfo" is
        // never read.
        jsonObject = jsonObject.getJSONObject("data");
        return ParseUtils.getJsonString(jsonObject, "payInfo");
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
