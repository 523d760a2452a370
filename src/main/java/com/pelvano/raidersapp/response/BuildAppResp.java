/*
 * Gives ApiTResponseBase a BuildApp filled from a JSON object by initFromJson; parseJsonObject is
 * empty, so nothing else is read from the response here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.BuildApp;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildAppResp extends ApiTResponseBase<BuildApp> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public BuildApp parserArrayItem(JSONObject obj) throws JSONException {
        BuildApp buildApp = new BuildApp();
        buildApp.initFromJson(obj);
        return buildApp;
    }
}
