/*
 * Hands ApiTResponseBase a GoGoods filled via initFromJson, the same conversion
 * GoGoodsListResponse uses; parseJsonObject is empty and reads nothing.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoGoodsResponse extends ApiTResponseBase<GoGoods> {

    @Override
    public GoGoods parserArrayItem(JSONObject obj) throws JSONException {
        GoGoods goGoods = new GoGoods();
        goGoods.initFromJson(obj);
        return goGoods;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
