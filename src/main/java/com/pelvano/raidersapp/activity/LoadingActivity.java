/*
 * Shows a splash screen that starts three server requests, for host addresses, feature switches
 * and shared display text, and stores each successful result in static fields of GlobalConfig.
 * After one second it routes the user onward. The one-second timer starts right after the requests
 * and does not wait for their replies, so the routing depends only on saved preferences and the
 * local user table. With no saved password hash, or no local row for the saved user, it sets
 * isLogin to 1 and opens LoginActivity; otherwise it opens HomeActivity. Either way the splash
 * finishes itself.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.response.CommonInfoResp;
import com.pelvano.raidersapp.response.FunctionSwitchResp;
import com.pelvano.raidersapp.response.HostConfigResp;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_loading)
public class LoadingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        getHost();
        getSwitch();
        getCommonInfo();
        timerRun(new Runnable() {
            @Override
            public void run() {
                // An empty loginPassword means no successful login has been saved, since
                // LoginActivity writes this value only inside its OK branch.
                if (PreferenceUtil.readStringValue(context, "loginPassword").equals("")) {
                    // isLogin = 1 tells LoginActivity it was reached from the splash, so after a
                    // successful login it must start HomeActivity itself rather than just
                    // finishing.
                    PreferenceUtil.saveIntValue(context, "isLogin", 1);
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                } else {
                    //登录状态
                    if (ShopUserDbManager.getInstance(context).isExit(userId)) {
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    } else {
                        PreferenceUtil.saveIntValue(context, "isLogin", 1);
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Fetches the feature switches; only an OK reply replaces GlobalConfig.sFunctionSwitch, and
     * any other message leaves the previous value in place.
     */
    private void getSwitch() {
        CollectionHelper.getInstance().getShopToolDao().functionSwitch(
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                FunctionSwitchResp resp = (FunctionSwitchResp) msg.obj;
                                GlobalConfig.sFunctionSwitch = resp.result;
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Fetches shared display text, including the withdrawal explanation and URL that
     * MyPurseActivity reads; on OK it replaces GlobalConfig.sCommonInfo as a whole.
     */
    private void getCommonInfo() {
        CollectionHelper.getInstance().getShopToolDao().staticCommonInfo(
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                CommonInfoResp resp = (CommonInfoResp) msg.obj;
                                GlobalConfig.sCommonInfo = resp.result;
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Overwrites each GlobalConfig base URL only when the matching host in the reply is non-empty,
     * appending a trailing slash, so a host h becomes h + "/" while an empty host keeps the
     * current value.
     */
    private void getHost() {
        CollectionHelper.getInstance().getShopToolDao().hostConfigs(
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                HostConfigResp resp = (HostConfigResp) msg.obj;
                                if (!TextUtils.isEmpty(resp.result.getResHost())) {
                                    GlobalConfig.SERVER_IMAGE = resp.result.getResHost() + "/";
                                }

                                if (!TextUtils.isEmpty(resp.result.getShopHost())) {
                                    GlobalConfig.SHOP_URL = resp.result.getShopHost() + "/";
                                }

                                if (!TextUtils.isEmpty(resp.result.getWebHost())) {
                                    GlobalConfig.SERVER_URL = resp.result.getWebHost() + "/";
                                }


                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics session covers exactly the time this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
