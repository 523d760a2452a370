/*
 * Collects shop verification details, either for a person or for a company, and submits them
 * through the shop tool DAO. onCreate sizes the four image views, and when a ShopRank extra is
 * present it restores the mode, text fields and image URLs from it. Tapping an image records its
 * view id in action and opens a photo picker; takeSuccess keeps the picked file and posts
 * mUpdateResults, which uploads it and stores the returned URL in the field that action names. The
 * submit button runs validateInput and then addAuthen, which finishes with result 1 on success,
 * while back finishes with result 2.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelvano.raidersapp.model.ShopRank;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.lorrivo.shop.R;

import java.io.File;

/**
 * 认证信息设置
 * 
 */
@ContentView(R.layout.ac_authen_set)
public class AuthenInfoSetActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.header_right)
	TextView right;
	@ViewInject(R.id.authen_person)
	TextView person;
	@ViewInject(R.id.authen_company)
	TextView company;
	@ViewInject(R.id.authen_company_linear)
	LinearLayout companyLinear;
	@ViewInject(R.id.real_name_text)
	TextView realNameText;
	@ViewInject(R.id.authen_real_name)
	EditText realName;
	@ViewInject(R.id.authen_company_name)
	EditText companyName;

	@ViewInject(R.id.authen_identity_num)
	EditText identityNum;

	@ViewInject(R.id.authen_license_num)
	EditText licenseNum;

	@ViewInject(R.id.authen_personal_image)
	ImageView personalImage;
	@ViewInject(R.id.authen_identity_front_image)
	ImageView frontImage;
	@ViewInject(R.id.authen_identity_back_image)
	ImageView backImage;
	@ViewInject(R.id.authen_license_image)
	ImageView licenseImage;

	/**
	 * Checked by right before submitting; while it is true, a tap on submit only shows a toast.
	 */
	private boolean uploadLogo = false;
	/**
	 * Sent unchanged to publishShopRank, and decides whether validateInput also demands the
	 * company fields.
	 */
	private int isPersonal = 0;// 0个人，1公司
	/**
	 * Each image string holds the URL returned by an upload or restored from shopRank; an empty
	 * string means that image is still missing, which validateInput rejects.
	 */
	private String personalImageStr = "";
	private String frontImageStr = "";
	private String backImageStr = "";
	private String licenseImageStr = "";
	/**
	 * Last picked photo, written in takeSuccess and read later by mUpdateResults, so a new pick
	 * made before the upload starts replaces it.
	 */
	private File file = null;
	/**
	 * View id of the tapped image; mUpdateResults compares it with the four image ids to decide
	 * which URL field and view to update.
	 */
	private int action;
	private ShopRank shopRank;
	private ShopInfo shopInfo;
	/**
	 * Bound to the thread that constructs the activity, so runnables posted to it run on that
	 * thread.
	 */
	private Handler uploadHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText("设置认证信息");
		right.setText("提交");

		shopRank = (ShopRank) getIntent().getSerializableExtra("shopRank");
		// Only shopInfo.name is used, as the shop name sent with the submission.
		shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);

		// Personal mode is the default selection until a restored shopRank switches it.
		person.setSelected(true);

		// Image sizes are W times fixed factors, truncated by the int cast; the front and back
		// identity views share one LayoutParams object and so always get the same size.
		ViewGroup.LayoutParams para = personalImage.getLayoutParams();
		para.height = (int) (W * 0.18518518f);
		para.width = (int) (W * 0.18518518f);
		personalImage.setLayoutParams(para);

		ViewGroup.LayoutParams paraII = frontImage.getLayoutParams();
		paraII.height = (int) (W * 0.22222222f);
		paraII.width = (int) (W * 0.37037036f);
		frontImage.setLayoutParams(paraII);
		backImage.setLayoutParams(paraII);

		ViewGroup.LayoutParams paraLI = licenseImage.getLayoutParams();
		paraLI.height = (int) (W * 0.35f);
		paraLI.width = (int) (W * 0.5555556f);
		licenseImage.setLayoutParams(paraLI);
		// Without a shopRank extra the form starts empty in personal mode; with one, the restored
		// URLs already count as uploaded for validateInput.
		if (null != shopRank) {
			isPersonal = shopRank.isPersonal;

			if (isPersonal == 0) {
				// topClick sets isPersonal again and shows or hides the company section to match
				// the restored mode.
				topClick(person);
			} else {
				topClick(company);
			}

			realName.setText(shopRank.realName);
			identityNum.setText(shopRank.identityNum);
			companyName.setText(shopRank.company);
			licenseNum.setText(shopRank.licenseNum);

			personalImageStr = shopRank.personalImage;
			frontImageStr = shopRank.identityFrontImage;
			backImageStr = shopRank.identityBackImage;
			licenseImageStr = shopRank.licenseImage;

			Glide.with(this).load(personalImageStr).centerCrop().into(personalImage);
			Glide.with(this).load(frontImageStr).centerCrop().into(frontImage);
			Glide.with(this).load(backImageStr).centerCrop().into(backImage);
			Glide.with(this).load(licenseImageStr).centerCrop().into(licenseImage);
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

	@OnClick(R.id.header_back)
	void back(View v) {
		// Result 2 marks leaving without submitting, as opposed to 1 after a successful
		// submission.
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed and routed to back; every other key returns false without
		// calling super.
		boolean eventConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
			eventConsumed = true;
		}
		return eventConsumed;
	}

	/**
	 * Checks fields in a fixed order and toasts only the first one missing, so the user fixes one
	 * at a time. Emptiness is tested by length, so whitespace counts as filled. Example: in
	 * company mode with everything filled except the license image, every earlier check passes and
	 * the last toast asks for the license.
	 */
	protected boolean validateInput() {
		boolean valid = false;
		if (0 == realName.getText().toString().length()) {
			SCToastUtil.showToast(context, "请输入姓名");
		} else if (0 == personalImageStr.length()) {
			SCToastUtil.showToast(context, "请上传个人头像");
		} else if (0 == identityNum.getText().toString().length()) {
			SCToastUtil.showToast(context, "请输入身份证号码");
		} else if (0 == frontImageStr.length()) {
			SCToastUtil.showToast(context, "请上传身份证正面照片");
		} else if (0 == backImageStr.length()) {
			SCToastUtil.showToast(context, "请上传身份证背面照片");
		} else if (1 == isPersonal) {
			if (0 == companyName.getText().toString().length()) {
				SCToastUtil.showToast(context, "请输入企业名称");
			} else {
				if (0 == licenseNum.getText().toString().length()) {
					SCToastUtil.showToast(context, "请输入企业营业执照号码");
				} else if (0 == licenseImageStr.length()) {
					SCToastUtil.showToast(context, "请上传营业执照");
				} else {
					valid = true;
				}
			}
		} else {
			valid = true;
		}
		return valid;
	};

	@OnClick(R.id.header_right)
	void right(View v) {
		if (uploadLogo == true) {
			SCToastUtil.showToast(context, "正在上传图片，请稍后提交");
		} else {
			if (validateInput()) {
				addAuthen();
			}
		}
	}

	@OnClick({ R.id.authen_person, R.id.authen_company })
	void topClick(View v) {
		// Both tabs are cleared first so that exactly one ends up selected for either bound id.
		person.setSelected(false);
		company.setSelected(false);

		switch (v.getId()) {
		case R.id.authen_person:
			person.setSelected(true);
			companyLinear.setVisibility(View.GONE);
			realNameText.setText("店主姓名");
			realName.setHint("请输入店主真实姓名");
			isPersonal = 0;
			break;
		case R.id.authen_company:
			company.setSelected(true);
			companyLinear.setVisibility(View.VISIBLE);
			realNameText.setText("企业法人");
			realName.setHint("请输入企业法人真实姓名");
			isPersonal = 1;
			break;
		}
	}

	private void addAuthen() {
		startProgress(this);
		// The same fields are sent in both modes; isPersonal is what tells the two apart.
		CollectionHelper.getInstance().getShopToolDao()
				.publishShopRank(shopInfo.name, isPersonal, realName.getText().toString(),
						identityNum.getText().toString(), companyName.getText().toString(),
						licenseNum.getText().toString(), personalImageStr, licenseImageStr, frontImageStr,
						backImageStr, new CallBackHandler(this) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// Progress is dismissed for every reply; only OK shows the toast
								// and finishes with result 1, other codes leave the form open for
								// another try.
								cancleProgress();
								switch (msg.what) {
								case CallBackHandler.OK:
									SCToastUtil.showToast(BaseActivity.context, "店铺认证信息已上传，审核需要一个工作日，请耐心等待");
									setResult(1);
									finish();
									break;
								default:
									break;
								}
							}
						});
	}

	@OnClick({ R.id.authen_personal_image, R.id.authen_identity_front_image, R.id.authen_identity_back_image,
			R.id.authen_license_image })
	void imageClick(View v) {
		// Stored so the asynchronous upload callback can tell which of the four images this pick
		// belongs to.
		action = v.getId();

		TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
		builder.setMaxSize(1);

		// The pop-up uses getTakePhoto(), whose successful pick arrives in takeSuccess.
		new TakePhotoPopWindow(AuthenInfoSetActivity.this, v, getTakePhoto(), builder.create());

	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		// A null result leaves file and all image fields unchanged.
		if (null != result) {
			// The thread only posts the upload runnable to uploadHandler, so the upload itself starts
			// on the thread that created that handler.
			file = new File(result.getImage().getOriginalPath());
			// 通过子线程把上传任务投递到主线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadHandler.post(mUpdateResults);
				}
			}).start();
		}
	}

	private Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			// Reads the shared file and action fields when it runs, not when it was posted.
			startProgress(AuthenInfoSetActivity.this);
			UpLoadImage.upload(AuthenInfoSetActivity.this, file, file.getName(), new UpLoadImage.Back() {
				@Override
				public void back(String url) {
					cancleProgress();
					// An empty URL counts as a failed upload, and the previous URL for that image
					// is kept.
					if (!url.equals("")) {
						if (action == R.id.authen_personal_image) {
							personalImageStr = url;
							Glide.with(AuthenInfoSetActivity.this).load(personalImageStr).centerCrop()
									.into(personalImage);
						} else if (action == R.id.authen_identity_front_image) {
							frontImageStr = url;
							Glide.with(AuthenInfoSetActivity.this).load(frontImageStr).centerCrop().into(frontImage);
						} else if (action == R.id.authen_identity_back_image) {
							backImageStr = url;
							Glide.with(AuthenInfoSetActivity.this).load(backImageStr).centerCrop().into(backImage);
						} else if (action == R.id.authen_license_image) {
							licenseImageStr = url;
							Glide.with(AuthenInfoSetActivity.this).load(licenseImageStr).centerCrop().into(licenseImage);
						}
						SCToastUtil.showToast(context, "上传成功！");
					} else {
						SCToastUtil.showToast(context, "获取图片失败");
					}
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
