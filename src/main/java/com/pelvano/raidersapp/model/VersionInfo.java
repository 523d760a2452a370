/*
 * Holds a version record, made of an id, url, description and version string, parsed from JSON
 * through ParseUtils after BaseItem parses its own fields.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: VersionInfo
 */
public class VersionInfo extends BaseItem {
	private static final long serialVersionUID = -3162614154679868932L;

	/**
	 * The string fields default to "", so they are non-null before parsing.
	 */
	public String url = "";
	public String description = "";
	public String version = "";

	@Override
	public void initFromJson(JSONObject json) throws JSONException{
		super.initFromJson(json);
		// Set after the base parse, so this value overwrites any id BaseItem assigned.
		id = ParseUtils.getJsonLong(json, "id");
		url = ParseUtils.getJsonString(json, "url");
		description = ParseUtils.getJsonString(json, "description");
		version = ParseUtils.getJsonString(json, "version");
	}
}
