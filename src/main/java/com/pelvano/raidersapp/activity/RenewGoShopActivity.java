/*
 * Lets the user pick a shop plan and open or renew it, then hands off to a transaction detail
 * screen. onCreate binds an empty list and starts a chain: the plan list loads, the first plan is
 * preselected, then the user's current shop is fetched to label the submit button. Submitting
 * sends the chosen plan id, and the returned transaction order id opens TranDetailsActivity for a
 * result. A result code of 1 from that screen is passed back as this screen's result and closes
 * it.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.adapter.RenewDayAdapter;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoShop;
import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.response.GoShopResponse;
import com.pelvano.raidersapp.response.MarketTypeResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @info 说明:开通/续费微店
 * 
 */
@ContentView(R.layout.ac_renew_go_shop)
public class RenewGoShopActivity extends BaseActivity {
	@ViewInject(R.id.tv_explain)
	TextView explain;
	@ViewInject(R.id.lv_days)
	ListView listView;
	@ViewInject(R.id.btn_submit)
	TextView btnSubmit;

	private RenewDayAdapter adapter;
	private List<MarketType> marketTypes = new ArrayList<MarketType>();
	/**
	 * Null until getGoshop succeeds; applyGoShop treats null as opening a shop and non-null as
	 * renewing it.
	 */
	private GoShop goShop = null;
	/**
	 * The selected plan. It is null until the list loads or a row is tapped, and submit does
	 * nothing while it is null.
	 */
	private MarketType marketType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		explain.setText(GlobalConfig.sCommonInfo.getJoinGoShopExplain());
		adapter = new RenewDayAdapter(this);
		listView.setAdapter(adapter);
		// Binds the initially empty list so the view has data before the network reply arrives.
		adapter.setListData(marketTypes);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap moves the highlight and the plan that will be submitted together.
				adapter.setSelectIndex(position);
				marketType = (MarketType) adapter.getItem(position);
			}
		});
		getGoshopTypeList();
	}

	@OnClick(R.id.title_back)
	void back(View view) {
		finish();
	}

	/**
	 * 获取云购微店规则
	 */
	private void getGoshopTypeList() {
		CollectionHelper.getInstance().getShopGoDao().getGoshopTypeList(new CallBackHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Here 1 is the success code; other codes leave the list empty and getGoshop
					// is never called.
					case 1:
						MarketTypeResponse response = (MarketTypeResponse) msg.obj;
						marketTypes = response.result;
						adapter.setListData(marketTypes);
						// Preselects the first plan so submit works without a tap, and only then
						// starts the shop lookup, so the two requests run in sequence.
						adapter.setSelectIndex(0);
						marketType = (MarketType) adapter.getItem(0);
						getGoshop();
						break;
				}
			}
		});
	}

	/**
	 * 获取用户云购微店信息
	 */
	private void getGoshop() {
		startProgress(this);
		CollectionHelper.getInstance().getShopGoDao().getGoshop(new CallBackHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				cancleProgress();
				switch (msg.what) {
					case 1:
						GoShopResponse response = (GoShopResponse) msg.obj;
						goShop = response.result;
						btnSubmit.setText("立即续费");
						// isDue == 1 marks an expired shop and overrides the default renew label.
						if (goShop.isDue == 1) {
							btnSubmit.setText("已过期，请续费");
						}
						break;
				}
			}
		});
	}

	/**
	 * 提交申请
	 */
	@OnClick(R.id.btn_submit)
	void submit(View v) {
		if (marketType != null) {
			applyGoShop(marketType.id);
		}
	}

	/**
	 * 开通/续费云购微店
	 */
	private void applyGoShop(long goShopTypeId) {
		CollectionHelper.getInstance().getShopGoDao().applyGoShop(goShopTypeId, new CallBackHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						TranOrderResponse response = (TranOrderResponse) msg.obj;
						Intent intent = new Intent(RenewGoShopActivity.this, TranDetailsActivity.class);
						intent.putExtra("tranId", ((TranOrder) response.result).tranOrderId);
						if (goShop == null) {
							intent.putExtra("text", "开通云购功能");
						} else {
							intent.putExtra("text", "续费云购功能");
						}
						// Request code 100 is the one onActivityResult matches.
						startActivityForResult(intent, 100);
						break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request 100 finishes this screen with result 1; any other return
		// leaves it open for another attempt.
		if (requestCode == 100 && resultCode == 1) {
			setResult(1);
			finish();
		}
	}

}
