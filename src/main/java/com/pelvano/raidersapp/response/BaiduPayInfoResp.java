/*
 * Supplies ApiTResponseBase with a BaiduPayInfo built from a JSON object via initFromJson; the
 * parseJsonObject override is empty, so no extra fields are read here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.BaiduPayInfo;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPayInfoResp extends ApiTResponseBase<BaiduPayInfo> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public BaiduPayInfo parserArrayItem(JSONObject obj) throws JSONException {
        BaiduPayInfo baiduPayInfo = new BaiduPayInfo();
        baiduPayInfo.initFromJson(obj);
        return baiduPayInfo;
    }
}
