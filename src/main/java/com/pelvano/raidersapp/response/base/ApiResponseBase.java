/*
 * Root of the response parsers: parseJsonData fetches the "data" object and, if one is returned,
 * hands it to the subclass's parseJsonObject.
 */
package com.pelvano.raidersapp.response.base;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponseBase {

	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		JSONObject data = ParseUtils.getJsonObject(jsonObject, "data");
		if (data != null)
			parseJsonObject(data);
	}

	public abstract void parseJsonObject(JSONObject data)
			throws JSONException;

}
