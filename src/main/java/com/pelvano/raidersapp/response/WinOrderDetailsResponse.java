/*
 * Fills one WinOrderDetails from the response's "data" object; ApiTResponseBase calls
 * parserArrayItem only when the key exists and yields a non-null object, then stores the returned
 * item in result.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.WinOrderDetails;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WinOrderDetailsResponse extends ApiTResponseBase<WinOrderDetails> {

	@Override
	public WinOrderDetails parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		WinOrderDetails winOrder = new WinOrderDetails();
		winOrder.initFromJson(jsonObject);
		return winOrder;
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
		
	}
}
