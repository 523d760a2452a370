/*
 * Carries the WeChat payment fields named in its description. Each field is read as a string from
 * the JSON key of the same name through ParseUtils, after BaseItem parses its own fields.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WXPay
 * @Description: 微信支付需要的字段
 */
public class WXPay extends BaseItem {
	private static final long serialVersionUID = -7540940459356555541L;

	/**
	 * Kept as a string, exactly as read, rather than converted to a number.
	 */
	public String timestamp;
	public String sign;
	/**
	 * Named _package because package is a Java keyword. initFromJson fills it from the JSON key
	 * "package".
	 */
	public String _package;
	public String partnerid;
	public String noncestr;
	public String appid;
	public String prepayid;
	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		timestamp = ParseUtils.getJsonString(json, "timestamp");
		sign = ParseUtils.getJsonString(json, "sign");
		_package = ParseUtils.getJsonString(json, "package");
		partnerid = ParseUtils.getJsonString(json, "partnerid");
		noncestr = ParseUtils.getJsonString(json, "noncestr");
		appid = ParseUtils.getJsonString(json, "appid");
		prepayid = ParseUtils.getJsonString(json, "prepayid");

	}
}
