/*
 * Holds four counts, read as longs from the JSON keys winNum, needSendNum, needReciveNum and
 * finishNum after BaseItem parses its own fields.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WinOrderNum extends BaseItem {

	private static final long serialVersionUID = 7332374989174841603L;

	public long winNum;
	public long needSendNum;
	public long needReciveNum;
	public long finishNum;


	@Override
	public void initFromJson(JSONObject json) throws JSONException{
		super.initFromJson(json);
		
		winNum = ParseUtils.getJsonLong(json, "winNum");
		needSendNum = ParseUtils.getJsonLong(json, "needSendNum");
		// The key string must read exactly needReciveNum for this count to be found.
		needReciveNum = ParseUtils.getJsonLong(json, "needReciveNum");
		finishNum = ParseUtils.getJsonLong(json, "finishNum");
	}
}
