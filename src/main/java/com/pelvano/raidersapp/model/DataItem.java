/*
 * Carries a shop's visitor, order and order-money figures for today and in total, parsed from
 * JSON; counts are ints and money values doubles.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺统计数据
 */
public class DataItem extends BaseItem {
	private static final long serialVersionUID = -2431079381164394223L;

	public int shopVisitorToDay;
	public int shopVisitorTotal;
	public int shopOrderToDay;
	public int shopOrderTotal;
	public double shopOrderMoneyToDay;
	public double shopOrderMoneyTotal;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);

		id = ParseUtils.getJsonLong(obj, "id");
		shopVisitorToDay = ParseUtils.getJsonInt(obj, "shopVisitorToDay");
		shopVisitorTotal = ParseUtils.getJsonInt(obj, "shopVisitorTotal");

		shopOrderToDay = ParseUtils.getJsonInt(obj, "shopOrderToDay");
		shopOrderTotal = ParseUtils.getJsonInt(obj, "shopOrderTotal");

		// Money amounts use getJsonDouble so a fractional sum such as 12.5 keeps its fraction,
		// while the visitor and order figures above are read as ints.
		shopOrderMoneyToDay = ParseUtils
				.getJsonDouble(obj, "shopOrderMoneyToDay");
		shopOrderMoneyTotal = ParseUtils
				.getJsonDouble(obj, "shopOrderMoneyTotal");
	}
}
