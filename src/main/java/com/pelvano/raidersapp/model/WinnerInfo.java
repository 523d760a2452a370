/*
 * Holds a winner record made of an end time, a count, a winner name and a code, exposed through
 * getters and setters. initFromJson reads the record with org.json opt methods after the base
 * parse, so a missing key gives "" or 0 instead of throwing.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WinnerInfo extends BaseItem {
	
	/**
	 * Stored as the raw JSON string, not parsed into a date.
	 */
	private String q_end_time;// 中奖时间
	/**
	 * optInt gives 0 when the key is missing or cannot be read as a number.
	 */
	private int winGocishu;// 花费购物赢次数
	private String winName;// 中奖手机号码
	private String qcode;// 幸运码
	
	

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);

		q_end_time = json.optString("q_end_time");
		winGocishu = json.optInt("winGocishu");
		winName = json.optString("winName");
		qcode = json.optString("qcode");
	}



	public String getQ_end_time() {
		return q_end_time;
	}



	public void setQ_end_time(String q_end_time) {
		this.q_end_time = q_end_time;
	}



	public int getWinGocishu() {
		return winGocishu;
	}



	public void setWinGocishu(int winGocishu) {
		this.winGocishu = winGocishu;
	}



	public String getWinName() {
		return winName;
	}



	public void setWinName(String winName) {
		this.winName = winName;
	}



	public String getQcode() {
		return qcode;
	}



	public void setQcode(String qcode) {
		this.qcode = qcode;
	}

}
