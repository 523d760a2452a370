/*
 * Hands ApiTResponseBase a UserMoney filled by initFromJson, matching MoneyListResponse's
 * conversion; parseJsonObject is empty, so nothing else is read here.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.UserMoney;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyResponse extends ApiTResponseBase<UserMoney> {

    @Override
    public UserMoney parserArrayItem(JSONObject obj) throws JSONException {
        UserMoney userMoney = new UserMoney();
        userMoney.initFromJson(obj);
        return userMoney;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
