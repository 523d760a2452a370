/*
 * Builds a GoBatch plus its nested GoGoods for ListResponseBase: the batch reads the outer object,
 * the goods read its "goods" child.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.GoBatch;
import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoBatchListResponse extends ListResponseBase<GoBatch> {

    @Override
    public GoBatch parserArrayItem(JSONObject obj) throws JSONException {
        GoBatch goBatch = new GoBatch();
        goBatch.initFromJson(obj);
        goBatch.goods = new GoGoods();
        // obj is reassigned to the child only after the batch has read it; a missing "goods"
        // object throws JSONException.
        obj = obj.getJSONObject("goods");
        goBatch.goods.initFromJson(obj);
        return goBatch;
    }
}
