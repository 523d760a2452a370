/*
 * Reads an integer from the top-level "data" member of a response into the inherited result field.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.response.base.ApiIntegerResponse;
import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnReadResponse extends ApiIntegerResponse {

	/**
	 * Receives the whole response object rather than a nested one, because ApiIntegerResponse
	 * overrides parseJsonData.
	 */
	@Override
	public int parseJsonInt(JSONObject jsonObject) throws JSONException {
		return ParseUtils.getJsonInt(jsonObject, "data");
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
		
	}
}
