/*
 * Supplies ApiTResponseBase with a ShareInfo built through initFromJson from a JSON object; the
 * empty parseJsonObject means nothing else is read from the response.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.ShareInfo;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoResponse extends ApiTResponseBase<ShareInfo> {
    @Override
    public ShareInfo parserArrayItem(JSONObject obj) throws JSONException {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.initFromJson(obj);
        return shareInfo;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
