/*
 * Carries a captcha token and an image URL parsed from JSON. initFromJson runs the base parse
 * first, then reads both strings through ParseUtils.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCaptcha extends BaseItem {
    private static final long serialVersionUID = -1252713898842136678L;

    public String imageCaptchaToken;
    public String imageCaptchaUrl;

    public ImageCaptcha() {
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        // The token and the URL are read independently, so one may be present without the other.
        imageCaptchaToken = ParseUtils.getJsonString(jsonObject, "imageCaptchaToken");
        imageCaptchaUrl = ParseUtils.getJsonString(jsonObject, "imageCaptchaUrl");
    }
}
