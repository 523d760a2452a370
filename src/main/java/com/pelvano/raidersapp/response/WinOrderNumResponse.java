/*
 * Parses a single WinOrderNum from the object under "data": ApiTResponseBase hands it to
 * parserArrayItem, whose new WinOrderNum becomes result; a response without "data" leaves result
 * as it was.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.WinOrderNum;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WinOrderNumResponse extends ApiTResponseBase<WinOrderNum> {

	@Override
	public WinOrderNum parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		WinOrderNum winOrderNum = new WinOrderNum();
		winOrderNum.initFromJson(jsonObject);
		return winOrderNum;
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
		
	}
}
