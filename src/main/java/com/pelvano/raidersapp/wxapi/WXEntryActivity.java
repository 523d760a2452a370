package com.pelvano.raidersapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调的Activity，须为包名.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
