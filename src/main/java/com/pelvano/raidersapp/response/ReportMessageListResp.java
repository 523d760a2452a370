/*
 * Converts a JSON object into a ReportMessage for ListResponseBase, creating it empty and leaving
 * the field reading to its initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.ReportMessage;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportMessageListResp extends ListResponseBase<ReportMessage> {
    @Override
    public ReportMessage parserArrayItem(JSONObject obj) throws JSONException {
        ReportMessage reportMessage = new ReportMessage();
        reportMessage.initFromJson(obj);
        return reportMessage;
    }
}
