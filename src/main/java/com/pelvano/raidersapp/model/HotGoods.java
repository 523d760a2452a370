/*
 * Maps one goods record from JSON onto public fields through ParseUtils getters, covering the
 * goods, its counts and the fields of a user's record. initFromJson runs the base parse first and
 * then overwrites id from the same object.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HotGoods extends BaseItem {
    private static final long serialVersionUID = -8031518983656857544L;
    public long shopId;
    public long goodsId;
    public String goodsName;
    public String goodsImage;
    public int qishu;
    public int zoqishu;
    public int zongcishu;
    public int shengyucishu;
    public int yicanyucishu;
    public int isOver;
    /**
     * Not filled by initFromJson, so it stays 0 unless other code assigns it.
     */
    public int goucishu;//自己购买次数
    public String userInfo;
    /**
     * Also not read by initFromJson, so it keeps its default of 0 unless set elsewhere.
     */
    public int canDelete;//0不可删除 1可以删除

    //个人享记录
    public long userId;
    public String q_code;
    public String q_content;
    public String q_counttime;
    public String q_end_time;
    public long goRecordId;

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);

        // id is read again after super.initFromJson, so the value under the "id" key is the one
        // the object keeps.
        id = ParseUtils.getJsonLong(jsonObject, "id");
        shopId = ParseUtils.getJsonLong(jsonObject, "shopId");
        goodsId = ParseUtils.getJsonLong(jsonObject, "goodsId");
        goodsName = ParseUtils.getJsonString(jsonObject, "goodsName");
        goodsImage = ParseUtils.getJsonString(jsonObject, "goodsImage");
        qishu = ParseUtils.getJsonInt(jsonObject, "qishu");
        zoqishu = ParseUtils.getJsonInt(jsonObject, "zoqishu");
        zongcishu = ParseUtils.getJsonInt(jsonObject, "zongcishu");
        shengyucishu = ParseUtils.getJsonInt(jsonObject, "shengyucishu");
        yicanyucishu = ParseUtils.getJsonInt(jsonObject, "yicanyucishu");
        // isOver is kept as a raw int and is not mapped to a boolean here.
        isOver = ParseUtils.getJsonInt(jsonObject, "isOver");
        userInfo = ParseUtils.getJsonString(jsonObject, "userInfo");
        // userId and the q_ fields come from the same flat object as the goods fields; no nested
        // object is read.
        userId = ParseUtils.getJsonLong(jsonObject, "userId");
        goRecordId = ParseUtils.getJsonLong(jsonObject, "goRecordId");
        q_code = ParseUtils.getJsonString(jsonObject, "q_code");
        q_content = ParseUtils.getJsonString(jsonObject, "q_content");
        q_counttime = ParseUtils.getJsonString(jsonObject, "q_counttime");
        q_end_time = ParseUtils.getJsonString(jsonObject, "q_end_time");

    }
}
