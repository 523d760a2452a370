/*
 * Gives ApiTResponseBase a PayMoney filled by its initFromJson; the empty parseJsonObject override
 * means this class reads nothing else from the response.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.PayMoney;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyResp extends ApiTResponseBase<PayMoney> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public PayMoney parserArrayItem(JSONObject obj) throws JSONException {
        PayMoney payMoney = new PayMoney();
        payMoney.initFromJson(obj);
        return payMoney;
    }
}
