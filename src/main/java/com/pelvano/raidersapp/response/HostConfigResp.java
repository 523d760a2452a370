/*
 * Gives ApiTResponseBase a HostConfig built through initFromJson from a JSON object; because
 * parseJsonObject is empty, no other response fields are read here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.HostConfig;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class HostConfigResp extends ApiTResponseBase<HostConfig> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public HostConfig parserArrayItem(JSONObject obj) throws JSONException {
        HostConfig hostConfig = new HostConfig();
        hostConfig.initFromJson(obj);
        return hostConfig;
    }
}
