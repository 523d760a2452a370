/*
 * Converts a JSON object into a UserMoney for ListResponseBase; MoneyResponse performs the same
 * conversion for ApiTResponseBase.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.UserMoney;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListResponse extends ListResponseBase<UserMoney> {
    @Override
    public UserMoney parserArrayItem(JSONObject obj) throws JSONException {
        UserMoney userMoney = new UserMoney();
        userMoney.initFromJson(obj);
        return userMoney;
    }
}
