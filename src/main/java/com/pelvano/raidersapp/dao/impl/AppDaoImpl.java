/*
 * Sends five server calls for the personal app. Each method fills a fresh parameter map, adds the
 * endpoint name to the shopapi/PersonApp_ prefix under GlobalConfig.SERVER_URL, and passes both to
 * the inherited post. That post adds the session fields and sends the request. The caller's
 * handler and the response class for that endpoint are wrapped in a CustomRequestCallBack, which
 * is the request's callback. No state is kept between calls.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.AppDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.AppPersonResponse;
import com.pelvano.raidersapp.response.AppStatusResponse;
import com.pelvano.raidersapp.response.BuildAppResp;
import com.pelvano.raidersapp.response.PayMoneyResp;
import com.pelvano.raidersapp.response.TranOrderResponse;

import java.util.HashMap;
import java.util.Map;

public class AppDaoImpl extends BaseDaoImpl implements AppDao {

    /**
     * Builds only the relative path, and callers put GlobalConfig.SERVER_URL in front of it:
     * "buildApp" becomes shopapi/PersonApp_buildApp.
     */
    private String getServiceUrl(String url){
        return String.format("shopapi/PersonApp_%s", url);
    }

    @Override
    public void appPersonManageList(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // The category is always sent as 2, here and in appPersonStatus; no caller value can
        // change it.
        map.put("appCategory", 2);
        this.post(GlobalConfig.SERVER_URL + getServiceUrl("appPersonManageList") , map,
                new CustomRequestCallBack<>(handler, AppPersonResponse.class));
    }

    @Override
    public void appPersonStatus(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("appCategory", 2);
        this.post(GlobalConfig.SERVER_URL + getServiceUrl("appPersonStatus") , map,
                new CustomRequestCallBack<>(handler, AppStatusResponse.class));
    }

    @Override
    public void checkBuildAppPayMoney(long appPersonShopManageId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("appPersonShopManageId", appPersonShopManageId);
        // The endpoint is buildAppPayMoney even though the method is named checkBuildAppPayMoney;
        // the reply class is PayMoneyResp.
        this.post(GlobalConfig.SERVER_URL + getServiceUrl("buildAppPayMoney") , map,
                new CustomRequestCallBack<>(handler, PayMoneyResp.class));
    }

    @Override
    public void buildApp(long appManageId, String appName, String appLogo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // post turns each value into text by concatenation, so a null appName or appLogo arrives
        // as the word null rather than being left out.
        map.put("appManageId", appManageId);
        map.put("appName", appName);
        map.put("appLogo", appLogo);
        this.post(GlobalConfig.SERVER_URL + getServiceUrl("buildApp") , map,
                new CustomRequestCallBack<>(handler, BuildAppResp.class));
    }

    @Override
    public void payBuildApp(long appQueueId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("appQueueId", appQueueId);
        this.post(GlobalConfig.SERVER_URL + getServiceUrl("payBuildApp") , map,
                new CustomRequestCallBack<>(handler, TranOrderResponse.class));
    }
}
