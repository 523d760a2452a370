/*
 * Holds the one xUtils HttpUtils client shared by every DAO subclass, plus the common post routine
 * they call. post stamps each request with device, app version, user id and session id, then sends
 * everything as form body fields.
 */
package com.pelvano.raidersapp.dao.impl;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.application.RaidersApplication;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;

import java.util.Iterator;
import java.util.Map;

public class BaseDaoImpl {

    protected static HttpUtils httpClient;

    static {
        // Runs once, when the class loads. 20 * 1000 ms gives a 20-second connect limit through
        // the constructor and a 20-second socket limit, and reply text is read as UTF-8.
        if (httpClient == null) {
            httpClient = new HttpUtils(20 * 1000);
            httpClient.configSoTimeout(20 * 1000);
            httpClient.configResponseTextCharset("UTF-8");
        }
    }

    protected <T> void post(String url, Map<Object, Object> map, CustomRequestCallBack<T> callBack) {
        map.put("pfDevice", "Android");
        // versionName must parse as a float: "1.2" is sent as 1.2, while "1.2.3" makes
        // Float.valueOf throw NumberFormatException before anything is sent.
        map.put("pfAppVersion", Float.valueOf(RaidersApplication.versionName));
        map.put("userId", BaseActivity.userId);
        map.put("sessionId", BaseActivity.sessionId);
        RequestParams params = new RequestParams();
        Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
        // Builds url? followed by key& for each entry, in HashMap order. For keys a and b it reads
        // url?a&b&, and the substring below trims the final &.
        String paramsStr = url + "?";
        while(iterator.hasNext()){
            Map.Entry<Object, Object> me = iterator.next();
            // only parameter names are logged, values may hold passwords or the session id
            paramsStr = paramsStr + me.getKey() + "&";
            params.addBodyParameter(me.getKey() + "", me.getValue() + "");
        }
        Log.d("CallBackHandler", paramsStr.substring(0, paramsStr.length() - 1));
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        // params already holds its own text copies of the values, so the request is unaffected,
        // but the caller's map comes back empty.
        map.clear();
    }

}
