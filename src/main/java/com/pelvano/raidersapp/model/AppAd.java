/*
 * Advertisement model built from JSON. initFromJson lets BaseItem read its shared fields first,
 * then reads the title, image and link through ParseUtils; the remaining methods are plain
 * getters.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 */
public class AppAd extends BaseItem {

	private String title;
	private String webImage;// 广告图片
	private String outLink;// 点击打开的地址, empty for none

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		// Runs before the ad's own fields so BaseItem's fields are filled in the same pass.
		super.initFromJson(json);
		title = ParseUtils.getJsonString(json, "title");
		webImage = ParseUtils.getJsonString(json, "webImage");
		outLink = ParseUtils.getJsonString(json, "outLink");
	}

	public String getTitle() {
		return title;
	}

	public String getWebImage() {
		return webImage;
	}

	public String getOutLink() {
		return outLink;
	}
}
