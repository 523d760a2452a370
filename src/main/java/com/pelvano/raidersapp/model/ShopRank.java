/*
 * Holds one shop's review record, parsed from JSON after the base parse. Most image and text
 * fields pass through replace("null", ""), so a null sent by the server shows as an empty string.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopRank extends BaseItem {
    public static final long serialVersionUID = -7752328228966461341L;

    public long shopId;
    public String shopName;
    public int isPersonal;  //是否个人： 1是， 0否'
    /**
     * realName, createDate and modifyDate start as empty strings, and isChecked starts at 0, so
     * they have values before initFromJson runs.
     */
    public String realName = ""; //真实姓名
    public String identityNum; // 认证号码
    public String company; //公司名称
    public String licenseNum;//营业执照
    public String personalImage;//个人近照
    public String licenseImage;//营业执照
    public String identityFrontImage;   //身份证正面
    public String identityBackImage; //身份证反面
    public int isChecked = 0 ; //是否经过审核
    public String mark; //审核拒绝理由
    public String createDate = "";  //  创建时间
    public String modifyDate = "";  //  修改时间


    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        id = ParseUtils.getJsonLong(jsonObject,"id");
        // shopId is read with the int getter and widened into the long field.
        shopId = ParseUtils.getJsonInt(jsonObject,"shopId");
        shopName = ParseUtils.getJsonString(jsonObject,"shopName");
        isPersonal = ParseUtils.getJsonInt(jsonObject,"isPersonal");
        // shopName, realName, identityNum, createDate and modifyDate are stored as read, without
        // the "null" stripping applied to the other text fields.
        realName = ParseUtils.getJsonString(jsonObject,"realName");
        identityNum = ParseUtils.getJsonString(jsonObject,"identityNum");
        // A value of "null" becomes an empty string; replace acts on every occurrence of that
        // substring, not only on the whole value.
        company = ParseUtils.getJsonString(jsonObject,"company").replace("null", "");
        licenseNum = ParseUtils.getJsonString(jsonObject,"licenseNum").replace("null", "");
        personalImage = ParseUtils.getJsonString(jsonObject,"personalImage").replace("null", "");
        licenseImage = ParseUtils.getJsonString(jsonObject,"licenseImage").replace("null", "");
        identityFrontImage = ParseUtils.getJsonString(jsonObject,"identityFrontImage").replace("null", "");
        identityBackImage = ParseUtils.getJsonString(jsonObject,"identityBackImage").replace("null", "");
        createDate = ParseUtils.getJsonString(jsonObject,"createDate");
        modifyDate = ParseUtils.getJsonString(jsonObject,"modifyDate");
        isChecked = ParseUtils.getJsonInt(jsonObject,"isChecked");
        mark=ParseUtils.getJsonString(jsonObject,"mark").replace("null", "");

    }

}
