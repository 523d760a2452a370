package com.pelvano.raidersapp.utils;

import android.content.Context;
import android.content.Intent;

import com.pelvano.raidersapp.activity.GoMsgActivity;
import com.pelvano.raidersapp.activity.HomeActivity;

import org.json.JSONObject;

/**
 * The screen a push notice opens, from the notice's custom_content.Activity object:
 * {"name":"GoMsgActivity"} opens the go-shop messages; anything else, or no object, opens home.
 */
public class NotifivationIntentUtils {

    public static Intent getIntent(Context context, JSONObject contentObject) {
        String name = contentObject == null ? "" : contentObject.optString("name");
        if ("GoMsgActivity".equals(name)) {
            return new Intent(context, GoMsgActivity.class);
        }
        return new Intent(context, HomeActivity.class);
    }
}
