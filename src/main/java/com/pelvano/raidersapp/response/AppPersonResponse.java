/*
 * Converts a JSON object into an AppInfo for ListResponseBase: a fresh AppInfo fills itself
 * through initFromJson and is returned unchanged.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.AppInfo;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPersonResponse extends ListResponseBase<AppInfo> {
    @Override
    public AppInfo parserArrayItem(JSONObject obj) throws JSONException {
        AppInfo appInfo = new AppInfo();
        appInfo.initFromJson(obj);
        return appInfo;

    }
}
