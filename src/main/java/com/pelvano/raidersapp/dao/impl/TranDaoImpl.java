/*
 * Requests payment of an existing transaction order through one of five ShopPay actions. Every
 * method sends the same single field, "tranOrderId", filled from payWorkId. The methods differ
 * only in the server path and the response class passed to CustomRequestCallBack: wxpayAppPayTran
 * and cibWxpayAppPayTran both yield WXPayResponse, alipayFastPayTran yields AlipayInfoResponse,
 * baifubaoPayTran yields BaiduPayInfoResp, and walletPayTran yields a plain CommonResponse. Three
 * paths are constants and two are inline literals.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.TranDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.AlipayInfoResponse;
import com.pelvano.raidersapp.response.BaiduPayInfoResp;
import com.pelvano.raidersapp.response.WXPayResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class TranDaoImpl extends BaseDaoImpl implements TranDao {

    /**
     * These constants are complete paths rather than action names, and each is appended directly
     * to SERVER_URL.
     */
    private static final String API_PAY_WXPAYAPPPAYTRAN = "shopapi/ShopPay_wxpayAppPayTran";
    private static final String API_PAY_ALIPAYFASTPAYTRAN = "shopapi/ShopPay_alipayFastPayTran";
    /**
     * The constant's name ends in FASTPAYTRAN, but its value is "shopapi/ShopPay_walletPayTran";
     * the value decides which endpoint is called.
     */
    private static final String API_PAY_WALLETPAYFASTPAYTRAN = "shopapi/ShopPay_walletPayTran";

    @Override
    public void wxpayAppPayTran(String payWorkId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The argument is named payWorkId but is sent under the key "tranOrderId", so whatever the
        // caller passes reaches the server as the transaction order id.
        params.put("tranOrderId", payWorkId);
        post(GlobalConfig.SERVER_URL + API_PAY_WXPAYAPPPAYTRAN, params, new CustomRequestCallBack<WXPayResponse>(callBackHandler, WXPayResponse.class));
    }

    @Override
    public void alipayFastPayTran(String payWorkId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("tranOrderId", payWorkId);
        post(GlobalConfig.SERVER_URL + API_PAY_ALIPAYFASTPAYTRAN, params, new CustomRequestCallBack<AlipayInfoResponse>(callBackHandler, AlipayInfoResponse.class));
    }

    @Override
    public void walletPayTran(String payWorkId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("tranOrderId", payWorkId);
        // Wallet payment returns only a CommonResponse, so the handler gets an outcome but no
        // channel-specific payment data.
        post(GlobalConfig.SERVER_URL + API_PAY_WALLETPAYFASTPAYTRAN, params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void cibWxpayAppPayTran(String payWorkId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("tranOrderId", payWorkId);
        // The path is written inline instead of as a constant, so a change to the ShopPay_ prefix
        // must also be made here and in baifubaoPayTran.
        post(GlobalConfig.SERVER_URL + "shopapi/ShopPay_cibWxpayAppPayTran", params, new CustomRequestCallBack<WXPayResponse>(callBackHandler, WXPayResponse.class));
    }

    @Override
    public void baifubaoPayTran(String payWorkId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("tranOrderId", payWorkId);
        post(GlobalConfig.SERVER_URL + "shopapi/ShopPay_baifubaoPayTran", params, new CustomRequestCallBack<BaiduPayInfoResp>(callBackHandler, BaiduPayInfoResp.class));
    }

}
