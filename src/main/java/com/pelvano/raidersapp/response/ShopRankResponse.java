/*
 * Supplies ApiTResponseBase with a ShopRank that fills itself via initFromJson; parseJsonObject
 * reads nothing further from the response.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.ShopRank;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopRankResponse extends ApiTResponseBase<ShopRank> {

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public ShopRank parserArrayItem(JSONObject obj) throws JSONException {
        ShopRank shopRank = new ShopRank();
        shopRank.initFromJson(obj);
        return shopRank;
    }
}
