/*
 * Holds a build request result (pay flag, build status and queue id) as boxed fields filled from
 * JSON and reached through getters and setters.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildApp extends BaseItem {
	/**
	 * 是否需要支付
	 */
	Integer needPay;
	/**
	 * 生成状态
	 */
	Integer genStatus;
	/**
	 * 生成队列id
	 */
	Long appQueueId;

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		super.initFromJson(json);
		// optInt and optLong give 0 for a missing key and the result is autoboxed, so these fields
		// are non-null after initFromJson and null only if it was never called.
		needPay = json.optInt("needPay");
		genStatus = json.optInt("genStatus");
		appQueueId = json.optLong("appQueueId");
	}

	public Integer getNeedPay() {
		return needPay;
	}

	public void setNeedPay(Integer needPay) {
		this.needPay = needPay;
	}

	public Integer getGenStatus() {
		return genStatus;
	}

	public void setGenStatus(Integer genStatus) {
		this.genStatus = genStatus;
	}

	public Long getAppQueueId() {
		return appQueueId;
	}

	public void setAppQueueId(Long appQueueId) {
		this.appQueueId = appQueueId;
	}

}
