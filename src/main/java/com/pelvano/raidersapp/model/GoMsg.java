/*
 * Holds a message with title, content, type, linked order and shop ids, send time, URL and delete
 * and read flags, parsed from JSON by initFromJson.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股份中奖消息
 */
public class GoMsg extends BaseItem {
	private static final long serialVersionUID = -5439931239558776494L;

	public String title;
	public String content;
	public int type;
	public long orderId;
	public int isDelete;
	public String sendTime;
	public String url;
	/**
	 * An int read from "isRead"; nothing in this class changes it after parsing, so marking a
	 * message read means setting this field directly.
	 */
	public int isRead;
	public long shopId;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");

		title = ParseUtils.getJsonString(obj, "title");

		content = ParseUtils.getJsonString(obj, "content");

		type = ParseUtils.getJsonInt(obj, "type");

		orderId = ParseUtils.getJsonLong(obj, "orderId");

		sendTime = ParseUtils.getJsonString(obj, "sendTime");

		url = ParseUtils.getJsonString(obj, "url");

		shopId = ParseUtils.getJsonLong(obj, "shopId");

		isDelete = ParseUtils.getJsonInt(obj, "isDelete");

		isRead = ParseUtils.getJsonInt(obj, "isRead");

	}

}
