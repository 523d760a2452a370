/*
 * Lists the shop's coupons in a four-tab pager filtered by status, and opens the add-coupon screen
 * from the header. On start it asks the coupon dao for a page of cash coupons. Only when that
 * succeeds does it show the info layout and build the pager; otherwise it shows the empty layout.
 * Publishing starts AddCouponActivity with request code 40001. An OK result for that code repeats
 * the list request, which rebuilds the pager with a new adapter.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.fragment.CouponManagerFragment;
import com.lorrivo.shop.R;

@ContentView(R.layout.activity_coupon_manager)
public class CouponManagerActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView mTitle;
    @ViewInject(R.id.header_right)
    TextView mRight;
    @ViewInject(R.id.container)
    ViewPager mContainer;
    @ViewInject(R.id.recycler_tab_layout)
    TabLayout mTabLayout;
    @ViewInject(R.id.layout_info)
    LinearLayout mLinearLayoutInfo;
    @ViewInject(R.id.layout_empty)
    LinearLayout mLinearLayoutInfoEmpty;
    private FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Never changed, so getCouponList always sends page 1.
     */
    int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mTitle.setText("优惠券管理");
        mRight.setText("发布");
        getCouponList();
    }

    /**
     * 返回
     */
    @OnClick(R.id.back)
    void back(View view) {
        finish();
    }

    /**
     * Both the header text and the surrounding right-hand layout lead to publishing.
     */
    @OnClick({R.id.layout_right, R.id.header_right})
    void rightClick(View view) {
        publish();
    }

    /**
     * 发布
     */
    private void publish() {
        Intent intent = new Intent(context, AddCouponActivity.class);
        // onActivityResult matches 40001 to reload the list after a coupon is added.
        startActivityForResult(intent, 40001);
    }

    /**
     * 优惠券列表
     */
    private void getCouponList() {
        // The null argument and the page number go to the dao as they are. The callback reads only
        // msg.what, never the result object.
        CollectionHelper.getInstance().getShopCouponDao().findCashCouponList(pageNo, null, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        // On success the info block is shown and the empty block hidden before the
                        // pager is built again.
                        mLinearLayoutInfo.setVisibility(View.VISIBLE);
                        mLinearLayoutInfoEmpty.setVisibility(View.GONE);
                        updateView();
                        break;
                    default:
                        // Any other outcome shows the empty block, while the info block keeps
                        // whatever visibility it had.
                        mLinearLayoutInfoEmpty.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    // 完善Tab
    private void updateView() {
        // A new adapter is created on each successful load, so a reload after publishing replaces
        // the pages through setAdapter.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CouponManagerFragment newListFragment = new CouponManagerFragment();
                Bundle bundle = new Bundle();
                // The fragment gets only the tab index as orderStatus. The titles map 0 to all, 1
                // to unpaid, 2 to paid and 3 to used up.
                bundle.putInt("orderStatus", position);
                newListFragment.setArguments(bundle);
                return newListFragment;
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence charSequence = "";
                switch (position) {
                    case 0:
                        charSequence = "全部";
                        break;
                    case 1:
                        charSequence = "未支付";
                        break;
                    case 2:
                        charSequence = "已支付";
                        break;
                    case 3:
                        charSequence = "已用完";
                        break;
                }
                return charSequence;
            }
        };
        mContainer.setAdapter(fragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK never reloads, whatever the request code.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 40001:
                    getCouponList();
                    break;
                default:
                    break;
            }
        }
    }

}
