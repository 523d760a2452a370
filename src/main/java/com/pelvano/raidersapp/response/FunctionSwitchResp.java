/*
 * Supplies ApiTResponseBase with a FunctionSwitch built by initFromJson from a JSON object; the
 * empty parseJsonObject means no extra response fields are read here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.FunctionSwitch;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionSwitchResp extends ApiTResponseBase<FunctionSwitch> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public FunctionSwitch parserArrayItem(JSONObject obj) throws JSONException {
        FunctionSwitch functionSwitch = new FunctionSwitch();
        functionSwitch.initFromJson(obj);
        return functionSwitch;
    }
}
