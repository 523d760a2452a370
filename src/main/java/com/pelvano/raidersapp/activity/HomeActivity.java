/*
 * Home screen. On create it starts the push SDK, builds a nine-entry function grid that opens
 * other screens, and requests the Goshop type list and two ad banners. On every resume it
 * refreshes the shop info (from the local database first, otherwise from the server), the Goshop
 * status, the balance and today's visitor count. Each of these goes through an async
 * CallBackHandler whose callback stores a field and updates views. Click handlers check those
 * fields (shopInfo, goShop, dataItem, mBitmap) and do nothing until the data has arrived. Results
 * from the message and renewal screens trigger targeted refreshes, and leaving the app takes two
 * back presses.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.pelvano.raidersapp.adapter.HomeFuncAdapter;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.AppAd;
import com.pelvano.raidersapp.model.DataItem;
import com.pelvano.raidersapp.model.GoShop;
import com.pelvano.raidersapp.model.HomeFunItem;
import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.model.ShopUser;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.receiver.PushIntentService;
import com.pelvano.raidersapp.response.AppAdResp;
import com.pelvano.raidersapp.response.DataStatisticsResponse;
import com.pelvano.raidersapp.response.GoShopResponse;
import com.pelvano.raidersapp.response.MarketTypeResponse;
import com.pelvano.raidersapp.response.ShareInfoResponse;
import com.pelvano.raidersapp.response.ShopInfoResponse;
import com.pelvano.raidersapp.response.ShopUserResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.response.UnReadResponse;
import com.pelvano.raidersapp.service.DemoPushService;
import com.pelvano.raidersapp.utils.GlideCircleTransform;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.views.AutoAd;
import com.pelvano.raidersapp.views.MyGridView;
import com.pelvano.raidersapp.windows.QRCodePW;
import com.pelvano.raidersapp.windows.SharePW;
import com.lorrivo.shop.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * description：主页
 */
@ContentView(R.layout.ac_home)
public class HomeActivity extends BaseActivity {

    @ViewInject(R.id.home_shop_name)
    TextView shopName;
    @ViewInject(R.id.home_shop_price)
    TextView shopPrice;
    @ViewInject(R.id.home_shop_visit)
    TextView shopVisit;
    @ViewInject(R.id.open_remind)
    TextView openRemind;
    @ViewInject(R.id.continue_remind)
    TextView continueRemind;
    @ViewInject(R.id.system_msg_num)
    TextView systemMsgNum;
    @ViewInject(R.id.home_shop_logo)
    ImageView shopLogo;
    @ViewInject(R.id.open_remind_image)
    ImageView openRemindImage;
    @ViewInject(R.id.home_viewpager)
    ViewPager mViewPagerTop;
    @ViewInject(R.id.home_ads_add_pic)
    LinearLayout mLayoutPicTop;
    @ViewInject(R.id.layout_ad)
    RelativeLayout layoutAdTop;

    @ViewInject(R.id.home_viewpager_bottom)
    ViewPager mViewPagerBottom;
    @ViewInject(R.id.home_ads_add_pic_bottom)
    LinearLayout mLayoutPicBottom;
    @ViewInject(R.id.layout_ad_bottom)
    RelativeLayout layoutAdBottom;

    @ViewInject(R.id.home_function_grid)
    MyGridView funcGrid;

    /**
     * Each banner controller is created only when its ad request succeeds, so it stays null if the
     * request fails; onDestroy checks for that.
     */
    private AutoAd mAutoAdTop;
    private AutoAd mAutoAdBottom;
    /**
     * Parallel to names: entry i of the grid uses imageIndexs[i] with names[i]. Both arrays must
     * keep the same length and order, because the loop in onCreate indexes names by
     * imageIndexs.length.
     */
    private int[] imageIndexs = {R.drawable.home_shop_manager_ico, R.drawable.home_product_manager_ico,
            R.drawable.home_share_ico, R.drawable.home_coupon_ico, R.drawable.home_raider_record_ico,
            R.drawable.home_my_order_ico, R.drawable.home_intro_ico, R.drawable.home_web_manager_ico, R.drawable.home_more_ico};
    private String[] names = {"店铺管理", "商品管理", "分享", "活动推广", "订单记录", "我的订单", "说明", "网页版管理", "更多"};
    private List<HomeFunItem> homeFunItems = new ArrayList<>();
    private List<MarketType> marketTypes = new ArrayList<>();
    private HomeFuncAdapter adapter;

    private ShopInfo shopInfo;
    /**
     * Shop logo decoded off the main thread in showUserInfo and used as the centre image of the QR
     * code. It stays null until that load finishes, and a tap on the QR button before then does
     * nothing.
     */
    private Bitmap mBitmap = null;
    /**
     * Stays null until getGoshop succeeds; applyGoShop uses null to choose the open wording over
     * the renewal wording.
     */
    private GoShop goShop = null;
    private ShopUser userInfo;
    /**
     * Today's statistics from getStatistics. The visitor box ignores taps while this is null.
     */
    private DataItem dataItem;

    private List<AppAd> mAppAdTops = new ArrayList<>();//云购广告
    private List<AppAd> mAppAdBottoms = new ArrayList<>();//云购广告
    /**
     * Time of the last back press that showed the exit toast. Zero means the first press always
     * shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the grid setup below, which uses funcGrid and would otherwise
        // hit a null view.
        ViewUtils.inject(this);
        //检查个推so文件是否存在
        File file = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        Log.e("onCreate", "libgetuiext2.so exist = " + file.exists());

        // SDK初始化
        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);

        PreferenceUtil.saveIntValue(context, "isLogin", 0);
        // Builds one grid item per icon. If names were shorter than imageIndexs, this would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < imageIndexs.length; i++) {
            homeFunItems.add(new HomeFunItem(imageIndexs[i], names[i]));
        }
        adapter = new HomeFuncAdapter(this);
        adapter.setListData(homeFunItems);
        funcGrid.setAdapter(adapter);
        funcGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeFunItem item = adapter.getItem(position);
                // Dispatch goes by the item's drawable id, not its position, so reordering the
                // arrays keeps each action tied to its icon. An id with no case here does nothing
                // on tap.
                switch (item.imageIndex) {
                    case R.drawable.home_shop_manager_ico:
                        /** 店铺管理 */
                        startActivity(new Intent(context, ShopManagerActivity.class));
                        break;
                    case R.drawable.home_product_manager_ico:
                        /** 商品管理 */
                        startActivity(new Intent(context, GoProductActivity.class));
                        break;
                    case R.drawable.home_app_ico:
                        /** 云购APP */
                        startActivity(new Intent(context, RaiderAppActivity.class));
                        break;
                    case R.drawable.home_web_manager_ico:
                        /** 网页版管理 */
                        startActivity(new Intent(context, WebManagerActivity.class));
                        break;
                    case R.drawable.home_share_ico:
                        /** 分享 */
                        if (shopInfo != null) {
                            shareInfo();
                        }
                        break;
                    case R.drawable.home_coupon_ico:
                        /** 活动推广 */
                        startActivity(new Intent(context, PopularizeActivity.class));
                        break;
                    case R.drawable.home_raider_record_ico:
                        /** 订单记录 */
                        startActivity(new Intent(context, RaiderGoodsActivity.class));
                        break;
                    case R.drawable.home_my_order_ico:
                        /** 我的订单 */
                        startActivity(new Intent(context, GoOrderActivity.class));
                        break;
                    case R.drawable.home_intro_ico:
                        /** 说明 */
                        Intent intentHelp = new Intent(context, WebActivity.class);
                        intentHelp.putExtra("webTitle", "云购服务说明");
                        intentHelp.putExtra("webUrl", GlobalConfig.SERVER_URL+"h5/lorrivo_shop_explain.html");
                        startActivity(intentHelp);
                        break;
                    case R.drawable.home_more_ico:
                        /** 更多 */
                        startActivity(new Intent(context, AboutActivity.class));
                        break;
                }
            }
        });
        // The type list callback also calls getGoshop and unReadGoMsgNum. On first launch
        // getGoshop therefore runs twice: once from here and once from onResume.
        getGoshopTypeList();
        /*获取应用广告*/
        getAd(11);
        getAd(12);
    }

    /**
     * Type 11 fills the top banner and type 12 the bottom one. The parameter is final so the
     * callback can read it. A failed request leaves that banner's layout at its XML visibility.
     */
    private void getAd(final int type){
        CollectionHelper.getInstance().getShopGoDao().adList(type, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        AppAdResp appAdResp = (AppAdResp) msg.obj;
                        // The two ifs are independent, but a single call carries only one type, so
                        // each response sets up only its own banner.
                        if(type == 11){
                            mAppAdTops = appAdResp.result;
                            layoutAdTop.setVisibility(View.VISIBLE);
                            mAutoAdTop = new AutoAd(context, mViewPagerTop);
                            mAutoAdTop.adForClass(mAppAdTops);
                            //小圆点
                            if(mAppAdTops.size() > 1) {
                                mAutoAdTop.showCircle(mLayoutPicTop);
                            }
                        }if(type == 12){
                            mAppAdBottoms = appAdResp.result;
                            layoutAdBottom.setVisibility(View.VISIBLE);
                            mAutoAdBottom = new AutoAd(context, mViewPagerBottom);
                            mAutoAdBottom.adForClass(mAppAdBottoms);
                            //小圆点
                            if(mAppAdBottoms.size() > 1) {
                                mAutoAdBottom.showCircle(mLayoutPicBottom);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        // userId comes from the base activity. Cached shop info is shown at once. Otherwise
        // getShop fetches it, saves it under this userId and then shows it, so later resumes read
        // it locally.
        shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
        if (shopInfo != null) {
            showUserInfo();
        } else {
            getShop();
        }
        // These three run on every resume, so returning from any screen refreshes the Goshop
        // status, the balance and the visitor count.
        getGoshop();
        getUserInfo();
        getStatistics();
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The banners turn on a handler that outlives this screen.
        if (mAutoAdTop != null) {
            mAutoAdTop.stop();
        }
        if (mAutoAdBottom != null) {
            mAutoAdBottom.stop();
        }
        super.onDestroy();
    }

    /*分享*/
    public void shareInfo() {
        CollectionHelper.getInstance().getShopToolDao().shareInfo(1, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShareInfoResponse response = (ShareInfoResponse) msg.obj;
                        // The link is shareHost + "/go/" + shopId + ".html?sharetextId=" +
                        // sharetextId. For shopId 42 and sharetextId 7 that is
                        // "<shareHost>/go/42.html?sharetextId=7".
                        String sharedUrl = response.result.shareHost+"/go/"+shopInfo.shopId+".html?sharetextId="+response.result.sharetextId;
                        String sharedName = response.result.title.replace("{shopId}", ""+shopInfo.shopId).replace("{shopName}",shopInfo.name);
                        String content = response.result.text.replace("{shopId}", ""+shopInfo.shopId).replace("{shopName}",shopInfo.name);
                        // The image URL is altered by replacing "YM0000" with "430X430", the same
                        // rewrite used in showUserInfo.
                        UMImage umImage = new UMImage(context, shopInfo.image.replace("YM0000", "430X430"));
                        new SharePW(HomeActivity.this, funcGrid, umImage, sharedName, content, sharedUrl);
                        break;                    
                }
            }
        });
    }

    @OnClick({R.id.home_shop_qr_code, R.id.open_remind, R.id.home_shop_price_linear, R.id.home_shop_visit_relative,
            R.id.home_shop_logo, R.id.continue_remind})
    void btnClick(View v) {
        switch (v.getId()) {
            case R.id.home_shop_qr_code:
                // Both the shop data and the decoded logo are required. The whole block is wrapped
                // so that encoding errors and a null from the unfinished load are logged instead
                // of crashing.
                if (shopInfo != null && mBitmap != null) {
                    String appUrl = GlobalConfig.SERVER_URL+"go/"+shopInfo.shopId+".html";
                    Bitmap qCodeBitmap = null;
                    try {
                        // The link is SERVER_URL + "go/" + shopId + ".html". For shopId 42 that is
                        // SERVER_URL followed by "go/42.html", rendered at 512 with the logo in
                        // the centre.
                        qCodeBitmap = cretaeBitmap(new String(appUrl.getBytes(),"UTF-8"), mBitmap, 512, 75);
                        new QRCodePW(this, v, "shop_code.png", shopInfo.image, qCodeBitmap);
                    } catch (WriterException | IOException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.open_remind:
            case R.id.continue_remind:
                buyRaiderService();
                break;
            case R.id.home_shop_price_linear:
                startActivity(new Intent(context, MyPurseActivity.class));
                break;
            case R.id.home_shop_visit_relative:
                // Returns without action until getStatistics has delivered a result.
                if(dataItem == null) return;
                Intent intent = new Intent(context, StatisticManagerActivity.class);
                intent.putExtra("dataItem", dataItem);
                startActivity(intent);
                break;
            case R.id.home_shop_logo:
                startActivity(new Intent(context, ShopSettingActivity.class));
                break;
        }
    }

    private void buyRaiderService() {
        Intent intent = new Intent(context, RenewGoShopActivity.class);
        // Request code 100 is matched in onActivityResult: a result code of 1 reloads the Goshop
        // status.
        startActivityForResult(intent, 100);
    }


    private void applyGoShop(long goShopTypeId){
        CollectionHelper.getInstance().getShopGoDao().applyGoShop(goShopTypeId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        TranOrderResponse response = (TranOrderResponse) msg.obj;
                        Intent intent = new Intent(HomeActivity.this, TranDetailsActivity.class);
                        intent.putExtra("tranId", ((TranOrder) response.result).tranOrderId);
                        // The same TranDetailsActivity is opened with different wording depending
                        // on whether a Goshop record was already loaded. It uses request code 100,
                        // so a result of 1 also reloads the status.
                        if(goShop == null){
                            intent.putExtra("text", "开通云购功能");
                        }else {
                            intent.putExtra("text", "续费云购功能");
                        }
                        startActivityForResult(intent, 100);
                        break;
                }
            }
        });
    }

    private void getGoshopTypeList(){
        CollectionHelper.getInstance().getShopGoDao().getGoshopTypeList(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        MarketTypeResponse response = (MarketTypeResponse) msg.obj;
                        marketTypes = response.result;
                        // Runs only after the type list succeeds, so the unread count is first
                        // fetched on this path and later refreshed from onActivityResult.
                        getGoshop();
                        unReadGoMsgNum();
                        break;
                }
            }
        });
    }

    private void getGoshop(){
        startProgress(this);
        CollectionHelper.getInstance().getShopGoDao().getGoshop(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress dialog is closed before the switch, so it closes on any message,
                // including failures.
                cancleProgress();
                switch (msg.what) {
                    case 1:
                        GoShopResponse response = (GoShopResponse) msg.obj;
                        goShop = response.result;
                        openRemindImage.setBackgroundResource(R.drawable.raider_open_ico);
                        // The first ten characters of dueDate, with dashes removed, are converted
                        // to millis so they can be compared with today's date string.
                        long dueTime = getTimeInMillis(goShop.dueDate.substring(0, 10).replace("-", ""));
                        long todayTime = getTimeInMillis(HomeActivity.this.getTodayTime());
                        // Whole days come from integer division of the millisecond gap by
                        // 86,400,000. A gap of 259,200,000 ms gives 3, and 302,400,000 ms (3.5
                        // days) also gives 3. A past due date yields a negative number.
                        int surplusDays = (int) ((dueTime - todayTime) / (1000 * 60 * 60 * 24));
                        openRemind.setText("还有" + surplusDays + "天到期  ");
                        continueRemind.setVisibility(View.VISIBLE);
                        continueRemind.setText("服务续费");
                        continueRemind.setCompoundDrawablesWithIntrinsicBounds(R.drawable.raider_open_ico, 0, 0, 0);
                        openRemind.setBackgroundResource(0);
                        // The expired flag overrides the days-left text set above: it swaps the
                        // icon and background and hides the renewal link.
                        if (goShop.isDue == 1) {
                            openRemindImage.setBackgroundResource(R.drawable.raider_unopen_ico);
                            openRemind.setText("已过期，请续费");
                            openRemind.setBackgroundResource(R.drawable.open_bg);
                            continueRemind.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /*读取今日统计数据*/
    private void getStatistics() {
        CollectionHelper.getInstance().getShopToolDao().shopDataCount(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        DataStatisticsResponse response = (DataStatisticsResponse) msg.obj;
                        // Kept for the statistics screen, which receives the whole item through
                        // the intent extra.
                        dataItem = response.result;
                        shopVisit.setText(""+response.result.shopVisitorToDay);
                        break;
                }
            }
        });
    }

    private void getShop() {
        CollectionHelper.getInstance().getShopDao().shopInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopInfoResponse response = (ShopInfoResponse) msg.obj;
                        shopInfo = response.result;
                        // Cached under the current userId so that onResume can skip the network
                        // next time.
                        ShopDbManager.getInstance(context).saveShopInfo(shopInfo, userId);
                        showUserInfo();
                        break;
                }
            }
        });
    }

    private void showUserInfo() {
        shopName.setText(shopInfo.name);
        Glide.with(this).load(shopInfo.image.replace("YM0000", "430X430")).centerCrop()
                .transform(new GlideCircleTransform(this, 2, this.getResources().getColor(R.color.white)))
                .error(R.drawable.icon_head_empty)
                .into(shopLogo);

        // Glide's get() blocks until the image is decoded, so it runs on a worker thread. mBitmap
        // is written from here and read on the main thread when the QR button is tapped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The image is center-cropped to 430 by 430. On interruption or a load error
                    // mBitmap stays as it was, which on the first load is null.
                    mBitmap = Glide.with(HomeActivity.this).load(shopInfo.image.replace("YM0000", "430X430"))
                            .asBitmap().centerCrop().into(430, 430).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void getUserInfo() {
        CollectionHelper.getInstance().getShopDao().userInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopUserResponse response = (ShopUserResponse) msg.obj;
                        userInfo = response.result;
                        ShopUserDbManager.getInstance(context).saveUserInfo(userInfo);
                        // Two decimals in the default locale, so a balance of 3.5 shows as "3.50".
                        shopPrice.setText(String.format("%.2f", userInfo.money));
                        break;
                }
            }
        });
    }

    @OnClick(R.id.system_message)
    void systemMsg(View v) {
        startActivityForResult(new Intent(context, GoMsgActivity.class), 10);
    }

    @OnClick(R.id.system_setting)
    void setting(View v) {
        startActivity(new Intent(context, AboutActivity.class));
    }

    private void unReadGoMsgNum(){
        CollectionHelper.getInstance().getShopGoDao().unReadGoMsgNum(new CallBackHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        UnReadResponse response = (UnReadResponse) msg.obj;
                        // The badge is hidden first and shown only for a positive count, so zero
                        // or a negative value leaves it hidden.
                        systemMsgNum.setVisibility(View.GONE);
                        if (response.result > 0) {
                            systemMsgNum.setText(""+response.result);
                            systemMsgNum.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The message screen (request 10) must return result 10 to refresh the badge, and the
        // renewal flows (request 100) must return 1 to reload the Goshop status. Any other
        // combination goes to the default handling.
        if (requestCode == 10 && resultCode == 10) {
            unReadGoMsgNum();
        }else if(requestCode == 100 && resultCode == 1){
            getGoshop();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards the result to the share API, which handles the share flow started by
            // SharePW.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press more than 2000 ms after the last toast shows the toast again and
            // restarts the window. For example, a press at 1500 ms exits, while one at 2500 ms
            // does not.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process directly rather than only finishing this activity.
                System.exit(0);
            }
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
}
