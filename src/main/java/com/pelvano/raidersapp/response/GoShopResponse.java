/*
 * Supplies ApiTResponseBase with a GoShop filled from a JSON object by initFromJson; the
 * parseJsonObject override reads nothing further.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.GoShop;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoShopResponse extends ApiTResponseBase<GoShop> {

    @Override
    public GoShop parserArrayItem(JSONObject obj) throws JSONException {
        GoShop goShop = new GoShop();
        goShop.initFromJson(obj);
        return goShop;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
