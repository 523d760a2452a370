/*
 * Describes a goods item with images, description, money and price, period numbers, flags and
 * times, all filled from one JSON object; GoBatch can hold one of these in its goods field.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股份商品
 */
public class GoGoods extends BaseItem {
	private static final long serialVersionUID = 5657729284915889257L;
	public long shopId;
	public String name;
	public String image;
	public String pics;
	public String description;
	/**
	 * goMoney and price are ints, so neither can hold a fractional amount.
	 */
	public int goMoney;
	public int price;
	public int qishu;
	public int nowqishu;
	/**
	 * isRecommend, status, isDelete, isOver and appShow are ints read from same-named keys, not
	 * booleans.
	 */
	public int isRecommend;
	public int orderNum;
	public String createTime;
	public int status;
	public int joinShare;
	public String checkTime;
	public int isDelete;
	public int isOver;
	public int appShow;
	public String remark;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");
		shopId = ParseUtils.getJsonLong(obj, "shopId");
		name = ParseUtils.getJsonString(obj, "name");
		image = ParseUtils.getJsonString(obj, "image");
		// pics is kept as one string; nothing here splits it into separate images.
		pics = ParseUtils.getJsonString(obj, "pics");
		description = ParseUtils.getJsonString(obj, "description");
		goMoney = ParseUtils.getJsonInt(obj, "goMoney");
		// price is read from the key "pubPrice", not "price".
		price = ParseUtils.getJsonInt(obj, "pubPrice");
		qishu = ParseUtils.getJsonInt(obj, "qishu");
		nowqishu = ParseUtils.getJsonInt(obj, "nowqishu");
		isRecommend = ParseUtils.getJsonInt(obj, "isRecommend");
		orderNum = ParseUtils.getJsonInt(obj, "orderNum");
		createTime = ParseUtils.getJsonString(obj, "createTime");
		status = ParseUtils.getJsonInt(obj, "status");
		joinShare = ParseUtils.getJsonInt(obj, "joinShare");
		checkTime = ParseUtils.getJsonString(obj, "checkTime");
		isDelete = ParseUtils.getJsonInt(obj, "isDelete");
		isOver = ParseUtils.getJsonInt(obj, "isOver");
		appShow = ParseUtils.getJsonInt(obj, "appShow");
		remark = ParseUtils.getJsonString(obj, "remark");
	}
}
