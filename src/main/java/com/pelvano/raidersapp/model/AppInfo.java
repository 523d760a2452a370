/*
 * Carries version, type and price details read from one JSON object; initFromJson runs the
 * BaseItem parse, then overwrites id and fills the remaining fields through ParseUtils.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App版本信息
 */
public class AppInfo extends BaseItem {
	private static final long serialVersionUID = -3998963982581935537L;
	public String versionName;
	
	/**
	 * A double, so a fractional price is kept; priceDesc is a separate string from its own key,
	 * not formatted from this value.
	 */
	public double price;
	public String priceDesc;
	public int type;
	public String typeName;
	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");
		type = ParseUtils.getJsonInt(obj, "type");
		typeName = ParseUtils.getJsonString(obj, "typeName");
		versionName = ParseUtils.getJsonString(obj, "versionName");
		price = ParseUtils.getJsonDouble(obj, "price");
		priceDesc = ParseUtils.getJsonString(obj, "priceDesc");
	}

}
