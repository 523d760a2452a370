package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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

/**
 * A web page (payment, explanations, links of the feedback chat) with a script bridge: when the
 * page calls window.android.paySuccess() the screen answers result 2 and closes.
 */
@ContentView(R.layout.ac_web)
public class WebWithJsActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.webview)
	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText(getIntent().getStringExtra("webTitle"));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.addJavascriptInterface(new JsBridge(), "android");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.stopLoading();
				SCToastUtil.showToast(WebWithJsActivity.this, "页面加载失败,请检查您的网络连接 !");
				finish();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.indexOf(".apk") != -1) {
					sendUrl(url);
				} else if (url.indexOf("tel:") != -1) {
					sendTel(url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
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
	void back(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called by the page's script on the bridge thread.
	 */
	public class JsBridge {
		@JavascriptInterface
		public void paySuccess() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setResult(2);
					finish();
				}
			});
		}
	}
}
