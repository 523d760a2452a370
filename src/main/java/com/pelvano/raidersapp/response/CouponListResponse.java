/*
 * Converts a JSON object into a Coupon for ListResponseBase by having a new Coupon read its own
 * fields in initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.Coupon;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListResponse extends ListResponseBase<Coupon> {
    @Override
    public Coupon parserArrayItem(JSONObject obj) throws JSONException {
        Coupon coupon = new Coupon();
        coupon.initFromJson(obj);
        return coupon;
    }
}
