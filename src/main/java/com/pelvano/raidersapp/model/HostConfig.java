/*
 * Holds three host strings read from JSON. initFromJson lets the base class parse first, then
 * reads resHost, shopHost and webHost, and the getters and setters expose them afterwards.
 */
package com.pelvano.raidersapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HostConfig extends BaseItem {
    String resHost;
    String shopHost;
    String webHost;

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        // optString gives an empty string rather than null for an absent key, so a missing host
        // reads back as "".
        resHost = jsonObject.optString("resHost");
        shopHost = jsonObject.optString("shopHost");
        webHost = jsonObject.optString("webHost");

    }
    public HostConfig() {
    }

    public String getResHost() {
        return resHost;
    }

    public void setResHost(String resHost) {
        this.resHost = resHost;
    }

    public String getShopHost() {
        return shopHost;
    }

    public void setShopHost(String shopHost) {
        this.shopHost = shopHost;
    }

    public String getWebHost() {
        return webHost;
    }

    public void setWebHost(String webHost) {
        this.webHost = webHost;
    }
}
