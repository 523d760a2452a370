/*
 * Drives one screen used both to register an account and, when the launching intent carries
 * isFind=true, to reset a password. onCreate picks the mode and, in reset mode, hides the phone
 * and agreement rows. The countdown button first fetches an image captcha. Its popup then calls
 * getCode or getFindCode to request an SMS code and start a 60-second countdown. Submit runs
 * validateInput and then regist or findPassword, and on success both return the entered user name
 * and password with result code 10 and close.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.ImageCaptcha;
import com.pelvano.raidersapp.response.ImageCaptchaResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.views.TimeButton;
import com.pelvano.raidersapp.windows.ImageCaptchaPW;
import com.lorrivo.shop.R;

/**
 * @info 说明:注册页面
 * 
 */
@ContentView(R.layout.ac_register)
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.register_name)
	EditText mUserNameField;
	@ViewInject(R.id.register_password)
	EditText mPasswordField;
	@ViewInject(R.id.register_code)
	EditText mCodeField;
	@ViewInject(R.id.register_phone)
	EditText mMobileField;
	@ViewInject(R.id.register)
	TextView register;
	@ViewInject(R.id.checkbox)
	TextView check;
	@ViewInject(R.id.check_linear)
	LinearLayout checkLinear;
	@ViewInject(R.id.phone_code)
	TimeButton timeBtn;
	@ViewInject(R.id.title)
	TextView title;

	/**
	 * Set once in onCreate from the intent extra; every later click and callback reads it to
	 * choose reset mode (true) or registration (false).
	 */
	private boolean isFind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// A missing extra defaults to false, so a plain launch opens registration.
		isFind = getIntent().getBooleanExtra("isFind", false);
		if (isFind) {
			// Reset mode prefills the user name from the saved login name, because findPassCaptcha
			// and findPassWord send the user name and the phone field is hidden.
			mUserNameField.setText(PreferenceUtil.readStringValue(context, "loginName"));
			checkLinear.setVisibility(View.GONE);
			mMobileField.setVisibility(View.GONE);
			mPasswordField.setHint("请输入新密码");
			register.setText("找回密码");
			title.setText("找回密码");
		}
		// Hands the saved state to the countdown button; it is paired with timeBtn.onDestroy in
		// this activity's onDestroy.
		timeBtn.onCreate(savedInstanceState);
		// Length is in milliseconds: 60 * 1000 = 60000, which the time / 1000 label in getCode
		// shows as 60.
		timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
		// 设置OnClickListener
		timeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone check applies only to registration; in reset mode the hidden phone
				// field is skipped and the captcha is requested straight away.
				if (!isFind) {
					String mobile = mMobileField.getText().toString();
					if (mobile.equals("")) {
						SCToastUtil.showToast(context, "请填写手机号");
						return;
					} else if (!mobile.matches("^1\\d{10}$")) {
						SCToastUtil.showToast(context, "手机号格式错误");
						return;
					}
				}
				findImageCaptcha();
			}
		});
		// The agreement starts ticked, so validateInput passes that check unless the user unticks
		// it.
		check.setSelected(true);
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

	@OnClick(R.id.title_back)
	void back(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timeBtn.onDestroy();
	}

	/**
	 * 获取图形验证码
	 */
	private void findImageCaptcha() {
		startProgress(this);
		CollectionHelper.getInstance().getShopLoginDao().findImageCaptcha(new CallBackHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Progress is dismissed before the result code is inspected, so it also closes
				// when the request fails.
				cancleProgress();
				switch (msg.what) {
					case CallBackHandler.OK:
						ImageCaptchaResponse response = (ImageCaptchaResponse) msg.obj;
						// Shown only on OK. The popup shows the returned captcha and calls back
						// with the captcha token and the code the user typed; isFind then picks
						// which SMS request is sent.
						new ImageCaptchaPW(RegisterActivity.this, timeBtn, response.result,
										new ImageCaptchaPW.CallBack() {
											@Override
											public void back(ImageCaptcha imageCaptcha, String imageCaptchaCode) {
												if (isFind) {
													getFindCode(imageCaptcha.imageCaptchaToken, imageCaptchaCode);
												} else {
													getCode(imageCaptcha.imageCaptchaToken, imageCaptchaCode);
												}
											}
										});
						break;
				}
			}
		});
	}

	/**
	 * Requests a registration SMS code for the phone field, proving the image captcha by its token
	 * and code. On OK it resets the button's timer, labels it with the remaining seconds, disables
	 * it and ticks every 1000 ms starting now. NODATA only shows an error toast, and any other
	 * code just dismisses progress.
	 */
	private void getCode(String imageCaptchaToken, String imageCaptchaCode) {
		startProgress(this);
		CollectionHelper.getInstance().getShopLoginDao()
				.registCaptcha(mMobileField.getText().toString(), imageCaptchaToken, imageCaptchaCode,
						new CallBackHandler(context) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								cancleProgress();
								switch (msg.what) {
									case CallBackHandler.OK:
										SCToastUtil.showToast(context, "短信发送成功，请注意查看信息！");
										timeBtn.initTimer();
										// With time 60000 the label starts with 60 followed by the
										// after-text.
										timeBtn.setText(timeBtn.time / 1000 + timeBtn.textafter);
										timeBtn.setEnabled(false);
										timeBtn.t.schedule(timeBtn.tt, 0, 1000);
										break;
									case CallBackHandler.NODATA:
										SCToastUtil.showToast(context, "短信发送失败，请检测您的手机号是否正确！");
										break;
								}
							}
						});
	}

	/**
	 * Same flow as getCode, but the SMS request is keyed on the user name for password reset,
	 * since the phone field is hidden in that mode.
	 */
	private void getFindCode(String imageCaptchaToken, String imageCaptchaCode) {
		startProgress(this);
		CollectionHelper.getInstance().getShopLoginDao()
				.findPassCaptcha(mUserNameField.getText().toString(), imageCaptchaToken, imageCaptchaCode,
						new CallBackHandler(context) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								cancleProgress();
								switch (msg.what) {
									case CallBackHandler.OK:
										SCToastUtil.showToast(context, "短信发送成功，请注意查看信息！");
										timeBtn.initTimer();
										timeBtn.setText(timeBtn.time / 1000 + timeBtn.textafter);
										timeBtn.setEnabled(false);
										timeBtn.t.schedule(timeBtn.tt, 0, 1000);
										break;
									case CallBackHandler.NODATA:
										SCToastUtil.showToast(context, "短信发送失败，请检测您的手机号是否正确！");
										break;
								}
							}
						});
	}

	/**
	 * Checks fields in a fixed order, toasts only the first failure and returns true only when
	 * every check passes. The user name needs at least 2 characters and the password at least 6.
	 * The phone pattern applies only when registering, the SMS code must be non-empty and the
	 * agreement must be ticked. In reset mode the agreement row is hidden but still checked, so it
	 * depends on its initial ticked state.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (mUserNameField.getText().toString().length() == 0) {
			SCToastUtil.showToast(this, "请输入用户名");
		} else if (mUserNameField.getText().toString().length() < 2) {
			SCToastUtil.showToast(this, "用户名长度至少2位");
		} else if (mPasswordField.getText().toString().length() == 0) {
			SCToastUtil.showToast(this, "请输入密码");
		} else if (mPasswordField.getText().toString().length() < 6) {
			SCToastUtil.showToast(this, "密码长度至少6位");
		} else if (!isFind && !mMobileField.getText().toString().matches("^1\\d{10}$")) {
			SCToastUtil.showToast(this, "请输入手机号");
		} else if (mCodeField.getText().toString().length() == 0) {
			SCToastUtil.showToast(this, "请输入验证码");
		} else if (!check.isSelected()) {
			SCToastUtil.showToast(this, "请勾选《云购微店用户注册协议》");
		} else
			valid = true;
		return valid;
	}

	@OnClick(R.id.submit)
	void regist(View v) {
		// Every request from submit goes through validateInput first, so invalid input never
		// reaches the server.
		if (validateInput()) {
			if (isFind) {
				findPassword();
			} else {
				regist();
			}
		}
	}

	/**
	 * 注册请求
	 */
	private void regist() {
		// Sends user name, password, phone and SMS code. On OK it hands the credentials back under
		// result code 10 and closes; other codes only dismiss progress and keep the screen open.
		startProgress(this);
		CollectionHelper.getInstance().getShopLoginDao()
				.regist(mUserNameField.getText().toString(), mPasswordField.getText().toString(),
						mMobileField.getText().toString(), mCodeField.getText().toString(),
						new CallBackHandler(context) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								cancleProgress();
								switch (msg.what) {
									case CallBackHandler.OK:
										Intent data = new Intent();
										data.putExtra("userName", mUserNameField.getText().toString());
										data.putExtra("passWord", mPasswordField.getText().toString());
										setResult(10, data);
										RegisterActivity.this.finish();
										break;
								}
							}
						});
	}

	/**
	 * 找回密码请求
	 */
	private void findPassword() {
		// Resets the password using the user name, new password and SMS code; success returns the
		// same extras and result code 10 as registration.
		startProgress(this);
		CollectionHelper.getInstance().getShopLoginDao()
				.findPassWord(mUserNameField.getText().toString(), mPasswordField.getText().toString(),
						mCodeField.getText().toString(), new CallBackHandler(context) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								cancleProgress();
								switch (msg.what) {
									case CallBackHandler.OK:
										Intent data = new Intent();
										data.putExtra("userName", mUserNameField.getText().toString());
										data.putExtra("passWord", mPasswordField.getText().toString());
										setResult(10, data);
										RegisterActivity.this.finish();
										break;
								}
							}
						});
	}

	@OnClick(R.id.check)
	void check(View v) {
		// Flips the selection that validateInput reads as the agreement acceptance.
		check.setSelected(!check.isSelected());
	}

	@OnClick(R.id.xieyi)
	void xieyi(View v) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("webTitle", "云购微店注册协议");
		// The agreement page address is built from the configured server base.
		intent.putExtra("webUrl", GlobalConfig.SERVER_URL + "h5/lorrivo_shop_agreement.html");
		startActivity(intent);

	}

}
