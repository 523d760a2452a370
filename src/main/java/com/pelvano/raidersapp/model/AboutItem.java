/*
 * Holds one entry with a name, a link URL and an image, filled from one JSON object by
 * initFromJson.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutItem extends BaseItem {
	private static final long serialVersionUID = 26045678405608735L;

	public String name;
	public String url;
	public String image;

	@Override
	public void initFromJson(JSONObject obj) throws JSONException {
		// Runs the BaseItem parse first, so the id read on the next line through ParseUtils
		// replaces the one BaseItem took with optLong.
		super.initFromJson(obj);
		id = ParseUtils.getJsonLong(obj, "id");
		name = ParseUtils.getJsonString(obj, "name");
		url = ParseUtils.getJsonString(obj, "url");
		image = ParseUtils.getJsonString(obj, "image");
	}
}
