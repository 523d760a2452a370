/*
 * Parses a transaction order from JSON. Four scalar fields are read through ParseUtils, then the
 * payWays array is turned into PayWay objects that are appended to mPayWays.
 */
package com.pelvano.raidersapp.model;

import android.text.TextUtils;

import com.pelvano.raidersapp.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranOrder extends BaseItem {
    private static final long serialVersionUID = 6371744383196535972L;

    public String tranOrderId;
    public String tranSimpleDesc;
    public String tranDesc;
    public double totalMoney;
    /**
     * The list starts empty and is never reassigned, so each initFromJson call appends to what it
     * already holds, and parsing twice doubles the entries.
     */
    public List<PayWay> mPayWays = new ArrayList<>();



    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        tranOrderId=ParseUtils.getJsonString(jsonObject,"tranOrderId");
        tranSimpleDesc=ParseUtils.getJsonString(jsonObject,"tranSimpleDesc");
        tranDesc=ParseUtils.getJsonString(jsonObject,"tranDesc");
        totalMoney=ParseUtils.getJsonDouble(jsonObject,"totalMoney");

        // optString turns an array value into its JSON text and gives "" when the key is missing,
        // so the empty check skips parsing and leaves the list unchanged.
        final String array = jsonObject.optString("payWays");

        if (!TextUtils.isEmpty(array)) {
            JSONArray jsonArray = new JSONArray(array);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which ends
                // the loop and leaves initFromJson, keeping the ways already added.
                JSONObject j = jsonArray.getJSONObject(i);
                PayWay p = new PayWay();
                p.initFromJson(j);
                mPayWays.add(p);
            }
        }
    }
}
