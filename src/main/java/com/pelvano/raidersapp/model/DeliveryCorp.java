/*
 * Describes a delivery company with name, sort order, enabled flag and code, built from
 * constructor arguments or from one JSON object.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流公司实体
 */
public class DeliveryCorp extends BaseItem {
	private static final long serialVersionUID = -2127176723659022557L;

	/**
	 * Leaves name and code null and the numbers 0 until initFromJson or direct assignment fills
	 * them.
	 */
	public DeliveryCorp() {
	}

	public DeliveryCorp(long id, String name, int orderNum, int isEnabled,
			String code) {
		this.id = id;
		this.name = name;
		this.orderNum = orderNum;
		this.isEnabled = isEnabled;
		this.code = code;
	}

	public String name;
	public int orderNum;
	/**
	 * An int flag read from "isEnabled", not a boolean.
	 */
	public int isEnabled;
	public String code;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");
		name = ParseUtils.getJsonString(obj, "name");
		orderNum = ParseUtils.getJsonInt(obj, "orderNum");
		isEnabled = ParseUtils.getJsonInt(obj, "isEnabled");
		code = ParseUtils.getJsonString(obj, "code");
	}
}
