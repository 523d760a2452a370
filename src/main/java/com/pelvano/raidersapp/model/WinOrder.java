package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖订单 (a row of the order list; WinOrderDetails holds the whole order). Strings missing from
 * the JSON read as "", numbers as 0.
 */
public class WinOrder extends BaseItem {

	private String number;// 订单号
	private String goodsName;
	private String goodsImage;
	private String qishuStr;// 期号
	// 1 待发货, 2 待确认收货, 3 订单完成, 4 已晒单, 10 等待用户填写收货地址
	private int status;
	private String createTime;

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		number = ParseUtils.getJsonString(json, "number");
		goodsName = ParseUtils.getJsonString(json, "goodsName");
		goodsImage = ParseUtils.getJsonString(json, "goodsImage");
		qishuStr = ParseUtils.getJsonString(json, "qishuStr");
		status = ParseUtils.getJsonInt(json, "status");
		createTime = ParseUtils.getJsonString(json, "createTime");
	}

	public String getNumber() {
		return number;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getQishuStr() {
		return qishuStr;
	}

	public int getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}
}
