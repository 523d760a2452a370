/*
 * Turns the object under the "data" key into a single UserInfo; ApiTResponseBase does the lookup
 * and stores what parserArrayItem returns in result.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.UserInfo;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends ApiTResponseBase<UserInfo> {

	@Override
	public UserInfo parserArrayItem(JSONObject jsonObject)
			throws JSONException {

		UserInfo userInfo = new UserInfo();
		userInfo.initFromJson(jsonObject);
		return userInfo;
	}

	@Override
	public void parseJsonObject(JSONObject jsonObject) throws JSONException {
		
	}
}
