/*
 * Converts a JSON object into a DataDetail for ListResponseBase, relying on the new DataDetail's
 * initFromJson to read the fields.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.DataDetail;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailResponse extends ListResponseBase<DataDetail> {
    @Override
    public DataDetail parserArrayItem(JSONObject obj) throws JSONException {
        DataDetail dataDetail = new DataDetail();
        dataDetail.initFromJson(obj);
        return dataDetail;
    }
}
