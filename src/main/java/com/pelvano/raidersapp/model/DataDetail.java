/*
 * Holds one point of a shop's visit or order line-chart data, read from JSON; counts and the money
 * total are kept as strings exactly as the ParseUtils reads return them.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 折线数据
 */
public class DataDetail extends BaseItem {
	private static final long serialVersionUID = -7275911944192874680L;

	public long shopId;
	public String visitDate;
	public String visitMonth;
	public String visitCount;
	public String orderDate;
	public String orderCount;
	public String orderMoneyCount;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);

		id = ParseUtils.getJsonLong(obj, "id");
		shopId = ParseUtils.getJsonLong(obj, "shopId");
		visitDate = ParseUtils.getJsonString(obj, "visitDate");
		visitMonth = ParseUtils.getJsonString(obj, "visitMonth");
		// Stored as strings, so any arithmetic or plotting needs a conversion first, and a
		// non-numeric value only surfaces at that step.
		visitCount = ParseUtils.getJsonString(obj, "visitCount");
		orderDate = ParseUtils.getJsonString(obj, "orderDate");
		orderCount = ParseUtils.getJsonString(obj, "orderCount");
		orderMoneyCount = ParseUtils.getJsonString(obj, "orderMoneyCount");

	}
}
