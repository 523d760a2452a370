/*
 * Supplies ApiTResponseBase with a PayConfig built from a JSON object through initFromJson;
 * parseJsonObject is empty, so no further response fields are read.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.PayConfig;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfigResponse  extends ApiTResponseBase<PayConfig> {

    @Override
    public PayConfig parserArrayItem(JSONObject obj) throws JSONException {
        PayConfig payConfig = new PayConfig();
        payConfig.initFromJson(obj);
        return payConfig;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
