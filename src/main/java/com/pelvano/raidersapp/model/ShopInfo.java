/*
 * Holds one shop's profile, filled either from JSON by initFromJson or directly through the
 * ten-argument constructor. The constructor leaves modifyDate unset, while initFromJson reads it
 * along with the rest.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo extends BaseItem {
    private static final long serialVersionUID = 7209211195280071725L;

    public long shopId;
    public String name;
    public String image;
    public String images;
    public String addr;
    public String phone;
    public String introduce;
    public String qq;
    public String weixin;
    public String modifyDate;
    public int verify;

    public ShopInfo() {
    }

    /**
     * The shopId parameter is a boxed Long unboxed into a long field, so passing null throws a
     * NullPointerException.
     */
    public ShopInfo(Long shopId, String name, String addr, String image, String images, String phone, String introduce, String weixin, String qq, int verify) {
        this.shopId = shopId;
        this.name = name;
        this.addr = addr;
        this.image = image;
        this.images = images;
        this.phone = phone;
        this.introduce = introduce;
        this.weixin = weixin;
        this.qq = qq;
        this.verify = verify;
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        shopId = ParseUtils.getJsonLong(jsonObject, "shopId");
        name = ParseUtils.getJsonString(jsonObject, "name");
        image = ParseUtils.getJsonString(jsonObject, "image");
        // images is kept as a single string and is not split here.
        images = ParseUtils.getJsonString(jsonObject, "images");
        addr = ParseUtils.getJsonString(jsonObject, "addr");
        phone = ParseUtils.getJsonString(jsonObject, "phone");
        introduce = ParseUtils.getJsonString(jsonObject, "introduce");
        // replace removes every occurrence of the text "null", so a JSON null read back as "null"
        // becomes an empty string; the same substring is also stripped from inside a longer value.
        qq = ParseUtils.getJsonString(jsonObject, "qq").replace("null", "");
        weixin = ParseUtils.getJsonString(jsonObject, "weixin").replace("null", "");
        modifyDate = ParseUtils.getJsonString(jsonObject, "modifyDate").replace("null", "");
        verify = ParseUtils.getJsonInt(jsonObject, "verify");
    }
}
