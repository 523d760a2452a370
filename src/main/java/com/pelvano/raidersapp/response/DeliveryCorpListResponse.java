/*
 * Converts a JSON object into a DeliveryCorp for ListResponseBase, with the field reading done by
 * the new object's initFromJson.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.DeliveryCorp;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryCorpListResponse extends ListResponseBase<DeliveryCorp> {
    @Override
    public DeliveryCorp parserArrayItem(JSONObject obj) throws JSONException {
        DeliveryCorp deliveryCorp = new DeliveryCorp();
        deliveryCorp.initFromJson(obj);
        return deliveryCorp;
    }
}
