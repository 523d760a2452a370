/*
 * Builds a list of SystemBank items: ListResponseBase walks the "data" array and calls
 * parserArrayItem once per element, each call filling a new SystemBank.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemBankResponse extends ListResponseBase<SystemBank> {

	@Override
	public SystemBank parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		SystemBank systemBank = new SystemBank();
		systemBank.initFromJson(jsonObject);
		return systemBank;
	}

}
