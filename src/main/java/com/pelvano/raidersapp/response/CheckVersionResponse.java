/*
 * Builds the VersionInfo for ApiTResponseBase from a JSON object through initFromJson; the empty
 * parseJsonObject override means no further fields are extracted here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.VersionInfo;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResponse extends ApiTResponseBase<VersionInfo> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public VersionInfo parserArrayItem(JSONObject obj) throws JSONException {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.initFromJson(obj);
        return versionInfo;
    }
}
