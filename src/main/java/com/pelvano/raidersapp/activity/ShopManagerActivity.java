/*
 * Shop management hub that shows the shop's logo, name and WeChat ID and its verification status,
 * and opens the sub-screens for each setting. Shop info is reloaded from the cache, or from the
 * server, on every resume, so the header reflects the current cached state after returning from
 * another screen. The rank status is requested once in onCreate and again only when the
 * authentication screen returns result code 1. Logout finishes all activities, clears the saved
 * password and opens the login screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.application.RaidersApplication;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.model.ShopRank;
import com.pelvano.raidersapp.response.ShopInfoResponse;
import com.pelvano.raidersapp.response.ShopRankResponse;
import com.pelvano.raidersapp.utils.GlideCircleTransform;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_shop_manager)
public class ShopManagerActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    //店铺logo
    @ViewInject(R.id.shop_info_logo)
    ImageView shopLogo;

    @ViewInject(R.id.shop_info_name)
    TextView shopName;

    @ViewInject(R.id.shop_info_weixin)
    TextView shopWX;

    @ViewInject(R.id.shop_info_authentication_text)
    TextView authText;

    private ShopInfo shopInfo;

    /**
     * Null until shopRank()'s response arrives; when set it is passed to AuthenActivity.
     */
    private ShopRank shopRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        title.setText("微店管理");

        // Rank is fetched here rather than in onResume; onActivityResult covers refreshes after
        // authentication.
        shopRank();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A NullPointerException from the lookup or from showShopInfo on a null shopInfo falls
        // back to the server fetch.
        try {
            shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
            showShopInfo();
        } catch (NullPointerException e) {
            getShop();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.header_left)
    void back(View view) {
        finish();
    }

    /**
     * On OK the result is cached under userId before being shown; other codes are ignored.
     */
    private void getShop() {
        CollectionHelper.getInstance().getShopDao().shopInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopInfoResponse infoResponse = (ShopInfoResponse) msg.obj;
                        shopInfo = infoResponse.result;
                        ShopDbManager.getInstance(context).saveShopInfo(shopInfo, userId);
                        showShopInfo();
                        break;
                }
            }
        });
    }

    private void showShopInfo() {
        // The logo URL has "YM0000" replaced by "430X430", is center-cropped and made circular,
        // and icon_head_empty is shown if loading fails.
        Glide.with(this).load(shopInfo.image.replace("YM0000", "430X430")).centerCrop().transform(new
                GlideCircleTransform(this)).error(R.drawable.icon_head_empty).into(shopLogo);
        shopName.setText(shopInfo.name);
        shopWX.setText("微信号：" + shopInfo.weixin);
    }

    @OnClick({R.id.shop_info_logo_layout, R.id.shop_info_sign_layout, R.id.shop_info_wxqrcode_layout, R.id
            .shop_info_preview_layout, R.id.shop_info_password_layout, R.id.shop_info_authentication_layout})
    void btnClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.shop_info_logo_layout:
                intent = new Intent(context, ShopSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.shop_info_sign_layout:
                intent = new Intent(context, ShopImagesActivity.class);
                startActivity(intent);
                break;
            case R.id.shop_info_preview_layout:
                // Preview needs shopInfo for its name and id; without it the tap does nothing. The
                // URL is SERVER_URL + "go/" + shopId + ".html".
                if (shopInfo != null) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("isGone", 1);
                    intent.putExtra("webTitle", shopInfo.name);
                    intent.putExtra("webUrl", GlobalConfig.SERVER_URL + "go/" + shopInfo.shopId + ".html");
                    startActivity(intent);
                }
                break;
            case R.id.shop_info_wxqrcode_layout:
                intent = new Intent(context, WXGroupCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.shop_info_authentication_layout:
                intent = new Intent(context, AuthenActivity.class);
                if (shopRank != null) {
                    intent.putExtra("shopRank", shopRank);
                }
                // Request code 100 must match the check in onActivityResult for the rank to
                // refresh.
                startActivityForResult(intent, 100);
                break;
            case R.id.shop_info_password_layout:
                intent = new Intent(context, PasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.shop_info_login_out)
    private void loginOut(View v) {
        // Only an OK response logs out; it clears every activity, blanks the saved password,
        // stores isLogin as 1, then starts LoginActivity.
        CollectionHelper.getInstance().getShopLoginDao().loginOut(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        RaidersApplication.finishAll();
                        PreferenceUtil.saveStringValue(context, "loginPassword", "");
                        PreferenceUtil.saveIntValue(context, "isLogin", 1);
                        startActivity(new Intent(context, LoginActivity.class));
                        break;
                }
            }
        });
    }

    private void shopRank() {
        startProgress(this);
        // Progress is dismissed on any message, not just OK.
        CollectionHelper.getInstance().getShopToolDao().shopRankInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopRankResponse rankResponse = (ShopRankResponse) msg.obj;
                        shopRank = rankResponse.result;
                        if (shopRank != null) {
                            // isChecked 0, 1 and 2 map to "under review", "verified" and "review
                            // failed"; any other value leaves the label unchanged.
                            switch (shopRank.isChecked) {
                                case 0:
                                    authText.setText("审核中");
                                    break;
                                case 1:
                                    authText.setText("已认证");
                                    break;
                                case 2:
                                    authText.setText("审核失败");
                                    break;
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with result code 1 refetches the rank; any other result is ignored.
        if (requestCode == 100) {
            if (resultCode == 1) {
                shopRank();
            }
        }
    }
}
