/*
 * Turns a response whose "data" member is a single JSON object into a ShopUser: ApiTResponseBase
 * finds that object, and parserArrayItem fills a new ShopUser from it into result.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.ShopUser;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopUserResponse extends ApiTResponseBase<ShopUser> {

	@Override
	public ShopUser parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		ShopUser shopUser = new ShopUser();
		shopUser.initFromJson(jsonObject);
		return shopUser;
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
		
	}
}
