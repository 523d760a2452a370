/*
 * Records the state of a shop's app (join date and time, version, build status, logo, name, enable
 * flag and download URL), parsed from one JSON object in initFromJson.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App状态信息
 */
public class AppStatus extends BaseItem {
	private static final long serialVersionUID = -5840222057146956202L;
	public long shopId;
	public String joinDate;
	public String joinTime;
	public int appManageId;
	public String versionName;
	public int type;
	public int genStatus;
	public String appLogo;
	public String appName;
	/**
	 * A plain int read from "isEnable", not a boolean, so any integer in the JSON is kept as is.
	 */
	public int isEnable;
	public String downUrl;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		// The BaseItem parse runs first, and its id is then replaced by the ParseUtils read below,
		// so that value wins.
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");
		shopId = ParseUtils.getJsonLong(obj, "shopId");
		// joinDate and joinTime come from separate string keys; nothing here combines them or
		// parses them as dates.
		joinDate = ParseUtils.getJsonString(obj, "joinDate");
		joinTime = ParseUtils.getJsonString(obj, "joinTime");
		appManageId = ParseUtils.getJsonInt(obj, "appManageId");
		versionName = ParseUtils.getJsonString(obj, "versionName");
		type = ParseUtils.getJsonInt(obj, "type");
		genStatus = ParseUtils.getJsonInt(obj, "genStatus");
		appLogo = ParseUtils.getJsonString(obj, "appLogo");
		appName = ParseUtils.getJsonString(obj, "appName");
		isEnable = ParseUtils.getJsonInt(obj, "isEnable");
		downUrl = ParseUtils.getJsonString(obj, "downUrl");
	}

}
