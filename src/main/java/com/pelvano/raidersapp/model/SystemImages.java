/*
 * Holds an id and an image URL string read from JSON; initFromJson reads only id and bigImg
 * through ParseUtils and does not call the base parse.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemImages extends  BaseItem{

    private static final long serialVersionUID = -2128409443826304481L;

    public   String bigImg;
    public SystemImages() {
    }
    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        id= ParseUtils.getJsonLong(jsonObject,"id");
        bigImg=ParseUtils.getJsonString(jsonObject,"bigImg");
    }

}
