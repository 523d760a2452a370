/*
 * Builds an AppAd for ListResponseBase from a JSON object by creating an empty AppAd and calling
 * its initFromJson, which does the field reading.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.AppAd;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAdResp extends ListResponseBase<AppAd> {
    @Override
    public AppAd parserArrayItem(JSONObject obj) throws JSONException {
        AppAd appAd = new AppAd();
        appAd.initFromJson(obj);
        return appAd;
    }
}
