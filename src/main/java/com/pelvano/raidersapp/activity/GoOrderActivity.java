/*
 * Shows five order tabs in a ViewPager; each tab is an OrderFragment given an orderStatus
 * argument. Three of the tab titles carry counts fetched through the dao. Counts are requested on
 * create, on every resume, after certain activity results and whenever the "update" broadcast
 * arrives. Each successful fetch stores the counts and builds a new pager adapter, so the titles
 * show the new numbers. The broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.pelvano.raidersapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.fragment.OrderFragment;
import com.pelvano.raidersapp.model.WinOrderNum;
import com.pelvano.raidersapp.response.WinOrderNumResponse;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_go_order)
public class GoOrderActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.header_right)
    TextView btnRight;

    @ViewInject(R.id.container)
    ViewPager mContainer;
    @ViewInject(R.id.recycler_tab_layout)
    TabLayout mTabLayout;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Stays null until the first successful fetch; until then the titles show no counts.
     */
    private WinOrderNum mWinOrderNum;
    private UpdateReceiver mUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        title.setText("我的订单");
        btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search,0,0,0);
        btnRight.setVisibility(View.VISIBLE);

        mUpdateReceiver = new UpdateReceiver();
        // Listens for the plain action "update", which senders must use exactly.
        registerReceiver(mUpdateReceiver, new IntentFilter(UpdateReceiver.ACTION));
        updateView();
        // On first start this call and the one in onResume each request counts, so two requests go
        // out.
        getGoWinRecordCount();
    }

    @OnClick(R.id.layout_right)
    void search(View view){
        startActivity(new Intent(context,SearchActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        getGoWinRecordCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.header_back)
    void back(View v){
        finish();
    }

    private void updateView() {
        fragmentPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                OrderFragment newListFragment=new OrderFragment();
                Bundle bundle=new Bundle();
                // Maps tab position to orderStatus: 0→0, 1→10, 2→1, 3→2, 4→3.
                switch (position){
                    case 0:
                        bundle.putInt("orderStatus",0);
                        break;
                    case 1:
                        bundle.putInt("orderStatus",10);
                        break;
                    case 2:
                        bundle.putInt("orderStatus",1);
                        break;
                    case 3:
                        bundle.putInt("orderStatus",2);
                        break;
                    case 4:
                        bundle.putInt("orderStatus",3);
                        break;
                }
                newListFragment.setArguments(bundle);
                return newListFragment;
            }

            @Override
            public int getCount() {
                // Must match the number of cases in getItem and getPageTitle.
                return 5;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String pageTitle="";
                switch (position){
                    case 0:
                        pageTitle="全部";
                        break;
                    case 1:
                        // A count is shown only when counts are loaded and above zero: winNum 3
                        // gives "无地址(3)", and winNum 0 gives "无地址".
                        pageTitle=mWinOrderNum!=null?mWinOrderNum.winNum>0?"无地址("+mWinOrderNum.winNum+")":"无地址":"无地址";
                        break;
                    case 2:
                        pageTitle=mWinOrderNum!=null?mWinOrderNum.needSendNum>0?"待发货("+mWinOrderNum.needSendNum+")":"待发货":"待发货";
                        break;
                    case 3:
                        pageTitle=mWinOrderNum!=null?mWinOrderNum.needReciveNum>0?"待收货("+mWinOrderNum.needReciveNum+")":"待收货":"待收货";
                        break;
                    case 4:
                        pageTitle="完成";
                        break;
                }

                return pageTitle;
            }
        };
        // A new adapter puts the pager back on the first tab, so the tab in view is kept.
        int current = mContainer.getCurrentItem();
        mContainer.setAdapter(fragmentPagerAdapter);
        mContainer.setCurrentItem(current, false);
        // Rebuilds the tabs from the adapter's page titles, which is how refreshed counts reach
        // the tab labels.
        mTabLayout.setupWithViewPager(mContainer);
    }

    private void getGoWinRecordCount(){
        CollectionHelper.getInstance().getShopGoDao().getGoWinRecordCount(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CallBackHandler.OK:
                        WinOrderNumResponse response= (WinOrderNumResponse) msg.obj;
                        // Replaces the stored counts, then rebuilds the pager so getPageTitle
                        // reads the new values.
                        mWinOrderNum=response.result;
                        updateView();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 refreshes the counts for any request code, and request 1001 with RESULT_OK
        // refreshes them as well.
        if(resultCode==2)getGoWinRecordCount();

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getGoWinRecordCount();
        }
    }

    public class UpdateReceiver extends BroadcastReceiver {
        /**
         * Intents must use this action string to reach the registered receiver.
         */
        public static final String ACTION = "update";

        @Override
        public void onReceive(Context context, Intent intent) {
            getGoWinRecordCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if it was created in onCreate.
        if (mUpdateReceiver != null) unregisterReceiver(mUpdateReceiver);
    }


}
