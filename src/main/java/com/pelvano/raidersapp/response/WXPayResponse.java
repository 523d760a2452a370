/*
 * Maps the "data" object of a response onto a new WXPay; ApiTResponseBase calls parserArrayItem
 * with that object and keeps the returned item in result.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.WXPay;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayResponse extends ApiTResponseBase<WXPay> {

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public WXPay parserArrayItem(JSONObject jsonObject) throws JSONException {
		WXPay wxpay = new WXPay();
		wxpay.initFromJson(jsonObject);
		return wxpay;
	}

}
