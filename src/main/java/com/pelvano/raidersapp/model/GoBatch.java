/*
 * Represents one period of a share-goods record: shop and goods ids, period numbers, total,
 * remaining and joined counts, user info and the q_ string fields, all read from JSON in
 * initFromJson after the BaseItem id parse.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股份记录
 */
public class GoBatch extends BaseItem {
	private static final long serialVersionUID = 5528957475631655607L;

	public long goRecordId;
	public long shopId;
	public long goodsId;
	public String startTime;
	/**
	 * Read as an int from its own key "qishuStr", separately from qishu.
	 */
	public int qishuStr;
	public int qishu;
	/**
	 * The three counts come from separate keys and are not checked here, so zongcishu need not
	 * equal shengyucishu plus yicanyucishu.
	 */
	public int zongcishu;
	public int shengyucishu;
	public int yicanyucishu;
	public String userInfo;
	/**
	 * initFromJson does not read this field, so it keeps what was assigned before, null on a new
	 * object.
	 */
	public GoGoods goods;
	public long userId;
	public String q_code;
	public String q_content;
	public String q_counttime;
	public String q_end_time;
	public int isOver;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);

		id = ParseUtils.getJsonLong(obj, "id");

		shopId = ParseUtils.getJsonLong(obj, "shopId");

		goodsId = ParseUtils.getJsonLong(obj, "goodsId");

		startTime = ParseUtils.getJsonString(obj, "startTime");

		qishu = ParseUtils.getJsonInt(obj, "qishu");

		zongcishu = ParseUtils.getJsonInt(obj, "zongcishu");

		shengyucishu = ParseUtils.getJsonInt(obj, "shengyucishu");

		yicanyucishu = ParseUtils.getJsonInt(obj, "yicanyucishu");

		userInfo = ParseUtils.getJsonString(obj, "userInfo");

		userId = ParseUtils.getJsonLong(obj, "userId");

		goRecordId = ParseUtils.getJsonLong(obj, "goRecordId");

		q_code = ParseUtils.getJsonString(obj, "q_code");

		q_content = ParseUtils.getJsonString(obj, "q_content");

		q_counttime = ParseUtils.getJsonString(obj, "q_counttime");

		q_end_time = ParseUtils.getJsonString(obj, "q_end_time");

		isOver = ParseUtils.getJsonInt(obj, "isOver");

		qishuStr = ParseUtils.getJsonInt(obj, "qishuStr");
	}

}
