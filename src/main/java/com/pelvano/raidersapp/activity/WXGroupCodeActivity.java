/*
 * Lets the shop view and replace its group QR code image and group name. onCreate sizes the image
 * view and loads the saved record, which sets groupName and groupUrl. Picking a photo sets file,
 * and the upload callback then swaps groupUrl for the uploaded image's address. The header's right
 * button sends the trimmed name and groupUrl only when both are non-empty, and closes the screen
 * once the server answers OK. groupUrl is the shared state: it is written by the fetch and by the
 * upload, and read by the save.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelvano.raidersapp.model.WXQrcode;
import com.pelvano.raidersapp.response.WXQrcodeResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.lorrivo.shop.R;

import java.io.File;

/**
 * Description:微信群二维码
 */
@ContentView(R.layout.ac_wx_group_code)
public class WXGroupCodeActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.header_right)
    TextView right;
    @ViewInject(R.id.group_name)
    TextView groupName;
    @ViewInject(R.id.group_code)
    ImageView groupCode;
    @ViewInject(R.id.modify_time)
    TextView modifyTime;

    //图片地址
    private String groupUrl = "";
    /**
     * The picked photo; null until takeSuccess runs, and replaced by each new pick before an
     * upload starts.
     */
    private File file = null;
    //微信群二维码信息
    private WXQrcode wxQrcode;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * mUpdateResults runs on that thread.
     */
    private Handler uploadHandler = new Handler();
    /**
     * Runs on uploadHandler's thread. An empty url means the upload failed; in that case the previous
     * groupUrl and image stay as they were.
     */
    private Runnable mUpdateResults = new Runnable() {

        @Override
        public void run() {
            startProgress(WXGroupCodeActivity.this);
            // The local file name is also used as the name for the uploaded file.
            UpLoadImage.upload(WXGroupCodeActivity.this, file, file.getName(), new UpLoadImage.Back() {
                @Override
                public void back(String url) {
                    cancleProgress();
                    if (!url.equals("")) {
                        groupUrl = url;
                        Glide.with(WXGroupCodeActivity.this).load(groupUrl).centerCrop().into(groupCode);
                    } else {
                        SCToastUtil.showToast(context, "获取图片失败");
                    }
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("微信群二维码");
        right.setText("更新");
        ViewGroup.LayoutParams para = groupCode.getLayoutParams();
        // Width and height are both half of W, truncated to an int, e.g. W = 1080 gives a 540 by
        // 540 image.
        para.height = (int) (W * 0.5f);
        para.width = (int) (W * 0.5f);
        groupCode.setLayoutParams(para);
        getGoShopQrCode();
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

    @OnClick(R.id.header_back)
    void back(View v) {
        finish();
    }

    @OnClick({R.id.header_right, R.id.upload_code})
    void btnClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                // The name is trimmed before the check, so a name of only spaces counts as
                // missing.
                if (groupName.getText().toString().trim().length() == 0) {
                    SCToastUtil.showToast(context, "请填写微信群名称");
                } else if (groupUrl.isEmpty()) {
                    SCToastUtil.showToast(context, "请上传微信群二维码");
                } else {
                    uppdateGoShopQrCode();
                }
                break;
            case R.id.upload_code:
                // The builder's max size of 1 and getTakePhoto() go to the popup; the chosen image
                // comes back through takeSuccess.
                TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
                builder.setMaxSize(1);
                new TakePhotoPopWindow(WXGroupCodeActivity.this, v, getTakePhoto(), builder.create());
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A null result is ignored. Otherwise only getImage()'s original path is used, and the
        // upload starts at once.
        if (result != null) {
            file = new File(result.getImage().getOriginalPath());
            uploadImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The new thread only posts mUpdateResults back to uploadHandler, so the upload itself starts
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadHandler.post(mUpdateResults);
            }
        }).start();
    }

    /**
     * 查询微信群二维码信息
     */
    private void getGoShopQrCode() {
        startProgress(this);
        CollectionHelper.getInstance().getShopGoDao().getGoShopQrCode(new CallBackHandler(this) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress shown before the request is cancelled for every reply, not just OK.
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        WXQrcodeResponse response = (WXQrcodeResponse) msg.obj;
                        wxQrcode = response.result;
                        groupName.setText(wxQrcode.name);
                        // An empty modifyTime shows the upload prompt; otherwise only its first 19
                        // characters are shown, so a non-empty value must have at least 19.
                        modifyTime.setText(wxQrcode.modifyTime.isEmpty() ? "请上传二维码" : "上次更新时间：" + wxQrcode.modifyTime.substring(0, 19));
                        // The server's image address replaces groupUrl. When it is empty nothing
                        // is loaded, and saving stays blocked until an upload succeeds.
                        groupUrl = wxQrcode.qrcode;
                        if (!groupUrl.isEmpty()) {
                            Glide.with(WXGroupCodeActivity.this).load(groupUrl).centerCrop().into(groupCode);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 更新微信群二维码
     */
    private void uppdateGoShopQrCode() {
        startProgress(this);
        CollectionHelper.getInstance().getShopGoDao().uppdateGoShopQrCode(groupName.getText().toString().trim(), groupUrl, new CallBackHandler(this) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        SCToastUtil.showToast(context, "上传成功");
                        // The screen closes only on OK; on any other reply it stays open with the
                        // entered data.
                        finish();
                        break;
                }
            }
        });
    }
}
