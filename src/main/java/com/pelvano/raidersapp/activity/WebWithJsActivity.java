package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

/**
 * WebActivity with a script bridge (payment pages, links of the feedback chat): when the page calls
 * window.android.paySuccess() the screen answers result 2 and closes.
 */
public class WebWithJsActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView.addJavascriptInterface(new JsBridge(), "android");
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
