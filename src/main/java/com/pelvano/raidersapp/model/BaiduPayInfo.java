/*
 * Wraps one orderInfo string from JSON, with id parsed by BaseItem.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPayInfo extends BaseItem {
	private String orderInfo;
	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		// optString gives an empty string, not null, for a missing key.
		orderInfo = json.optString("orderInfo");
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	
}
