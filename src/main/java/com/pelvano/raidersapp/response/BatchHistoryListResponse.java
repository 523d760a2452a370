/*
 * Converts a JSON object into a BatchHistory for ListResponseBase by creating it empty and having
 * its initFromJson fill it.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.BatchHistory;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchHistoryListResponse extends ListResponseBase<BatchHistory> {

    @Override
    public BatchHistory parserArrayItem(JSONObject obj) throws JSONException {
        BatchHistory batchHistory = new BatchHistory();
        batchHistory.initFromJson(obj);
        return batchHistory;
    }
}
