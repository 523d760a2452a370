/*
 * Base for list responses: parseJsonData passes the whole response to parseJsonObject, which
 * clears result and appends one item per "data" array element, each built by parserArrayItem.
 */
package com.pelvano.raidersapp.response.base;

import com.pelvano.raidersapp.model.BaseItem;
import com.pelvano.raidersapp.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListResponseBase<T extends BaseItem> extends
		ApiResponseBase {

	public int count = 0;
	public ArrayList<T> result = new ArrayList<T>();

	@Override
	public void parseJsonData(JSONObject jsonObject) throws JSONException {
		parseJsonObject(jsonObject);
	}
	@Override
	public void parseJsonObject(JSONObject data) throws JSONException {

		// Clearing first stops a reused instance from adding new items onto those from an earlier
		// call.
		resetResult();

		JSONArray jsonList = ParseUtils.getJsonArray(data, "data");

		if (jsonList != null) {
			int num = jsonList.length();

			for (int i = 0; i < num; i++) {

				// A non-object element makes getJSONObject throw JSONException, leaving the items
				// parsed so far in result.
				JSONObject obj = jsonList.getJSONObject(i);

				T item = parserArrayItem(obj);
				this.result.add(item);
			}
		}
	}

	public void resetResult() {
		this.result.clear();
		this.count = 0;
	}

	public abstract T parserArrayItem(JSONObject data) throws JSONException;

}
