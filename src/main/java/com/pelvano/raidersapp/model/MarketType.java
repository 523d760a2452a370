/*
 * Describes one priced option with a name, a day count and a price, filled from JSON after the
 * base parse, with id read again from the same object.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketType extends BaseItem {
    private static final long serialVersionUID = 7404966784157446295L;
    public String name;
    public int dayCount;
    public double price;

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        id = ParseUtils.getJsonLong(jsonObject, "id");
        name = ParseUtils.getJsonString(jsonObject, "name");
        dayCount = ParseUtils.getJsonInt(jsonObject, "dayCount");
        // price is a double, so a value such as 9.9 is kept as sent and not rounded.
        price = ParseUtils.getJsonDouble(jsonObject, "price");
    }

}
