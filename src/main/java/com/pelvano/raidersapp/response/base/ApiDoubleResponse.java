/*
 * Base for responses carrying one double: parseJsonData skips the inherited "data" object lookup
 * and passes the whole response to parseJsonDouble.
 */
package com.pelvano.raidersapp.response.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiDoubleResponse extends ApiResponseBase {
	public double result;
	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		result = parseJsonDouble(jsonObject);
	}
	public abstract double parseJsonDouble(JSONObject data) throws JSONException;

}
