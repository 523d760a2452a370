/*
 * Converts a JSON object into an AppStatus for ListResponseBase; the field reading is left to the
 * new object's own initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.AppStatus;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusResponse extends ListResponseBase<AppStatus> {
    @Override
    public AppStatus parserArrayItem(JSONObject obj) throws JSONException {
        AppStatus appStatus = new AppStatus();
        appStatus.initFromJson(obj);
        return appStatus;
    }
}
