/*
 * Represents a coupon batch with prices, counts, expiry and order status parsed from JSON, kept in
 * private fields reached through getters and setters. initFromJson reads the first seven values
 * leniently with opt calls and the four usage counts strictly with getInt. That order decides
 * which fields are already set when parsing stops.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券实体类
 */
public class Coupon extends BaseItem {

	private long cashCouponBatchOrderId;// 批次ID
	private String createTime;
	/**
	 * optDouble yields NaN, not 0, for a missing key, so minUsePrice and price can hold NaN after
	 * parsing.
	 */
	private double minUsePrice;
	private double price;
	private int totalCount;
	private int unUseCount;
	private int useCount;
	private int overCount;
	private int pullCount;
	private int expireDay;
	private int orderStatus;

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		cashCouponBatchOrderId = json.optLong("cashCouponBatchOrderId");
		createTime = json.optString("createTime");
		minUsePrice = json.optDouble("minUsePrice");
		price = json.optDouble("price");
		totalCount = json.optInt("totalCount");
		expireDay = json.optInt("expireDay");
		orderStatus = json.optInt("orderStatus");
		// getInt throws JSONException if the key is absent or not numeric; since the opt reads run
		// first, JSON lacking "unUseCount" leaves the seven earlier fields assigned and all four
		// counts at their previous values.
		unUseCount = json.getInt("unUseCount");
		useCount = json.getInt("useCount");
		pullCount = json.getInt("pullCount");
		overCount = json.getInt("overCount");
	}

	public long getCashCouponBatchOrderId() {
		return cashCouponBatchOrderId;
	}

	public void setCashCouponBatchOrderId(long cashCouponBatchOrderId) {
		this.cashCouponBatchOrderId = cashCouponBatchOrderId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public double getMinUsePrice() {
		return minUsePrice;
	}

	public void setMinUsePrice(double minUsePrice) {
		this.minUsePrice = minUsePrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getUnUseCount() {
		return unUseCount;
	}

	public void setUnUseCount(int unUseCount) {
		this.unUseCount = unUseCount;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public int getPullCount() {
		return pullCount;
	}

	public void setPullCount(int pullCount) {
		this.pullCount = pullCount;
	}

	public int getExpireDay() {
		return expireDay;
	}

	public void setExpireDay(int expireDay) {
		this.expireDay = expireDay;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOverCount() {
		return overCount;
	}

	public void setOverCount(int overCount) {
		this.overCount = overCount;
	}

}
