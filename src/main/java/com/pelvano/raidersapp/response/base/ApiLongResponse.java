/*
 * Base for responses carrying one long: parseJsonData skips the inherited "data" object lookup and
 * passes the whole response to parseJsonLong.
 */
package com.pelvano.raidersapp.response.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiLongResponse extends ApiResponseBase {
	public long result;
	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		result = parseJsonLong(jsonObject);
	}
	public abstract long parseJsonLong(JSONObject data) throws JSONException;

}
