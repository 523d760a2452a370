/*
 * Hands ApiTResponseBase a RecommendProduct filled by initFromJson, the same conversion
 * RecommendProductListResp uses; parseJsonObject is empty, so no other fields are read here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.RecommendProduct;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProductResp extends ApiTResponseBase<RecommendProduct> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public RecommendProduct parserArrayItem(JSONObject obj) throws JSONException {
        RecommendProduct recommendProduct = new RecommendProduct();
        recommendProduct.initFromJson(obj);
        return recommendProduct;
    }
}
