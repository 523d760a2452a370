/*
 * Shows the participation records of one batch as a paged list. The batch id comes from the
 * intent, page 1 loads in onCreate, and a scroll listener asks for the next page whenever the last
 * row is on screen and scrolling stops. Each OK reply is appended to batchHistories and the whole
 * list is handed to the adapter, while a NODATA reply clears canUpdate and stops further requests.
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
import com.pelvano.raidersapp.adapter.BatchHistoryAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.BatchHistory;
import com.pelvano.raidersapp.response.BatchHistoryListResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_batch_history)
public class BatchHistoryActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;

	@ViewInject(R.id.batch_history_list)
	ListView batchHistoryList;

	private BatchHistoryAdapter adapter;
	
	/**
	 * Page number sent with each request; the scroll listener raises it by one before each further
	 * request.
	 */
	private int pageNo = 1;
	
	private long batchId;//批次Id
	

	private List<BatchHistory> batchHistories = new ArrayList<BatchHistory>();

	/**
	 * Set to false by the first NODATA reply and never set back, so later scrolls send no
	 * requests, though pageNo still goes up.
	 */
	private boolean canUpdate = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		title.setText("参与记录");
		
		// A missing extra yields batch id 0.
		batchId = getIntent().getLongExtra("batchId", 0);
		
		adapter = new BatchHistoryAdapter(this);
		batchHistoryList.setAdapter(adapter);
		
		findBatchHistoryRecord();

		// ListView滑动监听
		batchHistoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 记录最后一条可见Item的位置
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastItem equals the adapter count when the final row is visible; example: first
				// visible row 10 with 10 rows visible and 20 items gives 20, so an idle scroll
				// there requests the next page.
				if (lastItem == adapter.getCount() && SCROLL_STATE_IDLE == scrollState) {
					pageNo += 1;
					findBatchHistoryRecord();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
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

	@OnClick(R.id.header_back)
	void back(View v) {
		finish();
	}

	// 获取参与记录
	private void findBatchHistoryRecord() {
		if (canUpdate) {
			startProgress(this);
			CollectionHelper.getInstance().getShopGoDao().findBatchHistoryRecord(batchId, pageNo,
					new CallBackHandler(this) {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							cancleProgress();
							switch (msg.what) {
								case CallBackHandler.NODATA:
									canUpdate = false;
									break;
								case CallBackHandler.OK:
									BatchHistoryListResponse response = (BatchHistoryListResponse) msg.obj;
									// Rows are appended, so pages accumulate in load order and the
									// adapter always receives the full list.
									batchHistories.addAll(response.result);
									adapter.setListData(batchHistories);
		
									break;
							}
						}
			});
		}
	}
}
