/*
 * Converts a JSON object into a MarketType for ListResponseBase, with the new object's
 * initFromJson doing the field reading.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketTypeResponse extends ListResponseBase<MarketType> {

    @Override
    public MarketType parserArrayItem(JSONObject obj) throws JSONException {
        MarketType marketType = new MarketType();
        marketType.initFromJson(obj);
        return marketType;
    }
}
