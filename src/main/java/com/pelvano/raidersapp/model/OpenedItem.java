/*
 * Holds a name, a day count, a price and a category type, read from JSON with the org.json opt
 * getters after the base parse.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenedItem extends BaseItem {

    public Double price;
    public Integer bestCategoryType;
    public int dayCount;
    public String name;

    public OpenedItem() {
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);

        dayCount = jsonObject.optInt("dayCount");
        id=jsonObject.optLong("id");
        // optDouble gives NaN for a missing or non-numeric price, and optInt gives 0 for a missing
        // category, so neither boxed field is null after parsing.
        price=jsonObject.optDouble("price");
        name=jsonObject.optString("name");
        bestCategoryType=jsonObject.optInt("bestCategoryType");

    }
}
