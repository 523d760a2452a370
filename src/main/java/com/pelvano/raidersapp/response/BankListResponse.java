/*
 * Maps a JSON object onto a new MyBank for ListResponseBase, leaving the field reading to MyBank's
 * own initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.MyBank;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BankListResponse extends ListResponseBase<MyBank> {
    @Override
    public MyBank parserArrayItem(JSONObject obj) throws JSONException {
        MyBank myBank = new MyBank();
        myBank.initFromJson(obj);
        return myBank;
    }
}
