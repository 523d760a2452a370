/*
 * Shows the past batches of one goods item as a list that grows as the user scrolls. Each request
 * fetches page pageNo, appends it to goBatchs and hands the whole list to the adapter. A scroll
 * listener asks for the next page once the last row is visible and scrolling stops. canUpdate
 * blocks overlapping requests, and after a NODATA answer it blocks all further ones.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.GoBatchAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoBatch;
import com.pelvano.raidersapp.response.GoBatchListResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_go_batch_past)
public class GoBatchPastListActivity extends BaseActivity {

	@ViewInject(R.id.go_batch_list)
	ListView goBatchList;
	@ViewInject(R.id.header_title)
	TextView title;
	
	private GoBatchAdapter goBatchAdapter;
	private List<GoBatch> goBatchs = new ArrayList<GoBatch>();
	private long goodsId;
	private int pageNo = 1;
	/**
	 * False while a page is loading, and for good once the server answers -1. After that no further
	 * page is requested.
	 */
	private boolean canUpdate = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		title.setText("商品往期信息");
		goodsId = getIntent().getLongExtra("goodsId", 0);
		
		goBatchAdapter = new GoBatchAdapter(this, true);
		goBatchList.setAdapter(goBatchAdapter);
		
		goBatchList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Index just past the last visible row, updated on every scroll.
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, a first visible row of 5 with 10 rows visible gives 15. With 15
				// rows loaded, the next page is requested when scrolling stops.
				if (lastItem == goBatchAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					goBatchListByGoodsId();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				this.lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		
		goBatchListByGoodsId();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	} 
	
	@OnClick(R.id.back) void back(View v){
		finish();
	}
	
	private void goBatchListByGoodsId(){
		if (canUpdate) {
			// Cleared before the request, so scroll events during loading cannot start a second
			// one.
			canUpdate = false;
			startProgress(this);
			CollectionHelper.getInstance().getShopGoDao().goBatchListByGoodsId(goodsId, pageNo, new CallBackHandler(this){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					cancleProgress();
					switch (msg.what) {
					case CallBackHandler.OK:
						GoBatchListResponse goBatchListResponse = (GoBatchListResponse) msg.obj;
						goBatchs.addAll(goBatchListResponse.result);
						goBatchAdapter.setListData(goBatchs);
						// Advanced only on success, so after an error the same page is retried on
						// the next scroll to the bottom.
						pageNo++;
						canUpdate = true;
						break;
					case CallBackHandler.NODATA:
						canUpdate = false;
						break;
					default:
						// Errors allow loading again, whereas NODATA above keeps it stopped.
						canUpdate = true;
						break;
					}
				}
			});
		}
	}
	
}
