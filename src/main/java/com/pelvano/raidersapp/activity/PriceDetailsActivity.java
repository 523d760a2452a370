/*
 * Shows the shop's income and expense records page by page. shopMoney fetches page pageNo of
 * tranType records, appends them to userMoneys and hands the whole list to the adapter. The scroll
 * listener raises pageNo and calls shopMoney again when the list comes to rest at its end. A
 * NODATA reply clears canUpdate, so no further pages are requested. Tapping a row opens the
 * transaction details for that record's order id.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.PriceDetailsAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.UserMoney;
import com.pelvano.raidersapp.response.MoneyListResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 *
 */
@ContentView(R.layout.ac_price_details)
public class PriceDetailsActivity extends BaseActivity
{
	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.price_details_list)
	ListView priceList;
	private PriceDetailsAdapter adapter;
	private int pageNo = 1;
	private List<UserMoney> userMoneys = new ArrayList<>();
	private boolean canUpdate = true;// 防止最后一页多次更新数据
	private int tranType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText("收支明细");
		adapter = new PriceDetailsAdapter(context);
		priceList.setAdapter(this.adapter);
		priceList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			// Holds the index one past the last visible row and is updated on every scroll.
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Loads the next page only when scrolling stops with the last row visible. For
				// example, first visible row 10 plus 10 visible rows gives 20, which equals a
				// 20-row adapter, so page 2 is requested.
				if (lastItem == adapter.getCount() && scrollState == SCROLL_STATE_IDLE)
				{
					pageNo++;
					shopMoney();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		// 进入交易详情
		priceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				UserMoney userMoney = adapter.getItem(position);
				Intent intent = new Intent(PriceDetailsActivity.this, TranDetailsActivity.class);
				intent.putExtra("tranId", userMoney.tranOrderId);
				startActivity(intent);
			}
		});
		// Loads the first page when the screen opens, with pageNo still 1.
		shopMoney();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.header_left)
	void back(View v)
	{
		finish();
	}

	private void shopMoney()
	{
		if (canUpdate)
		{
			startProgress(this);
			CollectionHelper.getInstance().getShopTranDao().tranRecords(tranType, pageNo, new CallBackHandler(this)
			{

				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					cancleProgress();
					switch (msg.what)
					{
						case CallBackHandler.OK:
							MoneyListResponse moneyListResponse = (MoneyListResponse) msg.obj;
							// Pages accumulate, so the adapter receives every record loaded so far
							// rather than only the newest page.
							userMoneys.addAll(moneyListResponse.result);
							adapter.setListData(userMoneys);
							break;
						case CallBackHandler.NODATA:
							// From here on, every shopMoney call does nothing for the life of this
							// screen.
							canUpdate = false;
							break;
						default:
							break;
					}
				}
			});
		}
	}
}
