/*
 * Posts shop report messages, pages through them and closes a report. Each method builds a fresh
 * map and a URL from GlobalConfig.SERVER_URL plus getReportUrl, and passes the caller's handler to
 * a CustomRequestCallBack typed for that endpoint. Only messageList leaves out a field, depending
 * on its input.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopReportDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.ReportMessageListResp;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopReportDaoImpl extends BaseDaoImpl implements ShopReportDao {

    /**
     * Turns an action name into a path, e.g. "messageList" becomes
     * "shopapi/ReportMessage_messageList".
     */
    private String getReportUrl(String url) {
        return String.format("shopapi/ReportMessage_%s", url);
    }

    @Override
    public void sendMessage(String stanza, String resLink, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // stanza and resLink are sent exactly as given, and both keys are present even when a
        // value is null.
        params.put("stanza", stanza);
        params.put("resLink", resLink);
        post(GlobalConfig.SERVER_URL + getReportUrl("sendMessage"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void messageList(long reportMessageId, int pageNo, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // Only a positive id is sent. With 0 or a negative id the "reportMessageId" key is left
        // out, so a call with (0, 3) sends only pageNo=3.
        if (reportMessageId > 0)
            params.put("reportMessageId", reportMessageId);
        params.put("pageNo", pageNo);
        post(GlobalConfig.SERVER_URL + getReportUrl("messageList"), params, new CustomRequestCallBack<ReportMessageListResp>(callBackHandler, ReportMessageListResp.class));
    }

    @Override
    public void closeReport(long reportMessageId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("reportOrderId", reportMessageId);
        post(GlobalConfig.SERVER_URL + getReportUrl("closeReport"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

}
