/*
 * Base for responses carrying one string: parseJsonData skips the inherited "data" object lookup
 * and passes the whole response to parseJsonString.
 */
package com.pelvano.raidersapp.response.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiStringResponse extends ApiResponseBase {
	public String result;
	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		result = parseJsonString(jsonObject);
	}
	public abstract String parseJsonString(JSONObject data) throws JSONException;

}
