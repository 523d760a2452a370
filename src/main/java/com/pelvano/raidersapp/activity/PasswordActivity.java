/*
 * Lets the logged-in user change their password. The stored login name is shown, and validateInput
 * checks the three fields locally before the old and new passwords are sent through the shop DAO.
 * The old password is checked offline by hashing it with the login name and comparing the result
 * with the hash kept in preferences under loginPassword. When the server replies OK, that stored
 * hash is replaced, so later local checks match the new password.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

/**
 * 修改密码
 */
@ContentView(R.layout.ac_password)
public class PasswordActivity extends BaseActivity
{
	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.header_right)
	TextView right;
	@ViewInject(R.id.user_name)
	TextView mNameField;
	@ViewInject(R.id.password_old)
	EditText mOldField;
	@ViewInject(R.id.password_new)
	EditText mNewField;
	@ViewInject(R.id.password_confirm)
	EditText mConfirmField;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must run before the header and name views are touched, or those fields are
		// still null.
		ViewUtils.inject(this);

		title.setText("修改密码");
		right.setText("保存");
		mNameField.setText(PreferenceUtil.readStringValue( context,"loginName"));
	}


	@Override
	public void onResume()
	{
		super.onResume();		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@OnClick(R.id.header_left)
	void back(View v)
	{
		finish();
	}
	/**
	 * Checks stop at the first rule that fails and toast its message, so the user sees one problem
	 * at a time. The order is: old password empty, old password wrong, new password empty,
	 * confirmation empty, then mismatch.
	 */
	private  boolean validateInput()
	{
		boolean result = false;
		if (mOldField.getText().toString().length() == 0)
		{
			SCToastUtil.showToast( this, "请输入原密码");
		} else if (!PreferenceUtil.hashPassword(mNameField.getText().toString(), mOldField.getText().toString()).equals(PreferenceUtil.readStringValue( context,"loginPassword")))
		{
			SCToastUtil.showToast( this, "原密码填写错误");
		} else if (mNewField.getText().toString().length() == 0)
		{
			SCToastUtil.showToast( this, "请输入新密码");
		} else if (mConfirmField.getText().toString().length() == 0)
		{
			SCToastUtil.showToast( this, "请输入确认密码");
		} else if (!mNewField.getText().toString().equals(mConfirmField.getText().toString()))
		{
			SCToastUtil.showToast( this, "确认密码不一致");
		} else
			result = true;
		return result;
	}

	@OnClick(R.id.btn_confirm)
	void submit(View v)
	{
		if (validateInput())
		{
			startProgress(this);
			CollectionHelper.getInstance().getShopDao().modifyPassWord(mOldField.getText().toString(),mNewField.getText().toString(), new CallBackHandler(this)
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					// Only the OK reply is handled. For any other reply the progress is closed and
					// the screen stays open, so the user can try again.
					cancleProgress();
					switch (msg.what)
					{
						case CallBackHandler.OK:
							// The name and new-password fields are read again here, so this hash
							// equals what validateInput will compute from the same inputs next
							// time.
							PreferenceUtil.saveStringValue( context,"loginPassword",PreferenceUtil.hashPassword(mNameField.getText().toString(), mNewField.getText().toString()));
							SCToastUtil.showToast( context, "修改成功 !");
							finish();
							break;
					}
				}
			});
		}
	}
}
