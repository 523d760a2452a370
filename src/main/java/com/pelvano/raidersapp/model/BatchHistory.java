/*
 * Describes one participation entry (user, count, code, IP and pay time) filled from JSON by
 * initFromJson after the BaseItem id parse.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股份下的参与记录
 */
public class BatchHistory extends BaseItem {
	private static final long serialVersionUID = 5587431184775991007L;
	public long userId;
	public String userName;
	public String userImage;
	public int gocishu;
	public String goucode;
	public String ip;
	public String payTime;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);
		userId = ParseUtils.getJsonLong(obj, "userId");
		userName = ParseUtils.getJsonString(obj, "userName");
		// replace removes every occurrence of the substring "null", not only a whole value: "null"
		// becomes "" and "img/null.png" becomes "img/.png".
		userImage = ParseUtils.getJsonString(obj, "userImage").replace("null",
				"");
		gocishu = ParseUtils.getJsonInt(obj, "gocishu");
		goucode = ParseUtils.getJsonString(obj, "goucode");
		ip = ParseUtils.getJsonString(obj, "ip");
		payTime = ParseUtils.getJsonString(obj, "payTime");
	}
}
