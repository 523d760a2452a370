/*
 * Collects an account name and password, checks that neither is empty, and sends them with device
 * details to the login service. On success it saves the name, a hashed password value, the user id
 * and the session id in preferences, then either opens HomeActivity or just finishes, depending on
 * the isLogin flag left by the caller. The device id is read only once the phone-state permission
 * is held and stays empty otherwise. The register and forget_password buttons both open
 * RegisterActivity, which can hand back credentials that are logged in at once. Back must be
 * pressed twice within two seconds to leave the app.
 */
package com.pelvano.raidersapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.application.RaidersApplication;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.permission.AfterPermissionGranted;
import com.pelvano.raidersapp.permission.PermissionUtils;
import com.pelvano.raidersapp.response.UserInfoResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.login_name)
    EditText mUserNameEdit;
    @ViewInject(R.id.login_password)
    EditText mPassWordEdit;
    @ViewInject(R.id.register)
    TextView register;
    @ViewInject(R.id.login_top)
    ImageView loginTop;

    /**
     * Used to hide the keyboard before each login attempt; the null check in login guards the
     * lookup result.
     */
    private InputMethodManager imm;
    /**
     * Sent with every login request; it stays an empty string until readDeviceId runs.
     */
    private String deviceId = "";
    /**
     * Time in milliseconds of the last Back press that showed the exit hint; 0 means there has
     * been no such press yet.
     */
    private long exitTime = 0;
    /**
     * Request code shared by requestPermission and the AfterPermissionGranted annotation on
     * readDeviceId, so both refer to the same permission request.
     */
    private static final int REQUEST_READ_STATE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Prefills the account name saved by the last successful login.
        mUserNameEdit.setText(PreferenceUtil.readStringValue(context, "loginName"));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        requestPermission();
    }

    // 读取手机状态 获取设备ID
    private void requestPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        // If the permission is already held the id is read at once; otherwise the request is made
        // and its result arrives in onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this, perms)) {
            readDeviceId();
        } else {
            PermissionUtils.requestPermissions(this, "需要读取权限", REQUEST_READ_STATE, perms);
        }
    }

    @AfterPermissionGranted(REQUEST_READ_STATE)
    void readDeviceId() {
        deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions , @NonNull int[] grantResults) {
        // Hands the grant result and this activity to PermissionUtils, which handles the outcome
        // for request code 3.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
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

    private boolean validateInput() {
        boolean isLegalInput = false;
        // The name is checked before the password, so with both fields empty only the account
        // prompt is shown and false is returned.
        if (mUserNameEdit.getText().toString().length() == 0) {
            SCToastUtil.showToast(this, "请输入帐号");
        } else if (mPassWordEdit.getText().toString().length() == 0) {
            SCToastUtil.showToast(this, "请输入密码");
        } else {
            isLegalInput = true;
        }
        return isLegalInput;
    }

    /**
     * 登录
     *
     * @param v
     */
    @OnClick(R.id.login_btn)
    void login(View v) {
        // Both fields are cleared from the keyboard in turn because either one may hold focus.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mUserNameEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mPassWordEdit.getWindowToken(), 0);
        }

        if (validateInput()) {
            login(mUserNameEdit.getText().toString(), mPassWordEdit.getText().toString());
        }
    }

    private void login(final String userName, final String passWord) {
        // The progress indicator is dismissed in the callback before msg.what is examined, so it
        // closes on failure as well as on success.
        startProgress(this);
        CollectionHelper.getInstance().getShopLoginDao().login(userName, passWord, "Android",
                Build.VERSION.RELEASE, deviceId,
                PreferenceUtil.readStringValue(context, "channelId"), 2,
                RaidersApplication.versionName, new CallBackHandler(context) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        cancleProgress();
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                //登录成功
                                PreferenceUtil.saveStringValue(context, "loginName", userName);
                                // Stores the result of PreferenceUtil.hashPassword(userName,
                                // passWord) rather than passWord itself; LoadingActivity only
                                // checks whether this value is empty.
                                PreferenceUtil.saveStringValue(context, "loginPassword", PreferenceUtil.hashPassword(userName, passWord));

                                UserInfoResponse response = (UserInfoResponse) msg.obj;
                                PreferenceUtil.saveLongValue(context, "userId", response.result.id);
                                PreferenceUtil.saveStringValue(context, "sessionId", response.result.sessionId);

                                // When the splash screen sent the user here (isLogin 1) there is
                                // no screen beneath, so HomeActivity is started; otherwise the
                                // flag becomes 2 and finishing returns to whichever screen opened
                                // login.
                                if (PreferenceUtil.readIntValue(context, "isLogin") == 1) {
                                    startActivity(new Intent(context, HomeActivity.class));
                                } else {
                                    PreferenceUtil.saveIntValue(context, "isLogin", 2);
                                }
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * 注册新用户
     *
     * @param v
     */
    @OnClick({R.id.register, R.id.forget_password})
    void register(View v) {
        switch (v.getId()) {
            case R.id.register:
                // Request code 10 is matched in onActivityResult to pick up returned credentials.
                startActivityForResult(new Intent(context, RegisterActivity.class), 10);
                break;
            case R.id.forget_password:
                Intent intent = new Intent(context, RegisterActivity.class);
                // The forget_password button opens the same RegisterActivity, told apart only by
                // the isFind extra set to true.
                intent.putExtra("isFind", true);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RegisterActivity reports success with result code 10 and userName and passWord extras,
        // which are logged in directly without passing through validateInput.
        if (requestCode == 10 && resultCode == 10) {
            login(data.getStringExtra("userName"), data.getStringExtra("passWord"));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at 5000 ms is more than 2000 ms after exitTime 0, so the hint
            // shows and exitTime becomes 5000; a second press at 6500 ms is only 1500 ms later, so
            // every activity is finished and the process exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                RaidersApplication.finishAll();
                System.exit(0);
            }
            // Returning true consumes the Back down event so the default finish never runs here.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
