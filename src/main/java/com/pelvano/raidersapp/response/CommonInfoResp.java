/*
 * Supplies ApiTResponseBase with a CommonInfo that fills itself through initFromJson;
 * parseJsonObject is left empty, so nothing else is read from the response here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.CommonInfo;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInfoResp extends ApiTResponseBase<CommonInfo> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public CommonInfo parserArrayItem(JSONObject obj) throws JSONException {
        CommonInfo commonInfo = new CommonInfo();
        commonInfo.initFromJson(obj);
        return commonInfo;
    }
}
