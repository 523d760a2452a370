/*
 * Base for the serializable JSON models: each subclass overrides initFromJson, calls this version
 * first, then reads its own keys.
 */
package com.pelvano.raidersapp.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseItem implements Serializable {
	private static final long serialVersionUID = 1393708776683762043L;
	public long id = 0L;

	public void initFromJson(JSONObject obj) throws JSONException {
		// optLong returns 0 when "id" is missing or not numeric.
		id = obj.optLong("id");
	}
}
