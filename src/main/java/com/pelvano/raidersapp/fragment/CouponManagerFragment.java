/*
 * Lists the user's coupon batch orders page by page with pull-to-refresh, and lets the user pay
 * for, view or delete them. Each onResume calls onRefresh, which resets paging and loads page 1,
 * so the list is fetched again whenever the screen comes back. Tapping a row starts payment for
 * status 1 or opens CouponDetailActivity for statuses 2 and 3. Delete requests come from the
 * adapter through OnDeleteCoupon, and a confirmed delete removes the matching entry from mCoupons.
 * Each server call goes through the shop coupon DAO, whose CallBackHandler replies carry a code in
 * what and a response in obj.
 */
package com.pelvano.raidersapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvano.raidersapp.activity.CouponDetailActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.adapter.CouponManagerAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.Coupon;
import com.pelvano.raidersapp.response.CouponListResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 优惠券管理
 */
public class CouponManagerFragment extends BaseFragment implements CouponManagerAdapter.OnDeleteCouponListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView mDropDownListView;
    private SwipeRefreshLayout mSwipeRefresh;
    private CouponManagerAdapter mCouponManagerAdapter;
    private View rootView;
    private int pageNo = 1;
    private List<Coupon> mCoupons = new ArrayList<>();
    private boolean canUpdate = true;
    /**
     * Null when the orderStatus argument is zero or less; the value is passed as-is to
     * findCashCouponList.
     */
    private Integer orderStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        orderStatus = getArguments().getInt("orderStatus");

        if (orderStatus <= 0) {
            orderStatus = null;
        }

        // Unlike the detail list, nothing is fetched here; the first load comes from onResume
        // through onRefresh.
        if (mCouponManagerAdapter == null) {
            mCouponManagerAdapter = new CouponManagerAdapter(mContext, this);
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
        // rootView is cached so the listeners are attached only once. A reused view is detached
        // from its former parent before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_manager, container, false);
            mDropDownListView = (ListView) rootView.findViewById(R.id.msg_list);
            mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

            mDropDownListView.setAdapter(mCouponManagerAdapter);
            
            mDropDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCouponManagerAdapter.getCount() > 0) {
                        Coupon coupon = mCouponManagerAdapter.getItem(position);
                        // Status 1 requests payment for the batch order, statuses 2 and 3 both
                        // open the detail screen with the Coupon as an extra, and any other value
                        // does nothing.
                        switch (coupon.getOrderStatus()) {
                            case 1:
                                //去支付
                                getOrder(coupon.getCashCouponBatchOrderId());

                                break;

                            case 2:
                                //查看详情
                                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                                intent.putExtra("Coupon", coupon);
                                startActivity(intent);
                                break;

                            case 3:
                                //查看详情
                                Intent intent2 = new Intent(mContext, CouponDetailActivity.class);
                                intent2.putExtra("Coupon", coupon);
                                startActivity(intent2);
                                break;
                        }
                    }
                }
            });

            mDropDownListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                private int lastItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires when scrolling stops with the last row visible. lastItem is the first
                    // visible position plus the visible count; for example, 10 + 10 = 20 for a
                    // 20-row adapter, so page pageNo + 1 is requested.
                    if (lastItem == mCouponManagerAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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
                    // Refresh is allowed only while row 0 is shown flush with the top, so a
                    // downward swipe inside the list scrolls it instead of reloading.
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


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, including its first showing and
        // each return from PayActivity or the detail screen.
        onRefresh();
    }

    /**
     * Asks the server to pay for one batch order. On code 1, the reply's result is passed to
     * PayActivity as tranOrderId, and that activity is started for a result with request code
     * 20001.
     */
    private void getOrder(long cashCouponBatchOrderId) {
        startProgress(getActivity());
        CollectionHelper.getInstance().getShopCouponDao().payCashCouponBatchOrder(cashCouponBatchOrderId, new CallBackHandler(mContext) {
            @Override
            public void handleMessage(Message msg) {
                cancleProgress();
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        TranOrderResponse tranOrder = (TranOrderResponse) msg.obj;
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("tranOrderId", tranOrder.result);
                        startActivityForResult(intent, 20001);
                        break;
                }
            }
        });
    }

    /**
     * Appends one page of coupons for pageNo and orderStatus to mCoupons and gives the full list
     * to the adapter; a NODATA reply only sets canUpdate to false. The method opens no progress
     * dialog itself, but it closes any dialog that is showing.
     */
    private void getCouponList() {

        CollectionHelper.getInstance().getShopCouponDao().findCashCouponList(pageNo, orderStatus, new CallBackHandler(mContext) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                mSwipeRefresh.setRefreshing(false);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        CouponListResponse response = (CouponListResponse) msg.obj;
                        mCoupons.addAll(response.result);
                        mCouponManagerAdapter.setListData(mCoupons);

                        break;
                    case CallBackHandler.NODATA:
                        canUpdate = false;
                        break;

                }
            }
        });
    }


    /**
     * Called by the adapter when a delete is requested. The local list changes only after the
     * server answers OK: then the first entry in mCoupons with the same batch order id is removed
     * and the adapter is redrawn.
     */
    @Override
    public void OnDeleteCoupon(final Coupon coupon) {
            startProgress(getActivity());
            CollectionHelper.getInstance().getShopCouponDao().deleteCashCouponBatchOrder
                    (coupon.getCashCouponBatchOrderId(), new CallBackHandler(mContext) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            cancleProgress();

                            switch (msg.what) {
                                case CallBackHandler.OK:
                                    Iterator<Coupon> iterator = mCoupons.iterator();
                                    while (iterator.hasNext()) {
                                        Coupon item = iterator.next();
                                        if (item.getCashCouponBatchOrderId() == coupon.getCashCouponBatchOrderId()) {
                                            iterator.remove();
                                            // Only the first match is removed, and leaving the
                                            // loop right after the removal keeps the iterator from
                                            // being advanced any further.
                                            break;
                                        }
                                    }
                                    mCouponManagerAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
    }

    @Override
    public void onRefresh() {
        // The adapter check lets the reset run only after onCreate has built the adapter.
        if (mCouponManagerAdapter != null) {
            pageNo = 1;
            mCoupons.clear();
            canUpdate = true;
            mCouponManagerAdapter.setListData(null);
            getCouponList();
        }
    }
}
