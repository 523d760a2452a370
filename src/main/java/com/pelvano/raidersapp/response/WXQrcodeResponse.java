/*
 * Parses one WXQrcode from the object under "data": ApiTResponseBase fetches it, parserArrayItem
 * fills a new instance from it, and that instance is stored in result.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.WXQrcode;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WXQrcodeResponse extends ApiTResponseBase<WXQrcode> {

	@Override
	public WXQrcode parserArrayItem(JSONObject jsonObject) throws JSONException {
		WXQrcode qrcode = new WXQrcode();
		qrcode.initFromJson(jsonObject);
		return qrcode;
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
	}
}
