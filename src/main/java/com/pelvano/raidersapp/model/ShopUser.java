/*
 * Holds a user's profile and balance, filled either from JSON by initFromJson or directly by the
 * ten-argument constructor. The constructor leaves registTime unset, while initFromJson reads it
 * too.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopUser extends BaseItem {
    private static final long serialVersionUID = -2865264279491839725L;

    public long userId;
    public String mobile; // 手机号
    public String nickName;
    public String image;
    public int sex; // 性别，0未知，1男，2女
    public double money; // 余额（单位分）
    public int integral;//抽奖码
    public String verifyRealName;// 是否真实
    public int verify; // 1通过，0待审核，2驳回，3待添加
    public int userType; // 用户类型，1正常用户，2内部用户
    public String registTime;


    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        userId = ParseUtils.getJsonLong(jsonObject, "userId");
        // verifyRealName is a string, while verify is an int holding the states listed in its
        // field comment; the two are read separately.
        verifyRealName = ParseUtils.getJsonString(jsonObject, "verifyRealName");
        mobile = ParseUtils.getJsonString(jsonObject, "mobile");
        registTime=ParseUtils.getJsonString(jsonObject,"registTime");
        // money is parsed as a double; per the field comment it is in cents, so 1250 means 12.50
        // in the main unit.
        money = ParseUtils.getJsonDouble(jsonObject, "money");
        integral = ParseUtils.getJsonInt(jsonObject, "integral");
        verify = ParseUtils.getJsonInt(jsonObject, "verify");
        userType = ParseUtils.getJsonInt(jsonObject, "userType");
        nickName = ParseUtils.getJsonString(jsonObject, "nickName");
        image = ParseUtils.getJsonString(jsonObject, "image");
        sex = ParseUtils.getJsonInt(jsonObject, "sex");
    }

    /**
     * The argument order differs from the field order, with money and integral placed before
     * verifyRealName, so callers must follow this signature.
     */
    public ShopUser(long userId, String mobile, double money, int integral, String verifyRealName, int verify, int userType, String nickName, String image, int sex) {
        this.userId = userId;
        this.mobile = mobile;
        this.money = money;
        this.integral = integral;
        this.verifyRealName = verifyRealName;
        this.verify = verify;
        this.userType = userType;
        this.nickName = nickName;
        this.image = image;
        this.sex = sex;
    }

    public ShopUser() {
    }
}
