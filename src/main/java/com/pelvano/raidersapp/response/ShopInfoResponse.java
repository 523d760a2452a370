/*
 * Gives ApiTResponseBase a ShopInfo filled by its initFromJson; parseJsonObject is an empty
 * override, so no further fields are read here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoResponse extends ApiTResponseBase<ShopInfo> {

    @Override
    public ShopInfo parserArrayItem(JSONObject obj) throws JSONException {
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.initFromJson(obj);
        return shopInfo;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
