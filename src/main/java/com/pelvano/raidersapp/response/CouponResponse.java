/*
 * Parses a Coupon the same way CouponListResponse does, but for ApiTResponseBase; the
 * parseJsonObject override is empty and reads nothing further.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.Coupon;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponResponse extends ApiTResponseBase<Coupon> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public Coupon parserArrayItem(JSONObject obj) throws JSONException {
        Coupon coupon = new Coupon();
        coupon.initFromJson(obj);
        return coupon;
    }
}
