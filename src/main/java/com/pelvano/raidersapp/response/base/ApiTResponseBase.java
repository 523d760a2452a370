/*
 * Base for single-item responses: the "data" object is turned into result by the subclass's
 * parserArrayItem.
 */
package com.pelvano.raidersapp.response.base;

import com.pelvano.raidersapp.model.BaseItem;
import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiTResponseBase<T extends BaseItem> extends
		ApiResponseBase {


	public T result;

	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {

		// A null response, or one without "data", leaves result untouched, so on a fresh instance
		// it stays null.
		if (jsonObject != null && jsonObject.has("data")) {
			JSONObject data = ParseUtils.getJsonObject(jsonObject, "data");
			if (data != null) {
				result = parserArrayItem(data);
			}
		}
	}

	public abstract T parserArrayItem(JSONObject data) throws JSONException;

}
