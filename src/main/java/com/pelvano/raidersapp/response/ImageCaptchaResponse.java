/*
 * Supplies ApiTResponseBase with an ImageCaptcha filled through its initFromJson; parseJsonObject
 * is an empty override, so the class reads nothing else from the response.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.ImageCaptcha;
import com.pelvano.raidersapp.response.base.ApiTResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCaptchaResponse extends ApiTResponseBase<ImageCaptcha> {
    @Override
    public void parseJsonObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public ImageCaptcha parserArrayItem(JSONObject obj) throws JSONException {
        ImageCaptcha imageCaptcha = new ImageCaptcha();
        imageCaptcha.initFromJson(obj);
        return imageCaptcha;
    }
}
