/*
 * Holds one recommended product order read from a JSON object, where initFromJson lets BaseItem
 * read its own fields and then copies each key of the same name into a private field. The getters
 * return those values unchanged, so nothing is computed or checked here.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐商品
 */
public class RecommendProduct extends BaseItem {

	private long goBestProductOrderId;
	private String goodsName;
	private String goodsImage;
	/**
	 * The price is kept as the text the JSON gave, so no number conversion or rounding happens
	 * here.
	 */
	private String price;
	private int qishu;// 总期数
	private int nowqishu;// 当前期数
	private int orderStatus;// 2 审核中, 3 推荐中, 4 已退回, 5 已过期
	private String endTime;
	private String remark;// 退回原因

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		// The base class reads first, so its fields are filled before this class's own, and a
		// JSONException from it ends the read before any field below is set.
		super.initFromJson(json);
		// The order id is read as a long and the count and status fields as int, matching the
		// types of the fields they fill.
		goBestProductOrderId = ParseUtils.getJsonLong(json, "goBestProductOrderId");
		goodsName = ParseUtils.getJsonString(json, "goodsName");
		goodsImage = ParseUtils.getJsonString(json, "goodsImage");
		price = ParseUtils.getJsonString(json, "price");
		qishu = ParseUtils.getJsonInt(json, "qishu");
		nowqishu = ParseUtils.getJsonInt(json, "nowqishu");
		orderStatus = ParseUtils.getJsonInt(json, "orderStatus");
		endTime = ParseUtils.getJsonString(json, "endTime");
		remark = ParseUtils.getJsonString(json, "remark");
	}

	public long getGoBestProductOrderId() {
		return goBestProductOrderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getPrice() {
		return price;
	}

	public int getQishu() {
		return qishu;
	}

	public int getNowqishu() {
		return nowqishu;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRemark() {
		return remark;
	}
}
