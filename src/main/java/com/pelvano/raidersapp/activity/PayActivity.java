/*
 * Shows the payment methods of a transaction order and runs the one the user picks. The order
 * arrives serialized in the launching intent, and its pay ways fill the list. payClick routes the
 * chosen PayWay either to a native flow or to a web page. Each native flow first asks the tran DAO
 * for payment parameters, then uses the wallet, the WeChat SDK, Alipay or the Baidu wallet.
 * Success ends with setResult(2) and finish, so the caller can treat result code 2 as paid. This
 * includes the PAY_SUCCESS broadcast receiver, which stays registered from onCreate until
 * onDestroy.
 */
package com.pelvano.raidersapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.PayWayAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.PayResult;
import com.pelvano.raidersapp.model.PayWay;
import com.pelvano.raidersapp.model.ShopUser;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.model.WXPay;
import com.pelvano.raidersapp.response.AlipayInfoResponse;
import com.pelvano.raidersapp.response.BaiduPayInfoResp;
import com.pelvano.raidersapp.response.WXPayResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.views.MyListView;
import com.lorrivo.shop.R;

@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.list_pay_way)
    MyListView mMyListView;
    @ViewInject(R.id.tv_money)
    TextView money;
    private TranOrder tranOrder;
    private WXPayReceiver payReceiver;
    private PayWayAdapter mPayWayAdapter;
    private int payWay = -1;
    private ShopUser mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MobclickAgent.onPageStart("PayActivity");
        title.setText("支付金额");
        // The extra named tranOrderId holds the whole TranOrder. It must be present, since its
        // totalMoney and mPayWays are read right away.
        tranOrder = (TranOrder) getIntent().getSerializableExtra("tranOrderId");
        payReceiver = new WXPayReceiver();
        // Passing the permission string means only senders holding that permission can deliver
        // PAY_SUCCESS here. The registration must be undone in onDestroy.
        registerReceiver(payReceiver, new IntentFilter("PAY_SUCCESS"), getPackageName() + ".permission.PAY_SUCCESS", null);
        money.setText("￥" + tranOrder.totalMoney);
        mPayWayAdapter = new PayWayAdapter(this);
        mPayWayAdapter.setListData(tranOrder.mPayWays);
        mMyListView.setAdapter(mPayWayAdapter);
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a row both highlights it and makes it the PayWay that payClick will use.
                mPayWayAdapter.setSelect(position);
                mPayWay = (PayWay) mPayWayAdapter.getItem(position);
            }
        });

        // The first way is preselected. With three ways, for example, the pay button uses item 0
        // unless the user taps another. With no ways, mPayWay stays null and payClick asks the
        // user to choose.
        if (mPayWayAdapter.getCount() > 0) {
            mPayWayAdapter.setSelect(0);
            mPayWay = (PayWay) mPayWayAdapter.getItem(0);
        }
    }

    private void clearSelect() {

    }

    @OnClick(R.id.header_left)
    void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The user record is re-read from the local user database on every resume, not only at
        // creation.
        mUserInfo = ShopUserDbManager.getInstance(context).getUserInfo(userId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering here keeps the receiver from
        // outliving the activity.
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    private PayWay mPayWay = null;

    @OnClick(R.id.btn_pay)
    void payClick(View view) {
        if (mPayWay == null) {
            SCToastUtil.showToast(this, "请选择支付方式");
            return;
        }
        // Pay types 1 and 2 go to a native flow chosen by interface code, and an unknown code does
        // nothing. Any other pay type opens the way's URL in a web page instead.
        if (mPayWay.getPayType() == 1 || mPayWay.getPayType() == 2) {
            switch (mPayWay.getPayInterfaceCode()) {
                case 201:
                    walletPayTran();
                    break;
                case 202:
                    wxpayAppPayTran();
                    break;
                case 203:
                    alipayFastPayTran();
                    break;
                case 204:
                    baiDuAppPayTran();
                    break;
                case 205:
                    xypayAppPayTran();
                    break;
                default:
                    break;
            }

        } else {
            webPay(mPayWay.getPayInterfaceUrl(), mPayWay.getName());
        }
    }

    public void webPay(String url, String title) {
        Intent intent = new Intent(context, WebWithJsActivity.class);
        // Placeholders in the URL template are filled in. For example, a template ending
        // pay?o={tranOrderId}&s={appSource} with order id T1 becomes pay?o=T1&s=shop.
        intent.putExtra("webUrl", url.replace("{tranOrderId}", tranOrder.tranOrderId).replace("{appSource}", "shop"));
        intent.putExtra("webTitle", title);
        // The web page reports back through onActivityResult, where result code 2 counts as paid.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code, a result code of 2 is passed on to this activity's caller and
        // the screen closes. Other codes leave the user here to pick another way.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    private void realPay(String payInfo) {
        // The Baidu wallet SDK reports its outcome through this callback, which forwards it to
        // handlepayResult.
        PayCallBack payCallBack = new PayCallBack() {
            public void onPayResult(int status, String title) {
                handlepayResult(status, title);
            }

            public boolean isHideLoadingDialog() {
                return true;//如果想自己控制Loading的话就返回true
            }
        };
        BaiduWallet.getInstance().doPay(this, payInfo, payCallBack);
    }

    /**
     * Status 0 closes the screen as paid. Statuses 1 and 2 only toast and keep the screen open,
     * and any other status is ignored.
     */
    private void handlepayResult(int errCode, String resultMsg) {
        switch (errCode) {
            case 0:
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                setResult(2);
                finish();
                break;
            case 1:
                Toast.makeText(this, "支付处理中", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void walletPayTran() {
        // No client SDK step follows here: a what of 1 from the server call alone closes the
        // screen as paid.
        CollectionHelper.getInstance().getTranDao().walletPayTran(tranOrder.tranOrderId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case 1:
                        setResult(2);
                        finish();
                        break;

                }
            }
        });


    }

    public void wxpayAppPayTran() {
        CollectionHelper.getInstance().getTranDao().wxpayAppPayTran(tranOrder.tranOrderId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case 1:
                        // On success the reply carries the signed parameters, which sendPayReq
                        // hands to the WeChat SDK.
                        WXPayResponse wxPayResp = (WXPayResponse) msg.obj;
                        payWay = 1;
                        sendPayReq(wxPayResp.result);
                        break;
                }
            }
        });
    }

    public void baiDuAppPayTran() {
        CollectionHelper.getInstance().getTranDao().baifubaoPayTran(tranOrder.tranOrderId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        BaiduPayInfoResp baiduPayInfoResp = (BaiduPayInfoResp) msg.obj;
                        // The order string built by the server is passed straight to the Baidu
                        // wallet SDK through realPay.
                        realPay(baiduPayInfoResp.result.getOrderInfo());
                        break;
                }
            }
        });
    }

    public void xypayAppPayTran() {
        // Uses the same WXPayResponse shape and sendPayReq as wxpayAppPayTran; only the DAO call
        // that produces the parameters differs.
        CollectionHelper.getInstance().getTranDao().cibWxpayAppPayTran(tranOrder.tranOrderId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case 1:
                        WXPayResponse wxPayResp = (WXPayResponse) msg.obj;
                        payWay = 1;
                        sendPayReq(wxPayResp.result);
                        break;
                }
            }
        });
    }

    /**
     * Copies the server-signed fields one to one into the SDK request. They must stay unchanged,
     * because sign was computed over them.
     */
    private void sendPayReq(WXPay result) {
        PayReq req = new PayReq();
        req.appId = result.appid;
        req.partnerId = result.partnerid;
        req.prepayId = result.prepayid;
        req.nonceStr = result.noncestr;
        req.timeStamp = result.timestamp;
        req.packageValue = result._package;
        req.sign = result.sign;
        // The API object is created for the same appid the request carries.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, result.appid);
        msgApi.sendReq(req);
    }

    public void alipayFastPayTran() {
        CollectionHelper.getInstance().getTranDao().alipayFastPayTran(tranOrder.tranOrderId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        AlipayInfoResponse alipayInfoResponse = (AlipayInfoResponse) msg.obj;
                        aliPay(alipayInfoResponse.result);
                        break;
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is then posted to mHandler with what 1.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(orderInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The handler is created as a field while the activity is constructed on the main thread. Its
     * handleMessage therefore runs there and may show toasts and finish the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw string from PayTask.pay so that resultStatus can be
                    // compared.
                    PayResult payResult = new PayResult((String) msg.obj);

					/*
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        cancleProgress();
                        SCToastUtil.showToast(context, "支付成功");
                        setResult(2);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            SCToastUtil.showToast(context, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            SCToastUtil.showToast(context, "支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Any PAY_SUCCESS broadcast that reaches it, whatever its extras, is taken as a completed
     * payment for this order.
     */
    public class WXPayReceiver extends BroadcastReceiver {
        public static final String Action = "PAY_SUCCESS";

        @Override
        public void onReceive(Context context, Intent intent) {
            PayActivity.this.setResult(2);
            finish();
        }

    }
}
