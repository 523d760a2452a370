/*
 * Converts a JSON object into a HotGoods for ListResponseBase by creating it empty and calling its
 * initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.HotGoods;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class HotGoodsListResponse extends ListResponseBase<HotGoods> {
    @Override
    public HotGoods parserArrayItem(JSONObject obj) throws JSONException {
        HotGoods hotGoods = new HotGoods();
        hotGoods.initFromJson(obj);
        return hotGoods;
    }
}
