/*
 * Parses the object under "data" into one TranOrder: ApiTResponseBase looks it up and passes it to
 * parserArrayItem, whose filled TranOrder becomes result; without "data", result is left
 * unchanged.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class TranOrderResponse extends ApiTResponseBase<TranOrder> {

	@Override
	public TranOrder parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		TranOrder tranOrder = new TranOrder();
		tranOrder.initFromJson(jsonObject);
		return tranOrder;
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
		
	}
}
