/*
 * Holds one QR code record: its name, qrcode string, shop id, and create and modify times. The
 * values are read from JSON through ParseUtils after BaseItem parses its own fields.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXQrcode extends BaseItem {

	private static final long serialVersionUID = 4464992548154957662L;

	public String name;
	public String qrcode;
	public long shopId;
	public String createTime;
	public String modifyTime;

	@Override
	public void initFromJson(JSONObject json) throws JSONException{
		super.initFromJson(json);
		// Assigned after super.initFromJson, so it replaces any id the base parse set.
		id = ParseUtils.getJsonLong(json, "id");
		name = ParseUtils.getJsonString(json, "name");
		qrcode = ParseUtils.getJsonString(json, "qrcode");
		shopId = ParseUtils.getJsonLong(json, "shopId");
		createTime = ParseUtils.getJsonString(json, "createTime");
		modifyTime = ParseUtils.getJsonString(json, "modifyTime");
	}
	

}
