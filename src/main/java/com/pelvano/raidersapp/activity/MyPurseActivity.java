/*
 * Shows the wallet screen: the total balance, the amount currently withdrawable, and entry points
 * to add a bank method, view income and expense details and start a withdrawal. On create it
 * starts three requests that fill state the click handlers read later: the shop's verification
 * record into shopRank, the server bank list into the local bank table, and today's withdrawal
 * allowance into canCash. Balances come from the local user table on each resume and are fetched
 * from the server only when no row is cached. The bank and withdraw handlers both gate on shopRank
 * before letting the user continue.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.ShopRank;
import com.pelvano.raidersapp.model.ShopUser;
import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.response.IntegerResponse;
import com.pelvano.raidersapp.response.ShopRankResponse;
import com.pelvano.raidersapp.response.ShopUserResponse;
import com.pelvano.raidersapp.response.SystemBankResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.windows.DialogPW;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_purse)
public class MyPurseActivity extends BaseActivity {

    @ViewInject(R.id.header_right)
    TextView right;
    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.purse_total_price)
    TextView totalPrice;
    @ViewInject(R.id.purse_withdraw_price)
    TextView withdrawPrice;
    @ViewInject(R.id.tv_explain)
    TextView explain;

    /**
     * Cached or fetched user row whose money field drives both balance labels.
     */
    private ShopUser userInfo;
    /**
     * Verification record from shopRankInfo; null both before the reply arrives and when the
     * server returns none, and either case shows the verification prompt.
     */
    private ShopRank shopRank;
    /**
     * Starts at 1 so withdrawal is allowed until the server reply says otherwise; 0 blocks it with
     * the once-a-day message.
     */
    private int canCash = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("我的钱包");
        right.setText("收支明细");

        // sCommonInfo is filled by LoadingActivity; with no explanation text the label is hidden,
        // and it becomes clickable only when a URL is also present.
        if (TextUtils.isEmpty(GlobalConfig.sCommonInfo.getChangeCashExplain())) {
            explain.setVisibility(View.GONE);
        } else {
            explain.setText(GlobalConfig.sCommonInfo.getChangeCashExplain());

            if (!TextUtils.isEmpty(GlobalConfig.sCommonInfo.getChangeCashExplainUrl())) {
                explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebWithJsActivity.class);
                        intent.putExtra("webTitle", "提现说明");
                        intent.putExtra("webUrl", GlobalConfig.sCommonInfo.getChangeCashExplainUrl());
                        startActivity(intent);
                    }
                });
            }
        }

        shopRank();
        getSystemBank();
        canCash();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, not just on create, so the labels reflect the latest stored
        // balance when returning from other screens.
        userInfo = ShopUserDbManager.getInstance(context).getUserInfo(userId);

        if (userInfo != null) {
            totalPrice.setText(String.format("%.2f", userInfo.money));
            // Only balances above 10 are withdrawable: 12.5 shows 12.50 in both labels, while
            // exactly 10 or 8.5 shows the total but 0.00 withdrawable.
            if (userInfo.money > 10) {
                withdrawPrice.setText(String.format("%.2f", userInfo.money));
            } else {
                withdrawPrice.setText("0.00");
            }
        } else {
            // No cached row for this user, so getUserInfo fetches the server copy, saves it and
            // fills the labels.
            getUserInfo();
        }

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.header_left)
    void back(View v) {
        finish();
    }

    /**
     * 获取系统银行卡信息
     */
    private void getSystemBank() {
        CollectionHelper.getInstance().getShopTranDao().bankInfoList(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        SystemBankResponse response = (SystemBankResponse) msg.obj;
                        // All stored banks for the user are deleted before the new list is saved,
                        // so the table mirrors the latest reply; an empty list leaves it empty.
                        BankDbManager.getInstance(context).deleteBank(userId);
                        for (SystemBank item : response.result) {
                            BankDbManager.getInstance(context).saveBank(item, userId);
                        }
                        break;
                }
            }
        });
    }

    private void canCash() {
        CollectionHelper.getInstance().getShopTranDao().canChangeCash(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        IntegerResponse response = (IntegerResponse) msg.obj;
                        canCash = response.result;
                        break;
                }
            }
        });
    }

    @OnClick(R.id.header_right)
    void rightClick(View v) {
        startActivity(new Intent(context, PriceDetailsActivity.class));
    }

    @OnClick(R.id.purse_bank)
    void bank(View v) {
        // Checks run in order: no record asks the user to get verified, isChecked 0 means review
        // is pending, 2 means it was rejected, and any other value opens AddWithdrawWayActivity
        // for a bank method.
        if (shopRank == null) {
            new DialogPW(MyPurseActivity.this, v, "实名认证",
                    "您的店铺还未实名认证，暂时无法提现！是否需要跳转到实名认证页面？审核需要1个工作日！",
                    "需要", "", shopRank);
        } else if (shopRank.isChecked == 0) {
            SCToastUtil.showToast(context, "您的店铺正在审核中，请耐心等待！");
        } else if (shopRank.isChecked == 2) {
            new DialogPW(MyPurseActivity.this, v, "实名认证",
                    "您的店铺审核失败，是否查看失败原因？", "查看", "", shopRank);
        } else {
            Intent intent = new Intent(context, AddWithdrawWayActivity.class);
            intent.putExtra("withdrawWay", "bank");
            startActivity(intent);
        }
    }

    @OnClick(R.id.purse_withdraw_price_layout)
    void withdrawPrice(View v) {
        // Shows the current withdrawable label text alongside the rules, matching the above-10
        // threshold applied in onResume.
        new DialogPW(MyPurseActivity.this, v, "提现金额说明",
                "总余额大于10元时，方可提现。" + "\n" + "每天只可提现一次。", "确认",
                withdrawPrice.getText().toString(), null);
    }

    @OnClick(R.id.purse_withdraw_btn)
    void withdraw(View v) {
        // The daily limit is checked before verification, so a user who already withdrew today
        // sees that message even when unverified.
        if (canCash == 0) {
            SCToastUtil.showToast(context, "您今天已提现过，明天方可继续。");
        } else if (shopRank == null) {
            new DialogPW(MyPurseActivity.this, v, "实名认证",
                    "您的店铺还未实名认证，暂时无法提现！是否需要跳转到实名认证页面？审核需要1个工作日！",
                    "需要", "", shopRank);
        } else if (shopRank.isChecked == 0) {
            SCToastUtil.showToast(context, "您的店铺正在审核中，请耐心等待！");
        } else if (shopRank.isChecked == 2) {
            new DialogPW(MyPurseActivity.this, v, "实名认证",
                    "您的店铺审核失败，是否查看失败原因？", "查看", "", shopRank);
        } else {
            // Request code 10 lets onActivityResult refresh canCash when the withdrawal screen
            // returns result code 1.
            startActivityForResult(new Intent(context, ChangeWithdrawWayActivity.class), 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves canCash unchanged until the next refresh.
        if (requestCode == 10 && resultCode == 1) {
            canCash();
        }
    }

    private void shopRank() {
        CollectionHelper.getInstance().getShopToolDao().shopRankInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopRankResponse response = (ShopRankResponse) msg.obj;
                        shopRank = response.result;
                        if (shopRank == null) {
                            // realName is written even when there is no record, as an empty
                            // string, so a name from an earlier reply is cleared.
                            PreferenceUtil.saveStringValue(context, "realName", "");
                        } else {
                            PreferenceUtil.saveStringValue(context, "realName", shopRank.realName);
                        }
                        break;
                }
            }
        });
    }

    private void getUserInfo() {
        CollectionHelper.getInstance().getShopDao().userInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopUserResponse response = (ShopUserResponse) msg.obj;
                        userInfo = response.result;
                        ShopUserDbManager.getInstance(context).saveUserInfo(userInfo);
                        // Uses the same formatting and above-10 threshold as onResume so both
                        // paths fill the labels identically.
                        totalPrice.setText(String.format("%.2f", userInfo.money));
                        if (userInfo.money > 10) {
                            withdrawPrice.setText(String.format("%.2f", userInfo.money));
                        } else {
                            withdrawPrice.setText("0.00");
                        }
                        break;
                }
            }
        });
    }

}
