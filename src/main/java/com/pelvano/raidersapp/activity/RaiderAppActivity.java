/*
 * Shows the user's app application screen and, from two server calls, works out whether the
 * Android app can be created, is being generated, or can be managed. The preference flag
 * "appUpdate" is set to 1 in onCreate, which makes onResume load the app info list. Its success
 * callback then loads the status list, so statuses are always fetched after the info. The status
 * callback updates the Android label. A tap on that label picks the type 1 entries from both
 * lists, and appBtn chooses the next screen from the generation status.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.AppInfo;
import com.pelvano.raidersapp.model.AppStatus;
import com.pelvano.raidersapp.response.AppPersonResponse;
import com.pelvano.raidersapp.response.AppStatusResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云购APP申请
 */
@ContentView(R.layout.ac_raider_app)
public class RaiderAppActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.header_right)
    TextView right;
    @ViewInject(R.id.app_top_image)
    ImageView topImage;
    @ViewInject(R.id.app_bottom_image)
    ImageView bottomImage;
    @ViewInject(R.id.android_app)
    TextView androidApp;

    //后台数据
    private List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Holds only the status entries of type 1; it is filled by getAppStatus.
     */
    private List<AppStatus> appStatusList = new ArrayList<>();

    /**
     * Chosen by appCreate just before appBtn reads them; both are reset to null on each tap.
     */
    private AppInfo appInfo;
    private AppStatus appStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("云购APP申请");
        right.setText("操作说明");
        ViewGroup.LayoutParams para = topImage.getLayoutParams();
        // Each height is a fixed ratio of W, and the cast drops the fraction. For W of 1000 the
        // top image is 670 high and the bottom one 905.
        para.height = (int) (W * 0.6703704f);
        para.width = W;
        topImage.setLayoutParams(para);
        ViewGroup.LayoutParams para2 = bottomImage.getLayoutParams();
        para2.height = (int) (W * 0.90555555f);
        para2.width = W;
        bottomImage.setLayoutParams(para2);
        // Setting the flag here makes the first onResume load the data.
        PreferenceUtil.saveIntValue(context,"appUpdate",1);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //创建成功后刷新
        if(PreferenceUtil.readIntValue(context,"appUpdate")==1) {
            // The flag goes back to 0 first, so later resumes reload only if it has been set to 1
            // again. The list is cleared so the reload does not append duplicates.
            PreferenceUtil.saveIntValue(context,"appUpdate",0);
            appInfos.clear();
            getAppInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 返回
     * @param v
     */
    @OnClick(R.id.header_back)
    void back(View v){
        finish();
    }

    /**
     * app简介
     * @param v
     */
    @OnClick(R.id.header_right)
    void appIntro(View v) {
        // Opens the instructions page in WebActivity, built from GlobalConfig.SERVER_URL plus a
        // fixed path.
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("webTitle","操作说明");
        intent.putExtra("webUrl",GlobalConfig.SERVER_URL+"h5/lorrivo_shop_app_guize.html");
        startActivity(intent);
    }

    /**
     * 获取用户后台创建的app
     */
    private void getAppInfo() {
        CollectionHelper.getInstance().getAppDao().appPersonManageList(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        AppPersonResponse response = (AppPersonResponse) msg.obj;
                        // The status list is cleared only here, just before it is refilled, so
                        // both lists describe the same load.
                        appInfos.addAll(response.result);
                        appStatusList.clear();
                        getAppStatus();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取用户app状态
     */
    private void getAppStatus() {
        CollectionHelper.getInstance().getAppDao().appPersonStatus(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        AppStatusResponse response = (AppStatusResponse) msg.obj;
                        for (AppStatus item : response.result) {
                            // Only type 1 entries count. Statuses 0, 1 and 2 set the label; any
                            // other value leaves the text as it was.
                            if(item.type==1) {
                                appStatusList.add(item);
                                if(item.genStatus==0) {
                                    androidApp.setText("Android版（生成中）");
                                } else if(item.genStatus==1) {
                                    androidApp.setText("Android版（已生成）");
                                } else if(item.genStatus==2) {
                                    androidApp.setText("Android版（生成失败）");
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick({R.id.android_app})
    void appCreate(View v) {
        appStatus = null;
        appInfo = null;
        switch (v.getId()) {
            case R.id.android_app://安卓
                // Neither loop breaks, so if several type 1 entries exist, the last one in each
                // list is used.
                for (AppStatus item : appStatusList) {
                    if(item.type==1) {
                        appStatus = item;
                    }
                }
                for (AppInfo item : appInfos) {
                    if(item.type==1) {
                        appInfo = item;
                    }
                }
                appBtn();
                break;
            default:
                break;
        }
    }

    private void appBtn() {
        Intent intent = null;
        // No status, or status -1, opens AppCreateActivity with the info alone. Status 0 only
        // shows a toast. Status 1 opens AppManagerActivity and status 2 reopens AppCreateActivity,
        // each with both info and status. If there is no info entry, nothing opens.
        if(appStatus==null||appStatus.genStatus==-1) {
            if(appInfo==null) return;
            intent = new Intent(context, AppCreateActivity.class);
            intent.putExtra("appInfo",appInfo);
        } else if(appStatus.genStatus==0) {
            SCToastUtil.showToast(context,"APP正在生成，请稍等");
            return;
        } else if(appStatus.genStatus==1) {
            if(appInfo==null) return;
            intent = new Intent(context, AppManagerActivity.class);
            intent.putExtra("appInfo",appInfo);
            intent.putExtra("appStatus",appStatus);
        } else if(appStatus.genStatus==2){
            if(appInfo==null) return;
            intent = new Intent(context, AppCreateActivity.class);
            intent.putExtra("appInfo",appInfo);
            intent.putExtra("appStatus",appStatus);
        }
        startActivity(intent);
    }
}
