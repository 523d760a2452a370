/*
 * Records the share-shop entry created for a user, with shop id, creation and due dates and show
 * and due flags, filled from JSON.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户成为股份商家时创建的记录
 */
public class GoShop extends BaseItem {
	private static final long serialVersionUID = -7812550276764923499L;

	public long shopId;
	public String dueDate;
	public String creacteDate;
	/**
	 * The 0 initializer matters only before initFromJson, which replaces it with the parsed
	 * "isShow" value.
	 */
	public int isShow = 0;
	public int isDue;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");
		shopId = ParseUtils.getJsonLong(obj, "shopId");
		// Read from the key spelled "creacteDate".
		creacteDate = ParseUtils.getJsonString(obj, "creacteDate");
		dueDate = ParseUtils.getJsonString(obj, "dueDate");
		isShow = ParseUtils.getJsonInt(obj, "isShow");
		isDue = ParseUtils.getJsonInt(obj, "isDue");
	}

}
