/*
 * Holds one money transaction record: user ids, order id, amounts, fee, int type and status codes,
 * and creation time. Each value is read from the JSON key of the same name through ParseUtils,
 * after BaseItem parses its own fields. The fields are public with no accessors, and the int codes
 * are stored exactly as given, with no mapping here.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMoney extends BaseItem{
	private static final long serialVersionUID = 27068092458751472L;
	
	public long userId;
	public long tranUserId;
	public String image;
	public String tranOrderId;
	public double tranMoney;
	public String useWay;
	public int useType;
	public int tranType;
	public String createTime;
	public int statusType;
	public double realMoney;
	public double feeMoney;
	/**
	 * The fee rate is read as a string, not a number, so callers must parse it themselves before
	 * any arithmetic.
	 */
	public String feeRates;
	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		
		userId = ParseUtils.getJsonLong(json, "userId");
		tranUserId = ParseUtils.getJsonLong(json, "tranUserId");
		image = ParseUtils.getJsonString(json, "image");
		tranOrderId = ParseUtils.getJsonString(json, "tranOrderId");
		tranMoney = ParseUtils.getJsonDouble(json, "tranMoney");
		useWay = ParseUtils.getJsonString(json, "useWay");
		useType = ParseUtils.getJsonInt(json, "useType");
		tranType = ParseUtils.getJsonInt(json, "tranType");
		createTime = ParseUtils.getJsonString(json, "createTime");
		statusType = ParseUtils.getJsonInt(json, "statusType");
		realMoney = ParseUtils.getJsonDouble(json, "realMoney"); 
		feeMoney = ParseUtils.getJsonDouble(json, "feeMoney");
		feeRates = ParseUtils.getJsonString(json, "feeRates");
	}
	
	
}
