/*
 * Builds result as a list of WinOrder items, one for each element of the response's "data" array,
 * through ListResponseBase calling parserArrayItem.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.WinOrder;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WinOrderListResponse extends ListResponseBase<WinOrder> {

	@Override
	public WinOrder parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		WinOrder winOrder = new WinOrder();
		winOrder.initFromJson(jsonObject);
		return winOrder;
	}

}
