/*
 * Shows one transaction record, fetched by the id passed in the "tranId" extra, and lets the user
 * pay again for a record in status 10. The fetch callback stores the record in userMoney and fills
 * every field; the to_pay button appears only then, so resendTran always reads a loaded userMoney.
 * A successful resend opens PayActivity with the returned order id. When PayActivity comes back
 * with result code 2, the screen requests the record again, returns result 1 to its caller and
 * closes.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.UserMoney;
import com.pelvano.raidersapp.response.MoneyResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.utils.DateUtil;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_tran_order_details)
public class TranDetailsActivity  extends BaseActivity{

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.tran_order_price)
    TextView price;
    @ViewInject(R.id.tran_order_stutas)
    TextView stutas;
    @ViewInject(R.id.interface_type)
    TextView interfaceType;
    @ViewInject(R.id.tran_order_id)
    TextView tranOrderId;
    @ViewInject(R.id.order_number_linear)
    LinearLayout orderNumberLinear;
    @ViewInject(R.id.tran_order_number)
    TextView tranOrderNumber;
    @ViewInject(R.id.tran_order_date)
    TextView tranOrderDate;
    @ViewInject(R.id.tran_order_type)
    TextView tranOrderType;
    @ViewInject(R.id.tran_remind)
    TextView tranRemind;
    @ViewInject(R.id.to_pay)
    TextView toPay;
    private String tranId;
    /**
     * Set only by the success branch of the record fetch; resendTran reads its tranOrderId.
     */
    private UserMoney userMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // getStringExtra gives null when the caller passed no "tranId"; the value goes to the DAO
        // unchanged.
        tranId = getIntent().getStringExtra("tranId");
        // The header keeps its layout title unless the caller supplies a "text" extra.
        if (getIntent().hasExtra("text")) title.setText(getIntent().getStringExtra("text"));
        tranSingleRecord();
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
    void back(View v){
        finish();
    }

    /**
     * 交易纪录详情
     */
    private void tranSingleRecord() {
        CollectionHelper.getInstance().getShopTranDao().tranSingleRecord(tranId, new CallBackHandler(this) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is handled here; any other result leaves the fields as laid out.
                switch (msg.what) {
                    case 1:
                        MoneyResponse response = (MoneyResponse) msg.obj;
                        userMoney = response.result;
                        stutas.setText(userMoney.useWay);
                        // useType 1 is shown as a red credit and any other value as a dark gray
                        // debit, e.g. tranMoney 12.5 gives "+ 12.50" or "- 12.50" (two decimals,
                        // default locale).
                        if (userMoney.useType == 1) {
                            price.setText("+ "+String.format("%.2f", userMoney.tranMoney));
                            price.setTextColor(Color.rgb(254, 68, 68));
                        } else {
                            price.setText("- "+String.format("%.2f", userMoney.tranMoney));
                            price.setTextColor(Color.rgb(51,51,51));
                        }
                        tranOrderId.setText(userMoney.tranOrderId);
                        tranOrderType.setText(userMoney.useWay);
                        // Status 2 shows a reminder whose date is createTime moved 3 days on by
                        // DateUtil.getDateAfter, with each "-" in the result turned into "/".
                        if (userMoney.statusType==2){
                            tranRemind.setVisibility(View.VISIBLE);
                            tranRemind.setText("预计到账时间"+DateUtil.getDateAfter(userMoney.createTime,3).replace("-","/")+"，请耐心等待");
                        }
                        tranOrderDate.setText(userMoney.createTime);
                        // Status 10 is the only case that reveals the pay button, so a resend is
                        // never offered for other statuses.
                        if (userMoney.statusType==10){
                            toPay.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.header_back, R.id.to_pay, R.id.layout_to_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.to_pay:
                resendTran();
                break;
        }
    }

    /**
     * 重新发起交易
     */
    private void resendTran() {
        // The old order id is sent to the server, and response.result holds the order id that
        // PayActivity is told to pay.
        CollectionHelper.getInstance().getShopTranDao().resendTran(userMoney.tranOrderId, new CallBackHandler(this) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 1:
                        TranOrderResponse response = (TranOrderResponse) msg.obj;
                        Intent intent = new Intent(context,PayActivity.class);
                        intent.putExtra("tranOrderId",response.result);
                        startActivityForResult(intent,1000);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any request code that ends with 2 triggers the refresh,
        // result 1 and finish.
        if (resultCode == 2){
            tranSingleRecord();
            setResult(1);
            finish();
        }
    }
}
