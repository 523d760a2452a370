/*
 * Holds per-platform function status strings for iOS and Android, read from JSON and exposed
 * through getters and setters.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App功能开关实体
 */
public class FunctionSwitch extends BaseItem {

	String iosFunctionStatus;
	String androidFunctionStatus;

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		// Both statuses stay raw strings; optString makes each "" when its key is absent, so
		// comparisons never meet null.
		iosFunctionStatus = json.optString("iosFunctionStatus");
		androidFunctionStatus = json.optString("androidFunctionStatus");
	}

	public String getIosFunctionStatus() {
		return iosFunctionStatus;
	}

	public void setIosFunctionStatus(String iosFunctionStatus) {
		this.iosFunctionStatus = iosFunctionStatus;
	}

	public String getAndroidFunctionStatus() {
		return androidFunctionStatus;
	}

	public void setAndroidFunctionStatus(String androidFunctionStatus) {
		this.androidFunctionStatus = androidFunctionStatus;
	}

}
