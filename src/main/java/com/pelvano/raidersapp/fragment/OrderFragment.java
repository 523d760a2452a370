/*
 * Shows the user's won-item records for one order status in a paged, pull-to-refresh list, with an
 * empty-state layout when page 1 has nothing. onCreate builds the adapter and loads page 1, and
 * stopping a scroll at the last row loads the next page, appending each reply to winOrders. A
 * broadcast receiver is registered in onAttach and unregistered in onDestroy; it calls onRefresh
 * whenever an "update" action arrives, which reloads from page 1. Tapping a row opens
 * WinOrderDetailsActivity with that record's id.
 */
package com.pelvano.raidersapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvano.raidersapp.activity.WinOrderDetailsActivity;
import com.pelvano.raidersapp.adapter.WinOrderAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.WinOrder;
import com.pelvano.raidersapp.response.WinOrderListResponse;
import com.pelvano.raidersapp.utils.DisplayUtils;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mDropDownListView;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout layoutEmpty;
    private WinOrderAdapter mWinOrderAdapter;
    private View rootView;
    private int pageNo = 1;
    private List<WinOrder> winOrders = new ArrayList<>();
    private boolean canUpdate = true;
    /**
     * Unlike in the coupon fragments, a zero status is kept and sent as 0 rather than turned into
     * null.
     */
    private int orderStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        orderStatus = getArguments().getInt("orderStatus");
        if (mWinOrderAdapter == null) {
            mWinOrderAdapter = new WinOrderAdapter(mContext);
            getGoWinRecordList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Registered on the context given to onAttach; onDestroy unregisters it through mContext.
        mUpdateReceiver = new UpdateReceiver();
        mContext.registerReceiver(mUpdateReceiver, new IntentFilter(UpdateReceiver.ACTION));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Reuses the coupon detail layout, which supplies the list, the refresh view and
            // layout_empty.
            rootView = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
            mDropDownListView = (ListView) rootView.findViewById(R.id.msg_list);
            mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            layoutEmpty = (LinearLayout) rootView.findViewById(R.id.layout_empty);

            mDropDownListView.setAdapter(mWinOrderAdapter);
            // An empty drawable with a 10 dp divider height turns the dividers into blank gaps
            // between rows; dip2px converts the 10 dp to pixels for the screen density.
            mDropDownListView.setDivider(new BitmapDrawable());
            mDropDownListView.setDividerHeight(DisplayUtils.dip2px(getActivity(), 10));
            mDropDownListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                private int lastItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // For example, with 8 rows visible from position 12 in a 20-row adapter,
                    // lastItem is 12 + 8 = 20, which matches the count, so an idle stop requests
                    // the next page.
                    if (lastItem == mWinOrderAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        pageNo++;
                        getGoWinRecordList();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    lastItem = firstVisibleItem + visibleItemCount;

                    // 判断ListView的第一个item的是否完全显示
                    boolean enable = false;
                    // Pull-to-refresh is enabled only with row 0 flush at the top, so swipes in
                    // the middle of the list scroll it instead.
                    if (mDropDownListView != null && mDropDownListView.getChildCount() > 0) {
                        boolean firstItemVisible = mDropDownListView.getFirstVisiblePosition() == 0;
                        boolean topOfFirstItemVisible = mDropDownListView.getChildAt(0).getTop() == 0;
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    mSwipeRefresh.setEnabled(enable);
                }


            });

            mSwipeRefresh.setOnRefreshListener(this);

            mDropDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mWinOrderAdapter.getCount() > 0) {
                        WinOrder winOrder = mWinOrderAdapter.getItem(position);

                        //查看详情
                        Intent intent = new Intent(mContext, WinOrderDetailsActivity.class);
                        intent.putExtra("recordId", winOrder.id);
                        startActivityForResult(intent, 1001);
                    }
                }
            });

        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void getGoWinRecordList() {
        // canUpdate turns false on the first -1 reply, and after that no page is requested until
        // onRefresh runs.
        if (canUpdate) {
            startProgress(getActivity());

            CollectionHelper.getInstance().getShopGoDao().getGoWinRecordList(orderStatus, pageNo, "", "", new CallBackHandler(getActivity()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mSwipeRefresh.setRefreshing(false);
                    cancleProgress();
                    // Code 1 appends the page and hides the empty view. Code -1 means there is no
                    // more data; it shows the empty view only when it comes for page 1, so an
                    // empty later page leaves the earlier rows on screen.
                    switch (msg.what) {
                        case 1:
                            WinOrderListResponse response = (WinOrderListResponse) msg.obj;
                            winOrders.addAll(response.result);
                            mWinOrderAdapter.setListData(winOrders);

                            layoutEmpty.setVisibility(View.GONE);
                            break;

                        case -1:
                            canUpdate = false;
                            if (pageNo == 1) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        winOrders.clear();
        canUpdate = true;
        // The adapter is cleared at once, so stale rows are gone while page 1 loads.
        mWinOrderAdapter.setListData(null);
        getGoWinRecordList();
    }

    private UpdateReceiver mUpdateReceiver;

    /**
     * 收到更新广播时刷新列表
     */
    public class UpdateReceiver extends BroadcastReceiver {
        /**
         * A sender must broadcast an Intent with this action string to trigger a reload.
         */
        public static final String ACTION = "update";

        public UpdateReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts to a receiver registered this way arrive on the main thread, so the list
            // and its views can be updated from here.
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUpdateReceiver is set in onAttach, so it is non-null whenever onAttach has run.
        if (mUpdateReceiver != null) {
            mContext.unregisterReceiver(mUpdateReceiver);
        }
    }
}
