/*
 * Wraps the shop login, registration, logout and password-recovery endpoints as asynchronous POST
 * calls. Each public method packs its arguments into a fresh map under the server's field names.
 * It builds the URL from GlobalConfig.SERVER_URL plus a path from getLoginUrl or
 * getImageCaptcaUrl, and hands the caller's CallBackHandler to a CustomRequestCallBack together
 * with the response class expected for that endpoint. No method returns a value or keeps state
 * between calls, so results reach the caller only through the handler. registCaptcha and
 * findPassCaptcha each send an image captcha token and code alongside the mobile number or user
 * name.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopLoginDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.ImageCaptchaResponse;
import com.pelvano.raidersapp.response.UserInfoResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopLoginDaoImpl extends BaseDaoImpl implements ShopLoginDao {

    /**
     * Appends the action name after the fixed prefix, so "login" becomes
     * "shopapi/ShopLogin_login". No leading slash is added, so the join with SERVER_URL relies on
     * that base already ending in whatever separator the server needs.
     */
    private String getLoginUrl(String url) {
        return String.format("shopapi/ShopLogin_%s", url);
    }

    /**
     * Uses the same pattern under a second prefix: "findImageCaptcha" becomes
     * "shopapi/ImageCaptca_findImageCaptcha". The prefix text is part of the requested URL, so
     * changing its spelling changes the path that is called.
     */
    private String getImageCaptcaUrl(String url) {
        return String.format("shopapi/ImageCaptca_%s", url);
    }

    @Override
    public void registCaptcha(String mobile, String imageCaptchaToken, String imageCaptchaCode, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("mobile", mobile);
        params.put("imageCaptchaToken", imageCaptchaToken);
        params.put("imageCaptchaCode", imageCaptchaCode);
        // The reply is read as a plain CommonResponse, so the handler learns only the outcome of
        // the request and gets no captcha data back.
        post(GlobalConfig.SERVER_URL + getLoginUrl("registCaptcha"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void regist(String username, String password, String mobile, String captcha, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // Keys use the server's casing, "userName" and "passWord", not the Java parameter names.
        // Renaming a key changes the field the server receives.
        params.put("userName", username);
        params.put("passWord", password);
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        post(GlobalConfig.SERVER_URL + getLoginUrl("regist"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void login(String userName, String password, String device, String deviceSysVersion, String deviceCode, String channelId, int usePl, String appVersion, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("userName", userName);
        params.put("passWord", password);
        params.put("device", device);
        params.put("deviceSysVersion", deviceSysVersion);
        params.put("deviceCode", deviceCode);
        params.put("channelId", channelId);
        // Every argument is put into the map even when it is null, so the map always holds all
        // eight keys; how post sends a null value is left to post. usePl is an int and is boxed to
        // Integer.
        params.put("usePl", usePl);
        params.put("appVersion", appVersion);
        // login is the only call in this class whose reply is typed as UserInfoResponse. The
        // others use CommonResponse or, for findImageCaptcha, ImageCaptchaResponse.
        post(GlobalConfig.SERVER_URL + getLoginUrl("login"), params, new CustomRequestCallBack<UserInfoResponse>(callBackHandler, UserInfoResponse.class));

    }

    @Override
    public void loginOut(CallBackHandler callBackHandler) {
        // loginOut sends no fields, but an empty map is still passed rather than null, so post
        // always receives a map.
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getLoginUrl("loginOut"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));

    }

    @Override
    public void findImageCaptcha(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getImageCaptcaUrl("findImageCaptcha"), params, new CustomRequestCallBack<ImageCaptchaResponse>(callBackHandler, ImageCaptchaResponse.class));
    }

    @Override
    public void findPassCaptcha(String userName, String imageCaptchaToken, String imageCaptchaCode, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("userName", userName);
        params.put("imageCaptchaToken", imageCaptchaToken);
        params.put("imageCaptchaCode", imageCaptchaCode);
        post(GlobalConfig.SERVER_URL + getLoginUrl("findPassCaptcha"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void findPassWord(String userName, String passWord, String captcha, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("userName", userName);
        // findPassWord sends the new password with only the "captcha" field. Unlike
        // findPassCaptcha, it carries no image captcha token or code.
        params.put("passWord", passWord);
        params.put("captcha", captcha);
        post(GlobalConfig.SERVER_URL + getLoginUrl("findPassWord"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

}
