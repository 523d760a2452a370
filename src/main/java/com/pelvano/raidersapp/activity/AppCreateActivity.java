/*
 * Lets the user submit a build of their shop app, priced by a server reply, after choosing a logo,
 * entering a name and accepting an agreement. On create it reads the required appInfo and optional
 * appStatus extras and requests the build price, which fills payMoney. Picking a photo sets mFile
 * and posts an upload whose callback sets appLogoUrl. Once all of that is in place, submit asks
 * for confirmation and submitApp requests the build. When payment is needed, pay() fetches an
 * order and opens PayActivity. The "appUpdate" preference, once 1, makes onResume close this
 * screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.pelvano.raidersapp.adapter.AppImagesAdapter;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.AppInfo;
import com.pelvano.raidersapp.model.AppStatus;
import com.pelvano.raidersapp.model.BuildApp;
import com.pelvano.raidersapp.model.PayMoney;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.model.ShopUser;
import com.pelvano.raidersapp.response.BuildAppResp;
import com.pelvano.raidersapp.response.PayMoneyResp;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.views.MyGridView;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.pelvano.raidersapp.windows.TextViewPW;
import com.lorrivo.shop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_app_create)
public class AppCreateActivity extends BaseActivity {
	@ViewInject(R.id.header_title)
	TextView title;
    @ViewInject(R.id.app_logo)
    ImageView appLogo;
    @ViewInject(R.id.app_name)
    EditText appName;
    @ViewInject(R.id.shop_images_grid)
    MyGridView imagesGrid;
    @ViewInject(R.id.xieyi_linear)
    LinearLayout xieyiLinear;
    @ViewInject(R.id.checkbox)
    TextView check;
    @ViewInject(R.id.app_price)
    TextView appPrice;
    @ViewInject(R.id.no_shop_images)
    TextView noShopImages;
    private AppImagesAdapter adapter;
    private AppInfo appInfo;
    /**
     * An empty value means no logo yet, and submit refuses to continue while it is empty; it is
     * set from appStatus or by a successful upload.
     */
    private String appLogoUrl = "";
    private String[] images;
    /**
     * Holds the shop images without the "0" entries; it is rebuilt on every resume and handed to
     * the grid adapter.
     */
    private List<String> imageList = new ArrayList<String>();
    private ShopInfo shopInfo;
    private boolean updateImage = false;
    /**
     * The last chosen photo, set by takeSuccess just before the upload is posted, because
     * mUpdateResults reads it.
     */
    File mFile = null;
    private ShopUser userInfo;
    private Handler uploadHandler = new Handler();
    private AppStatus appStatus;
    /**
     * Filled from the build reply; its queue id is what pay() sends to create the payment order.
     */
    private BuildApp mBuildApp;
    /**
     * Stays null until the price reply succeeds; submit does nothing while it is null.
     */
    private PayMoney payMoney;
    /**
     * Runs on uploadHandler's thread. The handler was created during construction, so that is the
     * main thread. It relies on takeSuccess having set mFile first.
     */
    private Runnable mUpdateResults = new Runnable() {
        public void run() {
            startProgress(AppCreateActivity.this);
            UpLoadImage.upload(AppCreateActivity.this, mFile, mFile.getName(),
                    new UpLoadImage.Back() {
                        @Override
                        public void back(String url) {
                            cancleProgress();
                            // An empty url is the failure signal, so a failed upload shows a toast
                            // and keeps whatever logo address was already set.
                            if (!url.equals("")) {
                                appLogoUrl = url;
                                Glide.with(AppCreateActivity.this).load(appLogoUrl).centerCrop().into(appLogo);
                            }else {
                            	SCToastUtil.showToast(context,"获取图片失败");
                            }
                        }
                    }
            );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // appInfo is expected here: its typeName titles the screen, and its id is sent with both
        // the price and build requests.
        appInfo = (AppInfo) getIntent().getSerializableExtra("appInfo");
        // appStatus is present for an app that was already built, and then its name and logo
        // prefill the form.
        appStatus = (AppStatus) getIntent().getSerializableExtra("appStatus");
        xieyiLinear.setVisibility(View.VISIBLE);
        check.setSelected(true);
        title.setText(appInfo.typeName);
        ViewGroup.LayoutParams para;
        para = appLogo.getLayoutParams();
        // The same 144 as the crop output size set in appLogo(), so the preview box matches the
        // uploaded image.
        int dimension = 144;
        para.height = dimension;
        para.width = dimension;
        appLogo.setLayoutParams(para);
        if (appStatus != null) {
	        // Only the preview loads the address with YM0000 replaced; appLogoUrl keeps the
	        // unmodified address, and that is what submitApp sends.
	        Glide.with(this).load(appStatus.appLogo.replace("YM0000","430X430")).asBitmap().centerCrop().into(appLogo);
	        appName.setText(appStatus.appName);
            appLogoUrl = appStatus.appLogo;
        }
        adapter = new AppImagesAdapter(this);
        imagesGrid.setAdapter(adapter);
        userInfo = ShopUserDbManager.getInstance(context).getUserInfo(userId);
        // Starts the price request at once, so the price is usually known before the user taps
        // submit.
        checkAppMoney();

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
        // Reread on each resume so that edits made in ShopImagesActivity show up on return.
        shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
        // For example "a.jpg,0,b.jpg" splits into three entries, and the loop drops the "0",
        // leaving two images.
        images = shopInfo.images.split(",");
        imageList.clear();
        for (int i = 0; i < images.length; i++) {
            if (!images[i].equals("0")) {
                imageList.add(images[i]);
            }
        }
        // With no real images the placeholder replaces the grid.
        if(imageList.size()==0){
        	noShopImages.setVisibility(View.VISIBLE);
            imagesGrid.setVisibility(View.GONE);
        }else{
        	noShopImages.setVisibility(View.GONE);
            imagesGrid.setVisibility(View.VISIBLE);
        }
        adapter.setListData(imageList);
        // The flag is set after a free submission or a completed payment; nothing here clears it,
        // so any later resume with it still at 1 closes this screen.
        if (PreferenceUtil.readIntValue(context,"appUpdate")==1) {
            finish();
        }
    }

    @OnClick(R.id.header_back)
    void back(View v) {
        finish();
    }

    @OnClick(R.id.checkbox)
    void check(View v) {
        // The selected state serves as the checkbox value; onCreate starts it selected, and submit
        // requires it to be selected.
        check.setSelected(!check.isSelected());
    }

    @OnClick(R.id.shop_images)
    void shopImages(View v) {
        startActivity(new Intent(context, ShopImagesActivity.class));
    }

    /**
     * payMoney is assigned only when this reply has what == 1. submit() and submitApp() both read
     * it, so submit() goes no further until this reply has arrived.
     */
    private void checkAppMoney(){
    	startProgress(this);
    	CollectionHelper.getInstance().getAppDao().checkBuildAppPayMoney(appInfo.id, new CallBackHandler(this) {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			cancleProgress();
    			switch (msg.what) {
    			case 1:
    				PayMoneyResp response = (PayMoneyResp) msg.obj;
    				payMoney = response.result;
    				// A price of 0 shows the free label. Any other value is formatted to two
    				// decimals, so 12.5 shows as "￥12.50"; the %.2f format needs a floating value.
    				if (payMoney.getPayMoney()==0) {
    					appPrice.setText("免费");
					}else {
						appPrice.setText(String.format("￥%.2f", payMoney.getPayMoney()));
					}
    				
    				break;
    			default:
    				break;
    			}

    		}
    	});
    }
    @OnClick(R.id.app_logo_layout)
    void appLogo(View v) {
        // The crop is square at 1:1 with a 144 by 144 output; the photo comes back through
        // takeSuccess.
        TakePhotoConfig takePhotoConfig = new TakePhotoConfig.Builder()
                .setCrop(true)
                .setMaxSize(1)
                .setOutputX(144)
                .setOutputY(144)
                .setAspectX(1)
                .setAspectY(1).
                        create();
        new TakePhotoPopWindow(this, v, getTakePhoto(), takePhotoConfig);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A null result is ignored, so cancelling leaves the current logo unchanged.
        if (result != null) {
            updateImage = true;
            mFile = new File(result.getImage().getOriginalPath());
            uploadImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 is checked, not the request code. It marks the build as done, reports
        // RESULT_OK to the caller and closes the screen.
        if (resultCode == 2) {
        	PreferenceUtil.saveIntValue(context,"appUpdate",1);
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.xieyi_text)
    void xieyi(View v) {
        Intent itAbout = new Intent(context, WebActivity.class);
        itAbout.putExtra("webTitle", "生成协议");
        itAbout.putExtra("webUrl", GlobalConfig.SERVER_URL + "mobile/duobao_app_guize.html");
        startActivity(itAbout);
    }

    private void uploadImage() {
        // The new thread only posts mUpdateResults; the runnable itself runs on uploadHandler's
        // thread.
        new Thread(new Runnable() {
            public void run() {
                uploadHandler.post(mUpdateResults);
            }
        }).start();
    }

    @OnClick(R.id.btn_create_app)
    void submit(View v) {
        // The checks run in order (logo, name, agreement, price), and only the first failing one
        // shows its toast. The name check rejects only empty text, so a name of just spaces
        // passes.
        if (TextUtils.isEmpty(appLogoUrl)) {
            SCToastUtil.showToast(context, "请上传应用LOGO");
        }else if(appName.getText().toString().length() == 0){
            SCToastUtil.showToast(context, "请填写应用昵称");
        }else if (!check.isSelected()) {
            SCToastUtil.showToast(this, "请勾选《生成协议》");
        } else if (payMoney != null) {
        	if (payMoney.getPayMoney() == 0) {
                // submitApp runs only from the popup's confirm callback, never straight from the
                // button.
                new TextViewPW(this, v, "App生成", "本次APP生成是免费的，是否生成？", new TextViewPW.CallBack() {
					@Override
					public void back() {
						submitApp();
					}
				});
			}else {
				 // The amount is joined as a raw number, so 12.5 reads "12.5" here, unlike the
				 // two-decimal label.
				 new TextViewPW(this, v, "App生成", "本次APP生成将花费"+payMoney.getPayMoney()+"元，是否生成？", new TextViewPW.CallBack() {
						@Override
						public void back() {
							submitApp();
						}
					});
			}
           
        }
    }
    
	private void submitApp(){
		startProgress(this);
		// Sends the name as it is typed now and the last uploaded or prefilled logo address.
		CollectionHelper.getInstance().getAppDao().buildApp(appInfo.id, appName.getText().toString(), appLogoUrl, new CallBackHandler(this) {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			cancleProgress();
    			switch (msg.what) {
    			case CallBackHandler.OK:
    				BuildAppResp resp = (BuildAppResp) msg.obj;
    				mBuildApp = resp.result;
    				// Whether to pay is decided by the needPay flag from the price reply, not by
    				// the amount itself.
    				if (payMoney.getNeedPay()==1) {
    					pay();
					}else {
						SCToastUtil.showToast(context, "提交成功，正在生成中，请耐心等待");
						PreferenceUtil.saveIntValue(context,"appUpdate",1);
						finish();
					}
    				break;
    			default:
    				break;
    			}
    			
    		}
    	});
	}
    private void pay(){
    	// Uses the queue id from the build reply, so this must only follow a successful submitApp.
    	CollectionHelper.getInstance().getAppDao().payBuildApp(mBuildApp.getAppQueueId(), new CallBackHandler(this) {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			switch (msg.what) {
    			case 1:
    				TranOrderResponse response = (TranOrderResponse) msg.obj;
    				Intent intent = new Intent(context,PayActivity.class);
    				intent.putExtra("tranOrderId", response.result);
					// Request code 20001 is not checked on return; onActivityResult acts on
					// resultCode 2 alone.
					startActivityForResult(intent,20001);
    				break;
    			default:
    				break;
    			}
    			
    		}
    	});
    }
}
