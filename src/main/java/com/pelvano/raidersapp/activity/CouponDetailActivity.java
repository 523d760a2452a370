/*
 * Shows how one coupon batch has been used, taking the batch from a serialized Coupon extra. The
 * header title shows the remaining and total counts in two text sizes, and a four-tab pager gives
 * each page a CouponDetailFragment. onCreate must inject the views before setTitle and updateView
 * use mTitle, mContainer and mTabLayout. It must also read the Coupon first, because both methods
 * read its counts and batch order id. Tab titles come from that same Coupon, so they show the
 * counts from when the screen opened.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.fragment.CouponDetailFragment;
import com.pelvano.raidersapp.model.Coupon;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_coupon_detail)
public class CouponDetailActivity extends BaseActivity {

    @ViewInject(R.id.container)
    ViewPager mContainer;
    @ViewInject(R.id.recycler_tab_layout)
    TabLayout mTabLayout;
    @ViewInject(R.id.header_title)
    TextView mTitle;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private Coupon mUserCoupon;

    private int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The extra is read under the key "Coupon". setTitle and updateView dereference it
        // directly, so the intent must carry it.
        mUserCoupon = (Coupon) getIntent().getSerializableExtra("Coupon");
        setTitle();
        updateView();
    }

    private void setTitle() {
        // With 3 left of 10 this gives "使用详情\n剩余 (3/10)": the first four characters are the
        // heading and the rest is a second line.
        String title = "使用详情\n剩余 (" + mUserCoupon.getOverCount() + "/" + mUserCoupon.getTotalCount() + ")";
        SpannableString spannableString = new SpannableString(title);
        // Characters 0 to 4 are exactly the four-character heading in the 16 style. From index 4
        // to the end, covering the newline and the counts, the 12 style applies.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_operation_white_16), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_operation_white_12), 4, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    // 完善Tab
    private void updateView() {
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CouponDetailFragment newListFragment = new CouponDetailFragment();
                Bundle bundle = new Bundle();
                // The tab index is the status filter the fragment receives. The batch order id
                // ties every page to this coupon.
                bundle.putInt("orderStatus", position);
                bundle.putLong("cashCouponBatchOrderId", mUserCoupon.getCashCouponBatchOrderId());
                newListFragment.setArguments(bundle);
                return newListFragment;
            }

            @Override
            public int getCount() {
                // Four pages, matching cases 0 to 3 in getPageTitle. Any other index would get an
                // empty title.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence charSequence = "";
                switch (position) {
                    case 0:
                        // A count appears in brackets only when it is positive: 5 gives "已领取(5)"
                        // and 0 gives a plain "已领取". The returned tab never shows a count.
                        charSequence = mUserCoupon.getPullCount() > 0 ? "已领取(" + mUserCoupon.getPullCount() + ")" : "已领取";
                        break;
                    case 1:
                        charSequence = mUserCoupon.getUnUseCount() > 0 ? "未使用(" + mUserCoupon.getUnUseCount() + ")" : "未使用";
                        break;
                    case 2:
                        charSequence = mUserCoupon.getUseCount() > 0 ? "已使用(" + mUserCoupon.getUseCount() + ")" : "已使用";
                        break;
                    case 3:
                        charSequence = "退回";
                        break;
                }
                return charSequence;
            }
        };
        mContainer.setAdapter(fragmentPagerAdapter);
        // This runs after setAdapter, so the tab layout builds one tab per page from getPageTitle.
        mTabLayout.setupWithViewPager(mContainer);
    }

    /**
     * 关闭
     */
    @OnClick(R.id.back)
    void back(View view) {
        finish();
    }
}
