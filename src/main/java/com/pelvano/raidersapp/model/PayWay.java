/*
 * Describes one payment option read from JSON, where logoType decides whether logoCode or logoUrl
 * is meaningful, as the field comments state. initFromJson reads every key with the org.json opt
 * getters, and the getters and setters expose the values. TranOrder builds its list of these, one
 * for each element of its payWays array.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWay extends BaseItem {
    int logoType;//支付方式图片类型，1本地图片，2第三方图片
    int logoCode;//logoType=1时，该字段为本地图片资源索引，logoType=2时，该字段无效
    String logoUrl;//logoType=2时，为图片url，logoType=1时无效
    String name;//支付方式名
    int payType;//支付类型
    int payInterfaceCode;//支付接口
    String payInterfaceUrl;//支付接口为充值卡、银行卡充值时，为接口类型；其他情况无效
    String explain;//支付方式说明

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        // Missing keys become 0 for the int fields and an empty string for the string fields,
        // because the opt getters do not throw for absent keys.
        logoType=jsonObject.optInt("logoType");
        logoCode=jsonObject.optInt("logoCode");
        // logoUrl is read even when logoType is 1, so callers must check logoType before they use
        // it.
        logoUrl=jsonObject.optString("logoUrl");
        name=jsonObject.optString("name");
        payType=jsonObject.optInt("payType");
        payInterfaceCode=jsonObject.optInt("payInterfaceCode");
        payInterfaceUrl=jsonObject.optString("payInterfaceUrl");
        explain=jsonObject.optString("explain");
    }

    public int getLogoType() {
        return logoType;
    }

    public void setLogoType(int logoType) {
        this.logoType = logoType;
    }

    public int getLogoCode() {
        return logoCode;
    }

    public void setLogoCode(int logoCode) {
        this.logoCode = logoCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayInterfaceCode() {
        return payInterfaceCode;
    }

    public void setPayInterfaceCode(int payInterfaceCode) {
        this.payInterfaceCode = payInterfaceCode;
    }

    public String getPayInterfaceUrl() {
        return payInterfaceUrl;
    }

    public void setPayInterfaceUrl(String payInterfaceUrl) {
        this.payInterfaceUrl = payInterfaceUrl;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
