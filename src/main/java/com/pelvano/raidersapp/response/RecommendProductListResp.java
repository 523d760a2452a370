/*
 * Converts a JSON object into a RecommendProduct for ListResponseBase; RecommendProductResp
 * performs the identical conversion for ApiTResponseBase.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.RecommendProduct;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProductListResp extends ListResponseBase<RecommendProduct> {

    @Override
    public RecommendProduct parserArrayItem(JSONObject obj) throws JSONException {
        RecommendProduct recommendProduct = new RecommendProduct();
        recommendProduct.initFromJson(obj);
        return recommendProduct;

    }
}
