/*
 * Converts a JSON object into a GoGoods for ListResponseBase by letting a fresh GoGoods fill
 * itself via initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoGoodsListResponse extends ListResponseBase<GoGoods> {

    @Override
    public GoGoods parserArrayItem(JSONObject obj) throws JSONException {
        GoGoods goGoods = new GoGoods();
        goGoods.initFromJson(obj);
        return goGoods;
    }
}
