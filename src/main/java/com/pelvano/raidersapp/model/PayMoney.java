/*
 * Holds an amount and an int needPay value, read from JSON after the base parse and exposed
 * through getters and setters.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoney extends BaseItem{

    double payMoney;
    int needPay;

    public PayMoney() {
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        // optDouble returns NaN when payMoney is missing, and optInt returns 0 for a missing
        // needPay.
        payMoney=jsonObject.optDouble("payMoney");
        needPay=jsonObject.optInt("needPay");
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

}
