/*
 * Shows a paged, pull-to-refresh list of the user's cash coupons for one batch order, optionally
 * filtered by order status. onCreate makes the adapter and requests page 1. Stopping a scroll at
 * the last row asks for the next page, and each reply is appended to mCoupons, which is then
 * handed to the adapter. A NODATA reply sets canUpdate to false, and that stops further loads
 * until onRefresh resets the page, the list and the flag.
 */
package com.pelvano.raidersapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelvano.raidersapp.adapter.UseCouponAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.UserCoupon;
import com.pelvano.raidersapp.response.UserCouponListResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mDropDownListView;
    private SwipeRefreshLayout mSwipeRefresh;
    private UseCouponAdapter mUseCouponAdapter;
    private View rootView;
    private int pageNo = 1;
    private List<UserCoupon> mCoupons = new ArrayList<>();
    private boolean canUpdate = true;
    private Integer orderStatus;
    private long cashCouponBatchOrderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        orderStatus = getArguments().getInt("orderStatus");
        cashCouponBatchOrderId = getArguments().getLong("cashCouponBatchOrderId");

        // A missing or non-positive status becomes null, and that null is passed to
        // findUserCashCouponList in place of a status. For example, an absent argument makes
        // getInt return 0, which becomes null.
        if (orderStatus <= 0) {
            orderStatus = null;
        }

        // The first page is requested here in onCreate, before any view is built.
        if (mUseCouponAdapter == null) {
            mUseCouponAdapter = new UseCouponAdapter(mContext);
            getCouponList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so the adapter and listeners are set up only
        // once. A reused view is detached from its old parent below before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
            mDropDownListView = (ListView) rootView.findViewById(R.id.msg_list);
            mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

            mDropDownListView.setAdapter(mUseCouponAdapter);

            mDropDownListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                private int lastItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // lastItem equals the adapter count when the last row is on screen. For
                    // example, with rows 15 to 19 of 20 visible, 15 + 5 = 20, so an idle stop
                    // requests the next page.
                    if (lastItem == mUseCouponAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        pageNo++;
                        getCouponList();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    lastItem = firstVisibleItem + visibleItemCount;

                    // 判断ListView的第一个item的是否完全显示
                    boolean enable = false;
                    // Refresh is enabled only when row 0 is the first visible row and its top sits
                    // at the list's top edge, so pulling down in the middle of the list scrolls
                    // the list instead of reloading it.
                    if (mDropDownListView != null && mDropDownListView.getChildCount() > 0) {
                        boolean firstItemVisible = mDropDownListView.getFirstVisiblePosition() == 0;
                        boolean topOfFirstItemVisible = mDropDownListView.getChildAt(0).getTop() == 0;
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    mSwipeRefresh.setEnabled(enable);
                }


            });

            mSwipeRefresh.setOnRefreshListener(this);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void getCouponList() {
        // After a NODATA reply has cleared canUpdate, page requests end here without calling the
        // server.
        if (canUpdate) {

            startProgress(getActivity());
            CollectionHelper.getInstance().getShopCouponDao().findUserCashCouponList(cashCouponBatchOrderId, orderStatus, pageNo, new CallBackHandler(mContext) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cancleProgress();
                    // The progress dialog and the refresh spinner are stopped for every reply,
                    // whatever its code.
                    mSwipeRefresh.setRefreshing(false);
                    switch (msg.what) {
                        case CallBackHandler.OK:
                            UserCouponListResponse response = (UserCouponListResponse) msg.obj;
                            mCoupons.addAll(response.result);
                            // The adapter receives the whole accumulated list, not only the new
                            // page.
                            mUseCouponAdapter.setListData(mCoupons);

                            break;

                        case CallBackHandler.NODATA:
                            canUpdate = false;
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        mCoupons.clear();
        canUpdate = true;
        // The adapter is emptied at once, so old rows disappear before page 1 arrives.
        mUseCouponAdapter.setListData(null);
        getCouponList();
    }
}
