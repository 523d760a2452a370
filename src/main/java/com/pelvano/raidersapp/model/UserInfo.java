/*
 * Holds a user's id, name and session id, read from JSON through ParseUtils after BaseItem parses
 * its own fields.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserInfo
 * @Description: 用户信息
 */
public class UserInfo extends BaseItem {
	private static final long serialVersionUID = 140861346626981491L;
	/**
	 * Starts as an empty string, so the field is non-null before initFromJson runs.
	 */
	public String userName = "";
	public String sessionId = "";


	
	@Override
	public void initFromJson(JSONObject json) throws JSONException{
		super.initFromJson(json);
		
		// Assigned after super.initFromJson, so this value replaces any id the base parse set.
		id = ParseUtils.getJsonLong(json,"id");
		userName = ParseUtils.getJsonString(json,"userName");
		sessionId = ParseUtils.getJsonString(json,"sessionId");
	}
}
