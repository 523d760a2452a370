/*
 * Produces a list of UserCoupon items, one per element of the "data" array, each built by
 * parserArrayItem and appended by ListResponseBase.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.UserCoupon;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCouponListResponse extends ListResponseBase<UserCoupon> {

	@Override
	public UserCoupon parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		UserCoupon userCoupon = new UserCoupon();
		userCoupon.initFromJson(jsonObject);
		return userCoupon;
	}
}
