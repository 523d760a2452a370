/*
 * Calls the shop profile endpoints under shopapi/Shop_ through the inherited post, and uploads
 * images directly through the shared httpClient. Profile reads send only the common session
 * fields, and the update methods put each given field in the map. uploadImage checks the file
 * first; a missing file is reported to the handler with no network call.
 */
package com.pelvano.raidersapp.dao.impl;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.DataStatisticsResponse;
import com.pelvano.raidersapp.response.ResourcesUrlResponse;
import com.pelvano.raidersapp.response.ShopInfoResponse;
import com.pelvano.raidersapp.response.ShopUserResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShopDaoImpl extends BaseDaoImpl implements ShopDao {

    private String getShopUrl(String url) {
        return String.format("shopapi/Shop_%s", url);
    }

    @Override
    public void shopInfo(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // An empty map is enough here: post adds pfDevice, pfAppVersion, userId and sessionId, and
        // these are the only fields sent.
        post(GlobalConfig.SERVER_URL + getShopUrl("shopInfo"), map,
                new CustomRequestCallBack<>(handler, ShopInfoResponse.class));
    }

    @Override
    public void userInfo(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        post(GlobalConfig.SERVER_URL + getShopUrl("userInfo"), map,
                new CustomRequestCallBack<>(handler, ShopUserResponse.class));
    }

    @Override
    public void modifyShopInfo(String name, String addr, String image, String phone, String introduce, String weixin, String qq, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // All seven keys are always sent, and a null argument arrives as the text null instead of
        // being omitted. The reply class is DataStatisticsResponse, not CommonResponse.
        map.put("name", name);
        map.put("addr", addr);
        map.put("image", image);
        map.put("phone", phone);
        map.put("introduce", introduce);
        map.put("weixin", weixin);
        map.put("qq", qq);
        post(GlobalConfig.SERVER_URL + getShopUrl("modifyShopInfo"), map,
                new CustomRequestCallBack<>(handler, DataStatisticsResponse.class));
    }

    @Override
    public void modifyShopImages(String images, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("images", images);
        post(GlobalConfig.SERVER_URL + getShopUrl("modifyShopImages"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void modifyPassWord(String password, String newPassword, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // The current password goes in the same form body as the new one.
        map.put("password", password);
        map.put("newPassword", newPassword);
        post(GlobalConfig.SERVER_URL + getShopUrl("modifyPassWord"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void uploadImage(int isCutImage, int isCompre, File file, CallBackHandler handler) {
        // A null reference and a path with nothing on disk both take the else branch, so neither
        // makes a request.
        if(file != null && file.exists()) {
            // This bypasses post: the File goes in as a body part, and pfDevice, pfAppVersion,
            // userId and sessionId are not added, nor is anything logged.
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", file);
            params.addBodyParameter("isCompre", String.valueOf(isCompre));
            params.addBodyParameter("isCutImage", String.valueOf(isCutImage));
            // The upload goes to GlobalConfig.SERVER_IMAGE instead of SERVER_URL, and both flags
            // are sent as text, so isCompre 1 becomes "1".
            httpClient.send(HttpRequest.HttpMethod.POST, GlobalConfig.SERVER_IMAGE + "YmUpload_image", params,
                    new CustomRequestCallBack(handler, ResourcesUrlResponse.class));
        }else{
            // The caller learns that the file is missing only through this FILE_NOT_EXITS message
            // on its handler.
            handler.sendEmptyMessage(CallBackHandler.FILE_NOT_EXITS);
        }
    }

}
