/*
 * Holds one bank account entry parsed from JSON. The string fields start as empty strings, so they
 * are non-null before initFromJson runs.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBank extends BaseItem {
    private static final long serialVersionUID = -8690246420369834640L;

    public long userId;      // 用户Id
    public String bankName = "";    // 银行名称
    public String openAccountLocation = "";   // 开户行
    public String accountNo = "";   // 银行帐号
    public String accountPerson = "";  //户主
    public int bankType;//银行卡类型
    public String bankLogo;//银行logo

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        // id is re-read after the base parse, so the value under the "id" key wins.
        id = ParseUtils.getJsonLong(jsonObject, "id");
        userId = ParseUtils.getJsonLong(jsonObject, "userId");
        bankName = ParseUtils.getJsonString(jsonObject, "bankName");
        openAccountLocation = ParseUtils.getJsonString(jsonObject, "openAccountLocation");
        accountNo = ParseUtils.getJsonString(jsonObject, "accountNo");
        // bankType and bankLogo are not read here, so after parsing they keep 0 and null unless
        // set elsewhere.
        accountPerson = ParseUtils.getJsonString(jsonObject, "accountPerson");
    }
}
