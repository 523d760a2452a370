/*
 * Response type with no payload: parseJsonData ignores its argument entirely, so no "data" lookup
 * happens.
 */
package com.pelvano.raidersapp.response.base;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResponse extends ApiResponseBase {

	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public void parseJsonObject(JSONObject data) throws JSONException {

	}

}
