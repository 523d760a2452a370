/*
 * Shows a built app's name, version and download address, and offers sharing and a QR code.
 * onCreate reads the shop from the local database and the required appInfo and appStatus extras,
 * then requests share info. The reply builds appUrl from shareHost and the shop id and renders it
 * into qCodeBitmap with the bundled logo. The share button and QR popup do nothing until that
 * bitmap exists. The generate entry opens AppCreateActivity with the same extras, and activity
 * results are passed on to the Umeng share API.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.model.AppInfo;
import com.pelvano.raidersapp.model.AppStatus;
import com.pelvano.raidersapp.model.ShareInfo;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.response.ShareInfoResponse;
import com.pelvano.raidersapp.windows.QRCodePW;
import com.pelvano.raidersapp.windows.SharePW;
import com.pelvano.raidersapp.windows.TextViewPW;
import com.lorrivo.shop.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

@ContentView(R.layout.ac_app_manager)
public class AppManagerActivity extends BaseActivity {
	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.header_right)
	TextView right;
	@ViewInject(R.id.app_name)
	TextView appName;
	@ViewInject(R.id.app_web_text)
	TextView appWeb;
    @ViewInject(R.id.image)
    ImageView image;
    @ViewInject(R.id.version_name)
    TextView versionName;
	private ShopInfo shopInfo;
	private AppInfo appInfo;
	private AppStatus appStatus;
	private ShareInfo shareInfo;
	/**
	 * logoBitmap is decoded once and drawn into the QR code; qCodeBitmap stays null until the
	 * share info reply succeeds.
	 */
	private Bitmap logoBitmap,qCodeBitmap;
	/**
	 * Empty until the reply; appWeb shows the layout's default text until then.
	 */
	private String appUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		right.setText("分享");
		shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
		appInfo = (AppInfo) getIntent().getSerializableExtra("appInfo");
		appStatus = (AppStatus) getIntent().getSerializableExtra("appStatus");
		title.setText(appInfo.typeName);
		// Unlike the create screen, this one reads appStatus directly, so the caller must pass it.
		appName.setText(appStatus.appName);
		logoBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.go_code_ico);
		versionName.setText("V"+appInfo.versionName);
		shareInfo();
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

	@OnClick(R.id.header_right)
	void right(View v) throws UnsupportedEncodingException {
		if (qCodeBitmap != null) {
			String sharedName = appStatus.appName;
			// Placeholders are filled from the local shop record; for example "{shopName}
			// #{shopId}" with shop 12 named "Tea" becomes "Tea #12".
			String content = shareInfo.text.replace("{shopId}", "" + shopInfo.shopId)
					.replace("{shopName}", shopInfo.name);
			// For example, sharetextId 7 appends "?sharetextId=7" to the download page address.
			String sharedUrl = appUrl + "?sharetextId=" + shareInfo.sharetextId;
			UMImage umImage = new UMImage(context, qCodeBitmap);
			new SharePW(AppManagerActivity.this,title, umImage, sharedName, content, sharedUrl);
		}
	}

	private void shareInfo() {
		CollectionHelper.getInstance().getShopToolDao()
				.shareInfo(3, new CallBackHandler(this) {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case CallBackHandler.OK:
							ShareInfoResponse response = (ShareInfoResponse) msg.obj;
							shareInfo = response.result;
                            // For shop 12 this gives shareHost followed by "/appdown/12.html".
                            appUrl = shareInfo.shareHost + "/appdown/" + shopInfo.shopId + ".html";
                            try {
                                // If encoding throws, qCodeBitmap stays null, so the share and QR
                                // actions stay inert while the address text is still shown.
                                qCodeBitmap = cretaeBitmap(new String(appUrl.getBytes(), "UTF-8"), logoBitmap, 512, 75);
                            } catch (WriterException e) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The web popup and the download action both read this text rather
                            // than appUrl.
                            appWeb.setText(appUrl);
							break;
						default:
							break;
						}

					}
				});
	}

	@OnClick({ R.id.download,R.id.app_web_layout, R.id.app_qrcode_layout,R.id.app_create_layout })
	void btnClick(View v) {
		switch (v.getId()) {
		case R.id.app_web_layout:
			new TextViewPW(this, v, "app网址", appWeb.getText().toString(), null);
			break;
		case R.id.app_qrcode_layout:// 二维码
			if (qCodeBitmap != null) {
				new QRCodePW(AppManagerActivity.this, title, "duobao.png",
						"", qCodeBitmap);
			}
			break;
		case R.id.app_create_layout://生成app
			// Passing the same appInfo and appStatus lets the create screen prefill the current
			// name and logo.
			Intent intentApp = new Intent(context,AppCreateActivity.class);
			intentApp.putExtra("appInfo", appInfo);
			intentApp.putExtra("appStatus", appStatus);
			startActivity(intentApp);
			break;
		case R.id.download:
			Intent intent = new Intent(context,WebActivity.class);
			intent.putExtra("webTitle", "APP下载");
			// Opens whatever appWeb holds, so a tap before the reply loads the layout's default
			// text.
			intent.putExtra("webUrl", appWeb.getText().toString());
			startActivity(intent);
			break;
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the Umeng share API lets share flows started from SharePW
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
