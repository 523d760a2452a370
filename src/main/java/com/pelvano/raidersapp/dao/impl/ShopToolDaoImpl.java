/*
 * Wraps the shop tool endpoints (rank info, banners, monthly statistics, rank submission, app
 * links, share info, delivery companies, version check and several configuration lookups) and adds
 * a file download. Every method except downloadFile posts a fresh map to GlobalConfig.SERVER_URL
 * plus a getToolUrl path and delivers the reply through a CustomRequestCallBack typed for that
 * endpoint. Methods without arguments still pass an empty map. downloadFile does not use post: it
 * calls the inherited httpClient with its own RequestCallBack and reports either a file path or a
 * fixed error code to the handler.
 */
package com.pelvano.raidersapp.dao.impl;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopToolDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.AboutItemListResponse;
import com.pelvano.raidersapp.response.CheckVersionResponse;
import com.pelvano.raidersapp.response.CommonInfoResp;
import com.pelvano.raidersapp.response.DataDetailResponse;
import com.pelvano.raidersapp.response.DataStatisticsResponse;
import com.pelvano.raidersapp.response.DeliveryCorpListResponse;
import com.pelvano.raidersapp.response.FunctionSwitchResp;
import com.pelvano.raidersapp.response.HostConfigResp;
import com.pelvano.raidersapp.response.PayConfigResponse;
import com.pelvano.raidersapp.response.ShareInfoResponse;
import com.pelvano.raidersapp.response.ShopRankResponse;
import com.pelvano.raidersapp.response.SystemImagesResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShopToolDaoImpl extends BaseDaoImpl implements ShopToolDao {

    /**
     * Appends the action name to the fixed prefix, e.g. "checkVersion" becomes
     * "shopapi/ShopTool_checkVersion". No slash is inserted when this is joined to SERVER_URL.
     */
    private String getToolUrl(String url) {
        return String.format("shopapi/ShopTool_%s", url);
    }

    @Override
    public void shopRankInfo(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("shopRankInfo"), params, new CustomRequestCallBack<ShopRankResponse>(callBackHandler, ShopRankResponse.class));
    }

    @Override
    public void shopBannerList(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("shopBannerList"), params,
                new CustomRequestCallBack<SystemImagesResponse>(callBackHandler, SystemImagesResponse.class));
    }

    @Override
    public void shopVisitor(String visitMonth, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // visitMonth is passed through unformatted, so any format the server expects must already
        // be applied by the caller. pageNo and row are fixed strings, so every request asks for
        // page "1" with row "31".
        params.put("visitMonth", visitMonth);
        params.put("pageNo", "1");
        params.put("row", "31");
        post(GlobalConfig.SERVER_URL + getToolUrl("shopVisitor"), params,
                new CustomRequestCallBack<DataDetailResponse>(callBackHandler, DataDetailResponse.class));
    }

    @Override
    public void shopOrderMoneyCount(String visitMonth, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // Sends the same three fields as shopVisitor; only the action name differs, and the reply
        // is again a DataDetailResponse.
        params.put("visitMonth", visitMonth);
        params.put("pageNo", "1");
        params.put("row", "31");
        post(GlobalConfig.SERVER_URL + getToolUrl("shopOrderMoneyCount"), params,
                new CustomRequestCallBack<DataDetailResponse>(callBackHandler, DataDetailResponse.class));
    }

    @Override
    public void shopOrderCount(String visitMonth, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // Sends the same fixed paging as the other two statistics calls, so changing the row or
        // page value means editing all three methods.
        params.put("visitMonth", visitMonth);
        params.put("pageNo", "1");
        params.put("row", "31");
        post(GlobalConfig.SERVER_URL + getToolUrl("shopOrderCount"), params,
                new CustomRequestCallBack<DataDetailResponse>(callBackHandler, DataDetailResponse.class));
    }

    @Override
    public void publishShopRank(String shopName, int isPersonal, String realName, String identityNum, String company, String licenseNum, String personalImage,
            String licenseImage, String identityFrontImage, String identityBackImage,
            CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("shopName", shopName);
        // isPersonal is boxed to Integer and always sent. The identity fields that follow are
        // always sent too, even when null.
        params.put("isPersonal", isPersonal);
        params.put("realName", realName);
        params.put("identityNum", identityNum);
        params.put("personalImage", personalImage);
        params.put("identityFrontImage", identityFrontImage);
        params.put("identityBackImage", identityBackImage);
        // The three company fields are added only when isPersonal equals exactly 1. For any other
        // value, such as 0 or 2, those keys are absent and the company, licenseNum and
        // licenseImage arguments are ignored.
        if (isPersonal == 1) {
            params.put("company", company);
            params.put("licenseNum", licenseNum);
            params.put("licenseImage", licenseImage);
        }
        post(GlobalConfig.SERVER_URL + getToolUrl("publishShopRank"), params,
                new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void appLinkList(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("appLinkList"), params,
                new CustomRequestCallBack<AboutItemListResponse>(callBackHandler, AboutItemListResponse.class));
    }

    @Override
    public void shareInfo(int shareTypeId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // shareTypeId is a primitive int, so a number is always sent. The reply is typed as
        // ShareInfoResponse.
        params.put("shareTypeId", shareTypeId);
        post(GlobalConfig.SERVER_URL + getToolUrl("shareInfo"), params,
                new CustomRequestCallBack<ShareInfoResponse>(callBackHandler, ShareInfoResponse.class));
    }

    @Override
    public void shopDataCount(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("shopDataCount"), params,
                new CustomRequestCallBack<DataStatisticsResponse>(callBackHandler, DataStatisticsResponse.class));
    }

    @Override
    public void deliveryCorpList(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("deliveryCorpList"), params,
                new CustomRequestCallBack<DeliveryCorpListResponse>(callBackHandler, DeliveryCorpListResponse.class));
    }

    @Override
    public void checkVersion(String version, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // version is sent as given, and "model" is always the fixed string "7" whatever version is
        // passed.
        params.put("version", version);
        params.put("model", "7");
        post(GlobalConfig.SERVER_URL + getToolUrl("checkVersion"), params,
                new CustomRequestCallBack<CheckVersionResponse>(callBackHandler, CheckVersionResponse.class));
    }

    @Override
    public void usePayConfig(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // This call and the three that follow take no arguments and differ only in the action name
        // and the response class the handler receives.
        post(GlobalConfig.SERVER_URL + getToolUrl("usePayConfig"), params,
                new CustomRequestCallBack<PayConfigResponse>(callBackHandler, PayConfigResponse.class));
    }

    @Override
    public void hostConfigs(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("hostConfigs"), params,
                new CustomRequestCallBack<HostConfigResp>(callBackHandler, HostConfigResp.class));
    }

    @Override
    public void functionSwitch(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("functionSwitch"), params,
                new CustomRequestCallBack<FunctionSwitchResp>(callBackHandler, FunctionSwitchResp.class));
    }

    @Override
    public void staticCommonInfo(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getToolUrl("staticCommonInfo"), params,
                new CustomRequestCallBack<CommonInfoResp>(callBackHandler, CommonInfoResp.class));
    }

    @Override
    public void downloadFile(String url, String srcPath, final CallBackHandler callBackHandler) {
        // This anonymous callback carries the download library's result to the Android handler.
        // The result bypasses CustomRequestCallBack, so it is never turned into a response object.
        RequestCallBack<File> callBack = new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> file) {
                // obtainMessage binds the message to this handler, so sendMessage delivers it back
                // to the same handler. The message carries OK in what and the downloaded file's
                // absolute path, as a String, in obj.
                Message message = callBackHandler.obtainMessage();
                message.what = CallBackHandler.OK;
                message.obj = file.result.getAbsolutePath();
                callBackHandler.sendMessage(message);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only SERVER_ERROR is sent, with obj left null. The exception and msg
                // are dropped, so the handler cannot tell one failure cause from another.
                callBackHandler.sendEmptyMessage(CallBackHandler.SERVER_ERROR);
            }

            // Progress is not forwarded to the handler; it only ever sees the final success or
            // failure message.
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
        };

        // srcPath is passed to the library's download call as the local target, and the saved
        // file's path comes back through onSuccess.
        httpClient.download(url, srcPath, callBack);
    }
}
