/*
 * Converts a JSON object into an OpenedItem for ListResponseBase by letting a new OpenedItem read
 * its fields in initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.OpenedItem;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenedItemListResp extends ListResponseBase<OpenedItem> {
    @Override
    public OpenedItem parserArrayItem(JSONObject obj) throws JSONException {
        OpenedItem openedItem = new OpenedItem();
        openedItem.initFromJson(obj);
        return openedItem;
    }
}
