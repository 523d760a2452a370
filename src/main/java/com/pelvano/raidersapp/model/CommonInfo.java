/*
 * Bundles three explanation strings and one URL read from a JSON object; initFromJson fills them,
 * and the getters and setters expose them.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用信息
 */
public class CommonInfo extends BaseItem {

	/**
	 * Package-private, so classes in this package can read these fields directly as well as
	 * through the accessors.
	 */
	String changeCashExplain;
	String changeCashExplainUrl;
	String joinGoShopExplain;
	String publishCashCouponExplain;

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		// optString returns "" for a missing key, so every field is non-null after initFromJson;
		// for {"changeCashExplain":"x"} the other three become "".
		changeCashExplain = json.optString("changeCashExplain");
		changeCashExplainUrl = json.optString("changeCashExplainUrl");
		joinGoShopExplain = json.optString("joinGoShopExplain");
		publishCashCouponExplain = json.optString("publishCashCouponExplain");
	}

	public String getChangeCashExplain() {
		return changeCashExplain;
	}

	public void setChangeCashExplain(String changeCashExplain) {
		this.changeCashExplain = changeCashExplain;
	}

	public String getChangeCashExplainUrl() {
		return changeCashExplainUrl;
	}

	public void setChangeCashExplainUrl(String changeCashExplainUrl) {
		this.changeCashExplainUrl = changeCashExplainUrl;
	}

	public String getJoinGoShopExplain() {
		return joinGoShopExplain;
	}

	public void setJoinGoShopExplain(String joinGoShopExplain) {
		this.joinGoShopExplain = joinGoShopExplain;
	}

	public String getPublishCashCouponExplain() {
		return publishCashCouponExplain;
	}

	public void setPublishCashCouponExplain(String publishCashCouponExplain) {
		this.publishCashCouponExplain = publishCashCouponExplain;
	}

}
