/*
 * Converts a JSON object into a GoMsg for ListResponseBase, handing the field reading to GoMsg's
 * own initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.GoMsg;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoMsgListResponse extends ListResponseBase<GoMsg> {


    @Override
    public GoMsg parserArrayItem(JSONObject obj) throws JSONException {
        GoMsg goMsg = new GoMsg();
        goMsg.initFromJson(obj);
        return goMsg;

    }
}
