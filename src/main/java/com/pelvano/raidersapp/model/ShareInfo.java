/*
 * Holds a share text, a title, a host and two int ids, read from JSON through ParseUtils after the
 * base parse.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo extends BaseItem {
    private static final long serialVersionUID = 8416605736536572225L;

    public int shareTypeId;
    public int sharetextId;
    public String text;
    public String title;
    public String shareHost;

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        // The second id uses a lowercase t in both the field and its JSON key, so renaming either
        // one alone breaks the match.
        shareTypeId = ParseUtils.getJsonInt(jsonObject, "shareTypeId");
        sharetextId = ParseUtils.getJsonInt(jsonObject, "sharetextId");
        text = ParseUtils.getJsonString(jsonObject, "text");
        title = ParseUtils.getJsonString(jsonObject, "title");
        shareHost = ParseUtils.getJsonString(jsonObject, "shareHost");

    }
}
