/*
 * Reads the string under the "url" key inside the response's "data" object into result.
 */
package com.pelvano.raidersapp.response.base;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiUrlResponse extends ApiResponseBase {
	public String result;

	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		// The inherited lookup finds "data" and calls parseJsonObject below; with no "data"
		// object, result keeps its previous value.
		super.parseJsonData(jsonObject);
	}

	@Override
	public void parseJsonObject(JSONObject data) throws JSONException {

		result = ParseUtils.getJsonString(data, "url");
	}

	public abstract String parseJsonString(JSONObject data)
			throws JSONException;

}
