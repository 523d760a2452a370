/*
 * Manages recommended products in one of two modes chosen by the "mode" extra: 1 for home page
 * recommendations and any other value for selected goods. onCreate sets the screen texts from the
 * mode and calls getRecommendList. A successful answer makes updateView build a four-tab pager of
 * RecommendManagerFragment lists, each filtered by an order status and by the mode. Publishing
 * opens AddRecommendActivity for a result with request code 40001. A RESULT_OK answer runs
 * getRecommendList again, which builds a fresh adapter.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.fragment.RecommendManagerFragment;
import com.lorrivo.shop.R;

@ContentView(R.layout.activity_recommend_manager)
public class RecommendManagerActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView mTitle;

    @ViewInject(R.id.header_right)
    TextView mRight;

    @ViewInject(R.id.layout_info)
    LinearLayout mLinearLayoutInfo;

    @ViewInject(R.id.layout_empty)
    FrameLayout mLinearLayoutInfoEmpty;

    @ViewInject(R.id.recycler_tab_layout)
    TabLayout mTabLayout;

    @ViewInject(R.id.container)
    ViewPager mContainer;

    @ViewInject(R.id.btn_see_rule)
    TextView mRule;

    private FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Stays 1 unless the intent says otherwise, and is passed on to the rule, publish and list
     * screens.
     */
    private int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mode = getIntent().getIntExtra("mode", 1);
        mTitle.setText(mode == 1 ? "首页推荐" : "优选商品");
        mRule.setText(mode == 1 ? "了解首页推荐" : "了解优选商品");
        mRight.setText("发布");
        getRecommendList();

    }

    @OnClick(R.id.header_back)
    void back(View view) {
        finish();
    }

    /**
     * Both the header's right area and the publish button open the same publish flow.
     */
    @OnClick({R.id.layout_right, R.id.btn_publish})
    void rightClick(View view) {
        publish();
    }

    @OnClick(R.id.btn_see_rule)
    void seeRule(View view) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    private void publish() {
        Intent intent = new Intent(context, AddRecommendActivity.class);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, 40001);
    }


    private void getRecommendList() {
        // Asks for page 1 of the list, with a null third argument. The reply's data is not read
        // here; only whether the call succeeded decides which layout is shown.
        CollectionHelper.getInstance().getShopRecommendDao().bestProductOrderList(1, mode, null, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        mLinearLayoutInfo.setVisibility(View.VISIBLE);
                        mLinearLayoutInfoEmpty.setVisibility(View.GONE);
                        updateView();
                        break;
                    default:
                        // On any other result only the empty layout is made visible; the info
                        // layout keeps whatever visibility it had.
                        mLinearLayoutInfoEmpty.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void updateView() {
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // 子标签列表
                RecommendManagerFragment newListFragment = new RecommendManagerFragment();
                Bundle bundle = new Bundle();
                // Tab position maps to order status: 0 to 3, 1 to 2, 2 to 4 and 3 to 5. The titles
                // in getPageTitle follow the same order.
                switch (position) {
                    case 0:
                        bundle.putInt("orderStatus", 3);
                        break;
                    case 1:
                        bundle.putInt("orderStatus", 2);
                        break;
                    case 2:
                        bundle.putInt("orderStatus", 4);
                        break;
                    case 3:
                        bundle.putInt("orderStatus", 5);
                        break;
                }
                bundle.putInt("bestCategoryType", mode);
                newListFragment.setArguments(bundle);
                return newListFragment;
            }

            @Override
            public int getCount() {
                // Must match the cases in getItem and getPageTitle; a larger count would give tabs
                // with no order status and an empty title.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String typeString = "";
                switch (position) {
                    case 0:
                        typeString = "已发布";
                        break;
                    case 1:
                        typeString = "审核中";
                        break;
                    case 2:
                        typeString = "退回";
                        break;
                    case 3:
                        typeString = "过期";
                        break;
                }
                return typeString;
            }
        };
        mContainer.setAdapter(fragmentPagerAdapter);
        // Linking the pager makes the tab layout take its titles from getPageTitle.
        mTabLayout.setupWithViewPager(mContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If publishing was cancelled or failed, the list is left as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 40001:
                getRecommendList();
                break;
        }
    }
}
