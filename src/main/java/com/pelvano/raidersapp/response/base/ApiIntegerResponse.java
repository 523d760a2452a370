/*
 * Base for responses carrying one int: parseJsonData skips the inherited "data" object lookup and
 * passes the whole response to parseJsonInt.
 */
package com.pelvano.raidersapp.response.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiIntegerResponse extends ApiResponseBase {
	public int result;
	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		result = parseJsonInt(jsonObject);
	}
	public abstract int parseJsonInt(JSONObject data) throws JSONException;

}
