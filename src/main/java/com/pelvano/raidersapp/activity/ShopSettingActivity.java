/*
 * Lets the shop owner view and edit the shop profile and send the edits to the server. Shop info
 * comes from the local ShopDbManager cache, or from the shop DAO when that fails, and showShopInfo
 * renders it into the text rows and logo. Each row opens an edit popup or the photo picker, and
 * their callbacks set isUpdate. Both the header save button and the unsaved-changes prompt run
 * validateInput. They then call modifyShopInfo directly, or uploadImage first when a new logo file
 * was picked; the upload passes its returned URL on to modifyShopInfo. A successful save copies
 * the form into shopInfo, writes it to the cache and closes the screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.response.ShopInfoResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.windows.EditTextPW;
import com.pelvano.raidersapp.windows.ShopInfoPW;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.lorrivo.shop.R;

import java.io.File;

/**
 * 店铺设置界面
 */
@ContentView(R.layout.ac_shop_setting)
public class ShopSettingActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;

    @ViewInject(R.id.shop_set_logo_image)
    ImageView logoImage;

    @ViewInject(R.id.shop_set_name_text)
    TextView nameText;

    @ViewInject(R.id.shop_set_qq_text)
    TextView qqText;

    @ViewInject(R.id.shop_set_addr_text)
    TextView addrText;

    @ViewInject(R.id.shop_set_phone_text)
    TextView phoneText;

    @ViewInject(R.id.shop_set_intro_text)
    TextView introText;

    @ViewInject(R.id.shop_set_weixin_text)
    TextView wxText;

    @ViewInject(R.id.header_right)
    TextView right;

    /**
     * Model loaded in onCreate or getShop; modifyShopInfo writes the saved fields back into this
     * same object.
     */
    private ShopInfo shopInfo;
    /**
     * Logo location sent on save. It starts as the cached remote URL, becomes a local path after a
     * photo is taken, and is replaced by the uploaded URL before modifyShopInfo runs.
     */
    private String shopLogoUrl;
    /**
     * Non-null only after takeSuccess. It decides whether saving must upload the image before
     * submitting the form.
     */
    private File file = null;
    /**
     * Set by every edit callback and by onActivityResult. When true, back shows the
     * save-or-discard prompt instead of finishing at once.
     */
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        title.setText("店铺设置");
        right.setText("保存");

        // A NullPointerException from the cache lookup, or from showShopInfo reading a null
        // shopInfo, falls through to a server fetch.
        try {
            shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
            showShopInfo();
        } catch (NullPointerException e) {
            getShop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * With unsaved changes, "back" checks the fields as the save button does, saves (uploading a
     * pending logo first) and leaves only after the server accepts; "cancel" drops the changes and leaves.
     */
    @OnClick(R.id.header_back)
    void back(View view) {
        if (isUpdate) {
            new ShopInfoPW(this, title, "您修改的店铺信息尚未保存，是否保存后再退出？", new ShopInfoPW.CallBack() {
                @Override
                public void back() {
                    if (!validateInput()) {
                        return;
                    }
                    if (file == null) {
                        modifyShopInfo();
                    } else {
                        uploadImage();
                    }
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Sends the hardware back key through the same unsaved-changes check as the header back button
     * and reports it as consumed. Every other key returns false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        boolean eventConsumed = false;
        if (key == KeyEvent.KEYCODE_BACK) {
            back(null);
            eventConsumed = true;
        }
        return eventConsumed;
    }

    /**
     * Used only when the cache path fails. On an OK reply it caches the result under userId before
     * rendering, so the next onCreate can read it locally. Other message codes leave the screen
     * empty.
     */
    private void getShop() {
        CollectionHelper.getInstance().getShopDao().shopInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopInfoResponse response = (ShopInfoResponse) msg.obj;
                        shopInfo = response.result;
                        ShopDbManager.getInstance(context).saveShopInfo(shopInfo, userId);
                        showShopInfo();
                        break;
                }
            }
        });
    }

    /**
     * Makes the logo view square, with each side set to 0.11111111 times W.
     */
    private void showShopInfo() {
        nameText.setText(shopInfo.name);

        ViewGroup.LayoutParams para1 = logoImage.getLayoutParams();
        para1.height = (int) (W * 0.11111111f);
        para1.width = (int) (W * 0.11111111f);
        logoImage.setLayoutParams(para1);

        // Glide loads the URL with "YM0000" replaced by "430X430". The unreplaced URL is what gets
        // kept and saved.
        Glide.with(this).load(shopInfo.image.replace("YM0000", "430X430")).into(logoImage);
        shopLogoUrl = shopInfo.image;

        introText.setText(shopInfo.introduce);
        wxText.setText(shopInfo.weixin);
        qqText.setText(shopInfo.qq);
        phoneText.setText(shopInfo.phone);
        addrText.setText(shopInfo.addr);
    }

    /**
     * Every row except the logo opens an EditTextPW on its own TextView, prefilled with the
     * current text. Each back callback only sets isUpdate, and its numBack is left empty.
     */
    @OnClick({R.id.shop_set_name_layout, R.id.shop_set_logo_layout, R.id.shop_set_intro_layout, R.id.shop_set_weixin_layout
            , R.id.shop_set_qq_layout, R.id.shop_set_phone_layout, R.id.shop_set_addr_layout})
    void btnClick(View view) {
        switch (view.getId()) {
            case R.id.shop_set_name_layout:
                new EditTextPW(this, nameText, "店铺名称", nameText.getText().toString(), new EditTextPW.CallBackEdit() {
                    @Override
                    public void back() {
                        isUpdate = true;
                    }

                    @Override
                    public void numBack(int num) {

                    }
                });
                break;
            case R.id.shop_set_logo_layout:
                // Limits the picker to a single image. The result comes back through takeSuccess.
                TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
                builder.setMaxSize(1);
                new TakePhotoPopWindow(this, view, getTakePhoto(), builder.create());
                break;
            case R.id.shop_set_intro_layout:
                new EditTextPW(this, introText, "店铺介绍", introText.getText().toString(), new EditTextPW.CallBackEdit() {
                    @Override
                    public void back() {
                        isUpdate = true;
                    }

                    @Override
                    public void numBack(int num) {

                    }
                });
                break;
            case R.id.shop_set_weixin_layout:
                new EditTextPW(this, wxText, "店铺微信", wxText.getText().toString(), new EditTextPW.CallBackEdit() {
                    @Override
                    public void back() {
                        isUpdate = true;
                    }

                    @Override
                    public void numBack(int num) {

                    }
                });
                break;
            case R.id.shop_set_qq_layout:
                new EditTextPW(this, qqText, "店铺QQ", qqText.getText().toString(), new EditTextPW.CallBackEdit() {
                    @Override
                    public void back() {
                        isUpdate = true;
                    }

                    @Override
                    public void numBack(int num) {

                    }
                });
                break;
            case R.id.shop_set_phone_layout:
                new EditTextPW(this, phoneText, "店铺电话", phoneText.getText().toString(), new EditTextPW.CallBackEdit() {
                    @Override
                    public void back() {
                        isUpdate = true;
                    }

                    @Override
                    public void numBack(int num) {

                    }
                });
                break;
            case R.id.shop_set_addr_layout:
                new EditTextPW(this, addrText, "店铺地址", addrText.getText().toString(), new EditTextPW.CallBackEdit() {
                    @Override
                    public void back() {
                        isUpdate = true;
                    }

                    @Override
                    public void numBack(int num) {

                    }
                });
                break;
        }
    }

    /**
     * Any activity result, including one returned to the photo picker, marks the form as changed
     * before the base class handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isUpdate = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order and stop at the first failure, with one toast for that failure: name,
     * logo, phone present, phone format, address.
     */
    protected boolean validateInput() {
        boolean valid = false;
        if (nameText.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请输入商铺名称 ！");
        } else if (shopLogoUrl.endsWith("/1.jpg")) {
            SCToastUtil.showToast(context, "请选择店铺头像 ！");
        } else if (phoneText.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请输入商铺电话 ！");
        } else if (!phoneText.getText().toString().matches("^1\\d{10}$")) {
            SCToastUtil.showToast(context, "商铺电话请填写手机号，方便买家联系您！");
        } else if (addrText.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请输入商铺地址 ！");
        } else {
            valid = true;
        }
        return valid;
    }

    @OnClick(R.id.header_right)
    void saveInfo(View view) {
        if (validateInput()) {
            if (file == null) {
                modifyShopInfo();
            } else {
                uploadImage();
            }
        }
    }

    /**
     * This Handler is created during construction on the main thread, so runnables posted to it
     * run there.
     */
    private Handler uploadHandler = new Handler();

    /**
     * Shows the progress dialog, then uploads the picked file under its own file name. On a
     * non-empty URL it stores it and submits the form. An empty URL only shows a toast, so nothing
     * is saved and the screen stays open.
     */
    private Runnable mUpdateResults = new Runnable() {
        public void run() {
            BaseActivity.startProgress(ShopSettingActivity.this);
            UpLoadImage.upload(ShopSettingActivity.this, file, file.getName(), new UpLoadImage.Back() {
                @Override
                public void back(String url) {
                    BaseActivity.cancleProgress();
                    if (!url.equals("")) {
                        shopLogoUrl = url;
                        modifyShopInfo();
                    } else {
                        SCToastUtil.showToast(BaseActivity.context, "获取图片失败");
                    }
                }
            });

        }
    };

    /**
     * The worker thread only posts mUpdateResults to uploadHandler, so the upload call itself is
     * started from the main thread.
     */
    private void uploadImage() {
        new Thread(new Runnable() {
            public void run() {
                uploadHandler.post(mUpdateResults);
            }
        }).start();
    }

    /**
     * Takes the picked image's original path as both the preview source and the file to upload. A
     * null result leaves the earlier logo and file unchanged.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            shopLogoUrl = result.getImage().getOriginalPath();
            file = new File(result.getImage().getOriginalPath());
            Glide.with(this).load(shopLogoUrl).centerCrop().into(logoImage);
        }
    }

    /**
     * Sends every field's current text plus shopLogoUrl in one request. The progress dialog is
     * dismissed on any reply, but the model, cache and screen change only on OK.
     */
    private void modifyShopInfo() {
        CollectionHelper.getInstance().getShopDao().modifyShopInfo(
                nameText.getText().toString(), addrText.getText().toString(),
                shopLogoUrl, phoneText.getText().toString(), introText.getText().toString()
                , wxText.getText().toString(), qqText.getText().toString(),
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        cancleProgress();
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                // The model is updated only after the server accepts. A failed
                                // save leaves the cached info as it was and keeps the screen open.
                                shopInfo.name = nameText.getText().toString();
                                shopInfo.addr = addrText.getText().toString();
                                shopInfo.image = shopLogoUrl;
                                shopInfo.phone = phoneText.getText().toString();
                                shopInfo.introduce = introText.getText().toString();
                                shopInfo.weixin = wxText.getText().toString();
                                shopInfo.qq = qqText.getText().toString();
                                ShopDbManager.getInstance(context).saveShopInfo(shopInfo, userId);
                                SCToastUtil.showToast(context, "保存成功");
                                finish();
                                break;
                        }
                    }
                });
    }

}
