/*
 * Lists the user's withdrawal bank cards and lets the user pick one, add a bank or Alipay method,
 * or switch the list into an edit state. The list is rebuilt from the server in every onResume,
 * with each card's logo and type filled from BankDbManager. Picking a card opens WithdrawActivity
 * for result with request code 10, and a result of 1 from it is passed on as this screen closes.
 * The header button toggles the adapter's delete tag between 0 and 1, and deleteBank reloads the
 * list after a successful removal.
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
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.BankAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.model.MyBank;
import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.response.BankListResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换提现方式
 * 
 */
@ContentView(R.layout.ac_change_withdraw_way)
public class ChangeWithdrawWayActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.header_right)
	TextView right;
	@ViewInject(R.id.withdraw_way_list)
	ListView wayList;

	private BankAdapter adapter;

	/**
	 * Backing list given to the adapter; it is cleared before each reload so cards are not listed
	 * twice.
	 */
	private List<MyBank> bankItems = new ArrayList<MyBank>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		title.setText("选择银行卡");
		right.setText("编辑");

		adapter = new BankAdapter(this);
		wayList.setAdapter(adapter);
		wayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyBank bankItem = adapter.getItem(position);

				Intent intent = new Intent(context, WithdrawActivity.class);
				intent.putExtra("bankItem", bankItem);
				// Request code 10 is the one onActivityResult checks for.
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing and reloading on every resume means cards added in AddWithdrawWayActivity
		// appear after returning.
		bankItems.clear();
		getBankList();
		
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

	// 编辑/取消
	@OnClick(R.id.header_right)
	void rightClick(View v) {
		// Tag 0 switches to 1 with header text 取消, any other value switches back to 0 with 编辑.
		if (0 == adapter.getDeleteTag()) {// 进入编辑
			adapter.setDeleteTag(1);
			right.setText("取消");
		} else {// 退出编辑
			right.setText("编辑");
			adapter.setDeleteTag(0);
		}
	}

	// 添加方式(银行卡/支付宝)
	@OnClick({ R.id.add_way_bank, R.id.add_way_alipay })
	void addWay(View v) {
		Intent intent = new Intent(context, AddWithdrawWayActivity.class);
		switch (v.getId()) {
			case R.id.add_way_bank:
				// The extra tells AddWithdrawWayActivity which kind of method to add; no result is
				// requested because onResume reloads the list anyway.
				intent.putExtra("withdrawWay", "bank");
				break;
			case R.id.add_way_alipay:
				intent.putExtra("withdrawWay", "alipay");
				break;
		}
		startActivity(intent);
	}

	// 获取银行卡列表
	private void getBankList() {
		CollectionHelper.getInstance().getShopTranDao().myBankCards(new CallBackHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case CallBackHandler.OK:
						BankListResponse response = (BankListResponse) msg.obj;
						// Each card gets bankLogo and bankType copied from the local bank record
						// matched by bankName and userId before it is added.
						for (MyBank item : response.result) {
							SystemBank systemBank = BankDbManager.getInstance(BaseActivity.context).getBankLogo(item.bankName,
									BaseActivity.userId);
							item.bankLogo = systemBank.bankLogo;
							item.bankType = systemBank.bankType;

							bankItems.add(item);
						}
						right.setText("编辑");
						adapter.setListData(bankItems);
						break;
				}
			}
		});
	}

	/**
	 * Removes a card on the server by id; only an OK reply toasts and rebuilds the list from
	 * scratch, other replies leave it as it is.
	 */
	public void deleteBank(MyBank item) {
		CollectionHelper.getInstance().getShopTranDao().removeBankCard(item.id, new CallBackHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case CallBackHandler.OK:
						SCToastUtil.showToast(BaseActivity.context, "已删除");
						bankItems.clear();
						getBankList();
						break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1 for request 10 is forwarded; this screen then closes with result 1 too,
		// and other results leave it open.
		if (10 == requestCode && 1 == resultCode) {
			setResult(1);
			finish();
		}
	}
}
