/*
 * Models a country with name, image, delete flag and sort order; it is built directly or filled
 * from JSON, where initFromJson overwrites id after the BaseItem parse.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家实体
 */
public class Country extends BaseItem {
	private static final long serialVersionUID = -6350596328622913938L;

	/**
	 * Leaves id, isDelete and orderNum at 0 but makes name and image empty strings so they are
	 * non-null.
	 */
	public Country() {
		this.name = "";
		this.image = "";
	}

	public Country(long id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
	}

	/**
	 * Declared after the constructors but without initializers, so the values the constructors
	 * assign stand.
	 */
	public String name;
	public String image;
	public int isDelete;
	public int orderNum;

	@Override
	public void initFromJson(JSONObject object) throws JSONException {
		super.initFromJson(object);
		id = ParseUtils.getJsonLong(object, "id");
		name = ParseUtils.getJsonString(object, "name");
		image = ParseUtils.getJsonString(object, "image");
		isDelete = ParseUtils.getJsonInt(object, "isDelete");
		orderNum = ParseUtils.getJsonInt(object, "orderNum");
	}
}
