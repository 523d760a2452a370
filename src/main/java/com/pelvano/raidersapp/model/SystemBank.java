/*
 * Holds one bank entry with a name, a type and a logo, read from JSON after the base parse, with
 * id read again from the same object.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemBank extends BaseItem {
    private static final long serialVersionUID = -3724965376892309954L;

    public String bankName;
    public int bankType;
    public String bankLogo;

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        id = ParseUtils.getJsonLong(jsonObject,"id");

        // These keys match the bankType and bankLogo fields of MyBank, whose parser does not read
        // them.
        bankType = ParseUtils.getJsonInt(jsonObject, "bankType");
        bankLogo = ParseUtils.getJsonString(jsonObject, "bankLogo");
        bankName = ParseUtils.getJsonString(jsonObject, "bankName");


    }
}
