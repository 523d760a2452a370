/*
 * Holds twelve int values, one per JSON key of the same name, each read through ParseUtils after
 * the base parse. The fields are independent of one another, and the class holds no logic beyond
 * this copying.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfig extends BaseItem {
    private static final long serialVersionUID = -748752064911342518L;

    /**
     * The values are kept as raw ints, and this class does not interpret them.
     */
    public int alipayFast;
    public int alipayWap;
    public int wxpayJs;
    public int wxpayNative;
    public int unionpayWap;
    public int wangpayWap;
    public int baifubaoSdk;
    public int baifubaoWap;
    public int jdpayWap;
    public int cibpayWap;
    public int cibpaySdk;
    public int walletpay;

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        // Each field name matches its JSON key exactly, so adding an entry means adding a field
        // and a matching read here.
        alipayFast = ParseUtils.getJsonInt(jsonObject, "alipayFast");
        alipayWap = ParseUtils.getJsonInt(jsonObject, "alipayWap");
        wxpayJs = ParseUtils.getJsonInt(jsonObject, "wxpayJs");
        wxpayNative = ParseUtils.getJsonInt(jsonObject, "wxpayNative");
        unionpayWap = ParseUtils.getJsonInt(jsonObject, "unionpayWap");
        wangpayWap = ParseUtils.getJsonInt(jsonObject, "wangpayWap");
        baifubaoSdk = ParseUtils.getJsonInt(jsonObject, "baifubaoSdk");
        baifubaoWap = ParseUtils.getJsonInt(jsonObject, "baifubaoWap");
        jdpayWap = ParseUtils.getJsonInt(jsonObject, "jdpayWap");
        cibpayWap = ParseUtils.getJsonInt(jsonObject, "cibpayWap");
        cibpaySdk = ParseUtils.getJsonInt(jsonObject, "cibpaySdk");
        walletpay = ParseUtils.getJsonInt(jsonObject, "walletpay");

    }
}
