/*
 * Shows a paged list of recommended product orders, filtered by a category type and an optional
 * order status taken from the fragment arguments, and lets the user delete entries. onRefresh
 * resets to page 1, clears mProducts and fetches. Scrolling to the end of the list increments
 * pageNo and fetches again, with each result appended to mProducts and handed to the adapter. A
 * deletion is sent to the server first, and the matching row is removed locally only on success.
 * Loading needs the adapter, so onCreate creates it and starts the first load when the fragment is
 * already visible.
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

import com.pelvano.raidersapp.adapter.RecommendAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.RecommendProduct;
import com.pelvano.raidersapp.response.RecommendProductListResp;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendManagerFragment extends BaseFragment implements RecommendAdapter.OnDeleteRecommendListener, SwipeRefreshLayout.OnRefreshListener {


	/**
	 * Created once in onCreate and kept when the view is rebuilt; whether it exists decides if
	 * onRefresh does anything.
	 */
	private RecommendAdapter mRecommendAdapter;
	private ListView mDropDownListView;

	private SwipeRefreshLayout mSwipeRefresh;
	private View rootView;

	/**
	 * One-based page index sent with each request; onRefresh sets it to 1 and the scroll listener
	 * adds one per extra page.
	 */
	private int pageNo = 1;
	/**
	 * Holds every page loaded since the last refresh, in request order.
	 */
	private List<RecommendProduct> mProducts = new ArrayList<RecommendProduct>();

	private Integer orderStatus;
	private int bestCategoryType = 0;
	private boolean canUpdate = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = getActivity();
		// Bundle.getInt returns 0 when the key is missing, which the next check treats as no
		// status.
		orderStatus = getArguments().getInt("orderStatus");
		bestCategoryType = getArguments().getInt("bestCategoryType");
		
		// A non-positive status, for example 0, becomes null, so the request is made without a
		// status value.
		if(orderStatus <=0){
			orderStatus = null;
		}
		
		if (mRecommendAdapter == null) {
			mRecommendAdapter = new RecommendAdapter(mContext, this);
		}
		if (getUserVisibleHint()) {
			onRefresh();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.mContext = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The inflated view is cached. On a later call the same view is reused and detached from
		// its old parent first, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
			mDropDownListView = (ListView) rootView.findViewById(R.id.msg_list);
			mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

			mDropDownListView.setAdapter(mRecommendAdapter);

			mDropDownListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				private int lastItem;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// load the next page once the list has come to rest at its end
					if (lastItem == mRecommendAdapter.getCount()) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							pageNo = pageNo + 1;
							getProductList();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// lastItem is one past the last visible position. For example, first 10 with 5
					// visible gives 15, which matches an adapter holding 15 rows.
					lastItem = firstVisibleItem + visibleItemCount;
					boolean enable = false;
					if (mDropDownListView != null && mDropDownListView.getChildCount() > 0) {
						// check if the first item of the list is visible
						boolean firstItemVisible = mDropDownListView.getFirstVisiblePosition() == 0;
						// check if the top of the first item is visible
						boolean topOfFirstItemVisible = mDropDownListView.getChildAt(0).getTop() == 0;
						// enabling or disabling the refresh layout
						enable = firstItemVisible && topOfFirstItemVisible;
					}

					// Pull-to-refresh works only when the list is scrolled fully to the top, so a
					// downward swipe in mid-list scrolls instead of reloading.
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
	}

	private void getProductList() {

		startProgress(getActivity());

		CollectionHelper.getInstance().getShopRecommendDao().bestProductOrderList(pageNo, bestCategoryType, orderStatus, new CallBackHandler(mContext) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// The spinner and progress are stopped before branching, so they also stop on an
				// error or when there is no data.
				mSwipeRefresh.setRefreshing(false);
				BaseFragment.cancleProgress();

				switch (msg.what) {
				case CallBackHandler.OK:
					RecommendProductListResp response = (RecommendProductListResp) msg.obj;

					// Appending rather than replacing keeps page 2 after page 1 in the list.
					mProducts.addAll(response.result);
					mRecommendAdapter.setListData(mProducts);

					break;
				case CallBackHandler.NODATA:
					canUpdate = false;
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void OnDeleteRecommend(final RecommendProduct product) {

		startProgress(getActivity());
		// The progress shown here is cancelled in the handler for any result.
		CollectionHelper.getInstance().getShopRecommendDao().deleteBestProductOrder(product.getGoBestProductOrderId() , new CallBackHandler(mContext) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseFragment.cancleProgress();

				switch (msg.what) {
				case CallBackHandler.OK:
					Iterator<RecommendProduct> iterator = mProducts.iterator();

					while (iterator.hasNext()) {
						RecommendProduct item = iterator.next();
						// Only the first entry with the same order id is removed, then the loop
						// stops.
						if (item.getGoBestProductOrderId() == product.getGoBestProductOrderId()) {
							iterator.remove();
							break;
						}
					}

					// The list is redrawn from the local removal; nothing is reloaded from the
					// server.
					mRecommendAdapter.notifyDataSetChanged();

					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, for example when returning to its tab, the list
		// reloads from page 1.
		if (isVisibleToUser) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// setUserVisibleHint can arrive before onCreate, while the adapter is still null, so no
		// load is started then; onCreate starts it.
		if (mRecommendAdapter != null) {
			pageNo = 1;
			// The list is cleared and handed to the adapter before the request, so old rows
			// disappear before the first page arrives.
			mProducts.clear();
			canUpdate = true;
			mRecommendAdapter.setListData(mProducts);

			getProductList();
		}
	}

}
