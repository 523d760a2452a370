package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_web)
public class WebActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.header_layout)
	View headerLayout;
	private String mUrl;
	@ViewInject(R.id.webview)
	WebView mWebView;
	private int inputMode = 0; //1、填写类界面调用时，软键盘可见并调整布局
	private int isGone = 0; //0正常，1需要隐藏头部
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText(getIntent().getStringExtra("webTitle"));
		// Both extras default to 0, so without them the keyboard mode is unchanged and the header
		// is shown.
		inputMode = getIntent().getIntExtra("inputMode", 0);
		isGone = getIntent().getIntExtra("isGone", 0);
		if (inputMode == 1) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		if (isGone == 1) {
			headerLayout.setVisibility(View.GONE);
		}
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@OnClick(R.id.header_back)
	void back(View v){
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the superclass teardown, so it is not reused once the
		// activity is gone.
		mWebView.destroy();
	}

	public void init() {
		mUrl = getIntent().getStringExtra("webUrl");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// After stopping and blanking the view, the activity closes, so a failed page
				// never stays on screen.
				view.stopLoading();
				view.clearView();
				SCToastUtil.showToast(WebActivity.this, "页面加载失败,请检查您的网络连接 !");
				finish();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.indexOf(".apk") != -1) {
					sendUrl(url);
				} else if (url.indexOf("tel:") != -1) {
					sendTel(url);
				} else if(url.indexOf("tmast://") != -1){
					sendUrl(url);
				} else {
					view.loadUrl(url);
				}
				// Returning true keeps the WebView from loading by itself, which is why other
				// links are loaded explicitly above.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only leaves the activity once the WebView has no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { 
			mWebView.goBack(); //goBack() 表示返回webView的上一页面 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
