/*
 * Holds one user coupon record, filled from a JSON object by initFromJson and then read or changed
 * through plain getters and setters. initFromJson first lets BaseItem parse its own fields, then
 * reads each coupon key with the org.json opt methods, so a missing key does not throw. Absent
 * strings become "", absent ints and longs become 0, and absent doubles become NaN.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCoupon extends BaseItem {
	
	/**
	 * Boxed Long that stays null until initFromJson or the setter runs. After parsing it always
	 * holds a value, because optLong yields 0 when the key is absent.
	 */
	private Long cashCouponId;
	private long userId;
	
	private String nickName;
	private String userImage;
	private String createTime;
	private String expireTime;
	/**
	 * A missing minUsePrice or price parses as NaN, not 0. Every comparison against NaN is false,
	 * so a check such as price > 0 fails for an absent amount.
	 */
	private double minUsePrice;
	private double price;
	
	private String usedTime;
	/**
	 * usedStatus and usedSceneType keep raw int codes. optInt gives 0 when the key is missing or
	 * not numeric, so 0 can also mean absent.
	 */
	private int usedStatus;
	private double usedBeforePrice;
	private double usedDiscountPrice;
	private String usedIntro;
	private int usedSceneType;
	
	
	/**
	 * Calls the base parse first, then assigns every coupon field, replacing any values set
	 * earlier through the setters.
	 */
	@Override
	public void initFromJson(JSONObject jsonObj) throws JSONException{
		super.initFromJson(jsonObj);
		
		cashCouponId = jsonObj.optLong("cashCouponId");
		userId = jsonObj.optLong("userId");
		nickName = jsonObj.optString("nickName");
		userImage = jsonObj.optString("userImage");
		createTime = jsonObj.optString("createTime");
		expireTime = jsonObj.optString("expireTime");
		minUsePrice = jsonObj.optDouble("minUsePrice");
		price = jsonObj.optDouble("price");
		usedTime = jsonObj.optString("usedTime");
		usedStatus = jsonObj.optInt("usedStatus");
		usedBeforePrice = jsonObj.optDouble("usedBeforePrice");
		usedDiscountPrice = jsonObj.optDouble("usedDiscountPrice");
		usedIntro = jsonObj.optString("usedIntro");
		usedSceneType = jsonObj.optInt("usedSceneType");
	}


	public Long getCashCouponId() {
		return cashCouponId;
	}


	public void setCashCouponId(Long cashCouponId) {
		this.cashCouponId = cashCouponId;
	}


	public long getUserId() {
		return userId;
	}


	public void setUserId(long userId) {
		this.userId = userId;
	}


	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getUserImage() {
		return userImage;
	}


	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getExpireTime() {
		return expireTime;
	}


	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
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


	public String getUsedTime() {
		return usedTime;
	}


	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}


	public int getUsedStatus() {
		return usedStatus;
	}


	public void setUsedStatus(int usedStatus) {
		this.usedStatus = usedStatus;
	}


	public double getUsedBeforePrice() {
		return usedBeforePrice;
	}


	public void setUsedBeforePrice(double usedBeforePrice) {
		this.usedBeforePrice = usedBeforePrice;
	}


	public double getUsedDiscountPrice() {
		return usedDiscountPrice;
	}


	public void setUsedDiscountPrice(double usedDiscountPrice) {
		this.usedDiscountPrice = usedDiscountPrice;
	}


	public String getUsedIntro() {
		return usedIntro;
	}


	public void setUsedIntro(String usedIntro) {
		this.usedIntro = usedIntro;
	}


	public int getUsedSceneType() {
		return usedSceneType;
	}


	public void setUsedSceneType(int usedSceneType) {
		this.usedSceneType = usedSceneType;
	}

	
	
}
