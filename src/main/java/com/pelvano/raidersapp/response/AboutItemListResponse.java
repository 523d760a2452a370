/*
 * Turns one JSON object into an AboutItem for the ListResponseBase parent, by creating an empty
 * AboutItem and letting its own initFromJson fill it.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.AboutItem;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutItemListResponse extends ListResponseBase<AboutItem> {

    @Override
    public AboutItem parserArrayItem(JSONObject obj) throws JSONException {
        AboutItem aboutItem = new AboutItem();
        aboutItem.initFromJson(obj);
        return aboutItem;
    }
}
