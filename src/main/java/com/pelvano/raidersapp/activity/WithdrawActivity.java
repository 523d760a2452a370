/*
 * Screen for withdrawing wallet money to a saved account. onCreate takes the starting account from
 * the intent extra "bankItem" and the balance from the local user database, and shows both. It
 * then fetches the full account list from the server in the background, so the account row can
 * later open a picker. Submitting checks the typed amount, posts the withdrawal, lowers the cached
 * balance and opens the transaction detail screen. A result of 1 from that screen is passed back
 * to this screen's caller and closes this screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.MyBank;
import com.pelvano.raidersapp.model.ShopUser;
import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.response.BankListResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.windows.EditTextPW;
import com.pelvano.raidersapp.windows.MyBankListPW;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_withdraw)
public class WithdrawActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;

	@ViewInject(R.id.bank_logo)
	ImageView bankLogo;
	@ViewInject(R.id.bank_name)
	TextView bankName;
	@ViewInject(R.id.bank_acount)
	TextView bankAcount;
	@ViewInject(R.id.total_price)
	TextView totalPrice;
	@ViewInject(R.id.total_withdraw_price)
	TextView totalWithdrawPrice;

	@ViewInject(R.id.withdraw_price)
	TextView withdrawPrice;

	/**
	 * Account shown on screen and used by submit; it starts as the intent extra and is replaced
	 * when the user picks another account from the list.
	 */
	private MyBank bankItem;
	private ShopUser userInfo;

	/**
	 * Filled only by getBankList's success callback; until that arrives it stays empty, and
	 * selectBank opens nothing.
	 */
	private List<MyBank> bankItems = new ArrayList<MyBank>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		title.setText("提现");
		// Must be non-null, because showBank below reads its fields at once.
		bankItem = (MyBank) getIntent().getSerializableExtra("bankItem");
		userInfo = ShopUserDbManager.getInstance(context).getUserInfo(userId);
		ViewGroup.LayoutParams para = bankLogo.getLayoutParams();
		// The logo is a square sized as a fraction of W, so it scales with that width; W = 1080
		// gives 1080 * 0.12962963 ≈ 140 px per side.
		para.height = (int) (W * 0.12962963f);
		para.width = (int) (W * 0.12962963f);
		bankLogo.setLayoutParams(para);

		showBank();
		totalPrice.setText(String.format("%.2f", userInfo.money));
		// A balance under 10 shows 0.00 as withdrawable, matching the minimum of 10 that submit
		// enforces.
		if (userInfo.money >= 10) {
			totalWithdrawPrice.setText(String.format("%.2f", userInfo.money));
		} else {
			totalWithdrawPrice.setText("0.00");
		}

		// Runs after the first showBank, so the initial display does not wait on the network.
		getBankList();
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

	@OnClick(R.id.withdraw_all)
	void withdraw(View v) {

		// Opens an input window prefilled with the whole balance as text, which writes into
		// withdrawPrice; submit reads the amount only from that view.
		new EditTextPW(this, withdrawPrice, "提现", userInfo.money + "", null);
	}

	private void getBankList() {
		CollectionHelper.getInstance().getShopTranDao()
				.myBankCards(new CallBackHandler(this) {

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case CallBackHandler.OK:
							BankListResponse response = (BankListResponse) msg.obj;
							// Each server entry gets its logo and type from the local bank table,
							// looked up by bank name; showBank later uses bankType to pick the
							// account label.
							for (MyBank item : response.result) {

								// 获取系统银行
								SystemBank systemBank = BankDbManager
										.getInstance(context).getBankLogo(
												item.bankName, userId);

								item.bankLogo = systemBank.bankLogo;
								item.bankType = systemBank.bankType;
								bankItems.add(item);

							}
							break;

						default:
							break;
						}
					}
				});
	}

	@OnClick(R.id.bank_rl)
	void selectBank(View v) {
		// With an empty list no picker opens.
		if (bankItems.size() != 0) {
			new MyBankListPW(context, v, bankItems, new MyBankListPW.CallBack() {

				@Override
				public void back(MyBank item) {
					// The picked account replaces bankItem, so a later submit sends its id.
					bankItem = item;
					showBank();
				}
			});
		}
	}

	private void showBank() {
		Glide.with(this).load(bankItem.bankLogo).centerCrop().into(bankLogo);
		bankName.setText(bankItem.bankName);
		// bankType 1 gets the card-number prefix; every other value gets the other account prefix.
		if (bankItem.bankType == 1) {
			bankAcount.setText("银行卡号：" + bankItem.accountNo);
		} else {
			bankAcount.setText("支付宝账号：" + bankItem.accountNo);
		}
	}

	@OnClick(R.id.submit)
	void submit(View v) {
		// Checks run in order and stop at the first failure: empty, below 10, above the cached
		// balance, then more than two decimals. For example, "9.99" fails as below 10, while
		// "10.005" passes the first three checks and is rejected by the pattern.
		if (withdrawPrice.getText().toString().length() == 0) {
			SCToastUtil.showToast(context, "请输入提现金额");
		} else if (Double.valueOf(withdrawPrice.getText().toString()) < 10) {
			SCToastUtil.showToast(context, "提现金额不能小于10元");
		} else if (Double.valueOf(withdrawPrice.getText().toString()) > userInfo.money) {
			SCToastUtil.showToast(context, "您的钱包余额不足");
		} else if (!withdrawPrice.getText().toString()
				.matches("^[0-9]+([.]{1}[0-9]{1,2})?$")) {
			SCToastUtil.showToast(context, "提现金额精确到小数点后2位");
		} else {
			// The progress shown here is dismissed at the top of the callback, on success and
			// failure alike.
			startProgress(this);
			CollectionHelper
					.getInstance()
					.getShopTranDao()
					.cashMoney(bankItem.id,
							withdrawPrice.getText().toString(),
							new CallBackHandler(this) {

								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									cancleProgress();
									switch (msg.what) {
									case CallBackHandler.OK:
										SCToastUtil.showToast(context, "申请成功，正在处理，请耐心等待 !");

										TranOrderResponse response = (TranOrderResponse) msg.obj;

										// The cached balance drops by the amount still in
										// withdrawPrice, e.g. 50.00 - 12.50 stores 37.50; the
										// in-memory userInfo keeps the old value.
										ShopUserDbManager
												.getInstance(context)
												.updateMoney(
														userId,
														userInfo.money
																- Double.valueOf(withdrawPrice
																		.getText()
																		.toString()));

										Intent intent = new Intent(
												WithdrawActivity.this,
												TranDetailsActivity.class);
										intent.putExtra("tranId",
												response.result.tranOrderId);
										// Request code 10 ties this launch to the check in
										// onActivityResult.
										startActivityForResult(intent, 10);
										break;

									default:
										break;
									}
								}
							});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1 for request 10 is passed on; any other result leaves this screen open.
		if (requestCode == 10 && resultCode == 1) {
			setResult(1);
			finish();
		}
	}

}
