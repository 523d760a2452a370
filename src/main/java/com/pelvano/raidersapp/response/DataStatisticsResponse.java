/*
 * Gives ApiTResponseBase a DataItem filled through its initFromJson; parseJsonObject is empty, so
 * this class reads no other fields from the response.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.DataItem;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStatisticsResponse extends ApiTResponseBase<DataItem> {
    @Override
    public DataItem parserArrayItem(JSONObject obj) throws JSONException {
        DataItem mDataItem = new DataItem();
        mDataItem.initFromJson(obj);
        return mDataItem;
    }

    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }
}
