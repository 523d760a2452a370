/*
 * Shows one prize-order record, loaded by the record id passed in the Intent, and lets the
 * merchant act on it. onCreate binds the views and calls findRecordById, whose callback fills
 * every view and stores the record in winOrderDetails; the click handlers and getDayDis read that
 * field, so they rely on a successful load first. The order status picks the label and button
 * text, and the button's text then decides what send does. For a pending order with an unexpired
 * delivery delay, a CountDownTimer hides the button until the deadline passes. A result code of 3
 * from the shipping screen closes this screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.WinOrderDetails;
import com.pelvano.raidersapp.response.WinOrderDetailsResponse;
import com.pelvano.raidersapp.utils.DateUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

import java.util.Date;

@ContentView(R.layout.ac_win_order_details)
public class WinOrderDetailsActivity extends BaseActivity{
    @ViewInject(R.id.header_title)
    TextView title;

    @ViewInject(R.id.user_name)
    TextView userName;

    @ViewInject(R.id.user_phone)
    TextView userPhone;

    @ViewInject(R.id.user_addr)
    TextView userAddr;

    @ViewInject(R.id.q_end_time)
    TextView qEndTime;

    @ViewInject(R.id.goods_image)
    ImageView goodsImage;

    @ViewInject(R.id.time_name)
    TextView timeName;

    @ViewInject(R.id.goods_name)
    TextView goodsName;

    @ViewInject(R.id.total_price)
    TextView totalPrice;

    @ViewInject(R.id.order_number)
    TextView orderNumber;

    @ViewInject(R.id.remark)
    TextView remark;

    @ViewInject(R.id.order_status)
    TextView orderStatus;

    @ViewInject(R.id.delivery_linear)
    LinearLayout deliveryLinear;

    @ViewInject(R.id.delivery_name)
    TextView deliveryName;

    @ViewInject(R.id.delivery_num)
    TextView deliveryNum;

    @ViewInject(R.id.order_check)
    TextView orderCheck;
    @ViewInject(R.id.send)
    TextView send;
    /**
     * Null until findRecordById gets an OK response; set only in that callback.
     */
    private WinOrderDetails winOrderDetails;
    /**
     * Sent with every dao request here and passed on to ExpressageActivity; 0 when the Intent has
     * no "recordId" extra.
     */
    private long recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click methods, so it must run before any view field is
        // touched, starting with title on the next line.
        ViewUtils.inject(this);
        title.setText("订单详情");
        recordId = getIntent().getLongExtra("recordId",0);
        // Width and height get the same value, so the goods image is always square.
        ViewGroup.LayoutParams para = goodsImage.getLayoutParams();
        para.height = (int)(W*0.212962963f);
        para.width = (int)(W*0.212962963f);
        goodsImage.setLayoutParams(para);
        // Starts the asynchronous load; the views stay as inflated until its callback runs.
        findRecordById();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause called in pairs to time the page visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //返回上个界面
    @OnClick(R.id.header_back_btn)
    void back(View view){
        finish();
    }

    @OnClick(R.id.user_phone)
    void userPhone(View view){
        // winOrderDetails is set only after the record loads successfully; until then a tap does
        // nothing.
        if (winOrderDetails != null) sendTel(winOrderDetails.getCustomerPhone());
    }

    /**
     * 根据中奖记录id查看中奖记录
     */
    private void findRecordById() {
        startProgress(this);
        CollectionHelper.getInstance().getShopGoDao().findRecordById(recordId,new CallBackHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the switch, so the progress indicator closes on failure too,
                // even though only OK is handled.
                cancleProgress();
                switch (msg.what){
                    case CallBackHandler.OK:
                        WinOrderDetailsResponse response = (WinOrderDetailsResponse) msg.obj;
                        winOrderDetails = response.result;
                        userName.setText(winOrderDetails.getCustomerName());
                        userPhone.setText(winOrderDetails.getCustomerPhone());
                        userAddr.setText(winOrderDetails.getCustomerAddrss());
                        Glide.with(WinOrderDetailsActivity.this)
                                .load(winOrderDetails.getGoodsImage().replace("YM0000","430X430"))
                                .centerCrop()
                                .into(goodsImage);
                        goodsName.setText("（"+winOrderDetails.getQishuStr()+"期）"+winOrderDetails.getGoodsName());
                        totalPrice.setText("￥"+winOrderDetails.getGainMoney());
                        orderNumber.setText(winOrderDetails.getNumber());
                        // Hidden by default and shown further down only when the remark is not an
                        // empty string.
                        remark.setVisibility(View.GONE);
                        // The card row is only ever made visible here; with no card money it keeps
                        // its layout visibility.
                        if(winOrderDetails.getCardMoney() > 0){
                            layoutCard.setVisibility(View.VISIBLE);
                            mCardMoney.setText(winOrderDetails.getCardMoney() + "");
                        }
                        // Category 1 is the group-buy layout (winner, winning code, buyer count);
                        // any other value gets the full-price layout with quantity and no winning
                        // code row.
                        if (winOrderDetails.getOrderCategory() == 1) {
                            mTip.setImageResource(R.drawable.tip_red);
                            SpannableString spannableString = new SpannableString("云购购买("+ winOrderDetails.getQishuStr()+")");
                            // The first 4 characters are the fixed label and get the black style;
                            // the period part from index 4 to the end is gray.
                            spannableString.setSpan(new TextAppearanceSpan(context, R.style.text_operation_black_14), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(context, R.style.text_operation_gray_14), 4,
                                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mBuyType.setText(spannableString);
                            SpannableString spannableString1 = new SpannableString("获奖者：" + winOrderDetails.getWinnerInfo().getWinName());
                            spannableString1.setSpan(new TextAppearanceSpan(context, R.style.text_operation_gray_14), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString1.setSpan(new TextAppearanceSpan(context, R.style.text_operation_blue_14), 4,
                                    spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mDesc.setText(spannableString1);
                            layoutWinCode.setVisibility(View.VISIBLE);
                            mWinCode.setText(winOrderDetails.getHuode());
                            mBuyNum.setText("购买人次:");
                            SpannableString spannableString2 = new SpannableString(winOrderDetails.getWinnerInfo().getWinGocishu() + "人次");
                            // Splits off the 2-character suffix, e.g. "15人次" has length 4, so size
                            // is 2: "15" red and "人次" black.
                            int size = spannableString2.length() - 2;
                            spannableString2.setSpan(new TextAppearanceSpan(context, R.style.text_operation_red_14), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString2.setSpan(new TextAppearanceSpan(context, R.style.text_operation_black_14), size, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mBuyQuality.setText(spannableString2);
                            mOrderType.setText("云购购买");
                        } else {
                            mTip.setImageResource(R.drawable.tip_blue);
                            mBuyType.setText("全额购买");
                            SpannableString spannableString1 = new SpannableString("数量：" + winOrderDetails.getQuantity());
                            // The label here is 3 characters, so the gray span ends at index 3 and
                            // the quantity from 3 onward is black.
                            spannableString1.setSpan(new TextAppearanceSpan(context, R.style.text_operation_gray_14), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString1.setSpan(new TextAppearanceSpan(context, R.style.text_operation_black_14), 3,
                                    spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mDesc.setText(spannableString1);
                            layoutWinCode.setVisibility(View.GONE);
                            mBuyNum.setText("购买数量:");
                            mBuyQuality.setText(winOrderDetails.getQuantity() + "");
                            mOrderType.setText("全额购买");
                        }
                        if(!winOrderDetails.getRemark().equals("")){
                            remark.setVisibility(View.VISIBLE);
                            remark.setText("客户备注："+winOrderDetails.getRemark());
                        }
                        // Status 4 shown, 10 waiting for the user's address, 1 waiting to ship, 2
                        // shipped, 3 received; another value leaves the button, time and status as
                        // inflated.
                        if(winOrderDetails.getStatus() == 4){
                            send.setVisibility(View.GONE);
                            timeName.setText("下单时间:");
                            // Keeps the first 19 characters, the length of a yyyy-MM-dd HH:mm:ss
                            // timestamp, cutting anything after it.
                            qEndTime.setText(winOrderDetails.getCreateTime().substring(0, 19));
                            orderStatus.setText("已晒单");
                        }else if(winOrderDetails.getStatus() == 10){
                            // This text is not "确认发货", so a tap on send takes the reminder branch
                            // instead of opening the shipping screen.
                            send.setText("提醒用户填写发货信息");
                            timeName.setText("下单时间:");
                            qEndTime.setText(winOrderDetails.getCreateTime().substring(0, 19));
                            orderStatus.setText("等待用户填写收货地址");
                        }else if(winOrderDetails.getStatus() == 1){
                            // For goods flagged with delivery risk, shipping is blocked until the
                            // delay deadline: a positive getDayDis means time remains, so the
                            // countdown replaces the button.
                            if (winOrderDetails.getIsGoodsRisk() == 1 && getDayDis() > 0) {
                                send.setVisibility(View.GONE);
                                mLinearLayoutCountDown.setVisibility(View.VISIBLE);
                                mExplain.setText(winOrderDetails.getDeliveryDelayExplain());
                                countDown();
                            } else {
                                send.setText("确认发货");
                            }
                            timeName.setText("下单时间:");
                            qEndTime.setText(winOrderDetails.getCreateTime().substring(0,19));
                            orderStatus.setText("待发货");
                        }else if(winOrderDetails.getStatus() == 2){
                            send.setVisibility(View.GONE);
                            timeName.setText("发货时间:");
                            qEndTime.setText(winOrderDetails.getSendTime().substring(0,19));
                            orderStatus.setText("待确认收货");
                            deliveryLinear.setVisibility(View.VISIBLE);
                            // Only shipped orders ask for delay information; its callback reveals
                            // delayStatus.
                            getOrderDelay();
                        }else if(winOrderDetails.getStatus() == 3){
                            send.setVisibility(View.GONE);
                            timeName.setText("收货时间:");
                            qEndTime.setText(winOrderDetails.getReceiveTime().substring(0,19));
                            orderStatus.setText("订单完成");
                            deliveryLinear.setVisibility(View.VISIBLE);
                        }
                        // Delivery fields are filled for every status, but deliveryLinear is
                        // visible only for statuses 2 and 3.
                        deliveryName.setText(winOrderDetails.getDeliveryName());
                        deliveryNum.setText(winOrderDetails.getDeliveryNum());
                        // A face-to-face delivery has no tracking number to look up, so the
                        // logistics link is hidden.
                        if(!winOrderDetails.getDeliveryNum().equals("当面交易")){
                            orderCheck.setText(Html.fromHtml("<u>查看物流</u>"));
                        }else {
                            orderCheck.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Asks DateUtil for the deadline from the pay time and the delivery delay days, parses it back
     * to a Date and returns the milliseconds from now; the result is zero or negative once the
     * deadline has passed.
     */
    private long getDayDis(){
        Date now = new Date();
        Date deadline = DateUtil.strToDateCN_yyyy_MM_dd_HH_mm_ss(
                DateUtil.getDateAfter_ss(winOrderDetails.getPayTime(), winOrderDetails.getDeliveryDelayDay()));
        return deadline.getTime() - now.getTime();
    }
    @ViewInject(R.id.tv_count_down)
    TextView mCountDown;
    @ViewInject(R.id.layout_count_down)
    LinearLayout mLinearLayoutCountDown;

    @ViewInject(R.id.tv_buy_type)
    TextView mBuyType;

    @ViewInject(R.id.tv_buy_num)
    TextView mBuyNum;

    @ViewInject(R.id.tv_buy_quality)
    TextView mBuyQuality;

    @ViewInject(R.id.tv_explain)
    TextView mExplain;
    @ViewInject(R.id.layout_card)
    LinearLayout layoutCard;

    @ViewInject(R.id.tv_card_money)
    TextView mCardMoney;

    @ViewInject(R.id.iv_tip)
    ImageView mTip;

    @ViewInject(R.id.layout_win_code)
    LinearLayout layoutWinCode;

    @ViewInject(R.id.tv_order_type)
    TextView mOrderType;

    @ViewInject(R.id.tv_desc)
    TextView mDesc;
    @ViewInject(R.id.tv_win_code)
    TextView mWinCode;

    @ViewInject(R.id.delay_status)
    TextView delayStatus;
    /**
     * Held so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private void countDown() {
        // Runs for the time left to the deadline, ticking once per second.
        timer = new CountDownTimer(getDayDis(),1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into day, hour, minute and second by subtracting the
                // larger units, e.g. 93,784,000 ms is 93784 s, giving day 1, hour 26-24=2, min
                // 1563-120-1440=3, sec 93784-180-7200-86400=4.
                long seconds = millisUntilFinished / 1000;
                long day = seconds/(24*60*60);
                long hour = seconds/3600 - day*24;
                long min = seconds/60 - hour*60 - day*24*60;
                long sec = seconds - min*60 - hour*60*60 - day*60*60*24;
                // While at least one day is left it shows days, hours and minutes; in the last day
                // it shows hours, minutes and seconds.
                if (day > 0) {
                    mCountDown.setText(getString(R.string.count_down_day,day,hour,min));
                } else {
                    mCountDown.setText(getString(R.string.count_down_hour,hour,min,sec));
                }
            }

            @Override
            public void onFinish() {
                // When the deadline passes the countdown row is hidden and the button comes back
                // with the confirm-shipment text, so send now opens the shipping screen.
                mLinearLayoutCountDown.setVisibility(View.GONE);
                send.setVisibility(View.VISIBLE);
                send.setText("确认发货");
            }
        };
        timer.start();
    }


    private void getOrderDelay(){
        CollectionHelper.getInstance().getShopGoDao().getOrderDelay(recordId, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        // Only an OK response shows the delay notice; other outcomes leave it as
                        // inflated.
                        delayStatus.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.order_check)
    void orderCheck(View view){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webTitle", "查看物流");
        // Builds the tracking page address from the record's delivery code and delivery number as
        // query parameters and opens it in WebActivity.
        intent.putExtra("webUrl", "http://m.kuaidi100.com/index_all.html?type="+winOrderDetails.getDeliveryCode()+"&postid="+winOrderDetails.getDeliveryNum());
        context.startActivity(intent);
    }

    @OnClick(R.id.send)
    void send(View view){
        // The button's text stands for the state set in findRecordById or onFinish:
        // confirm-shipment opens the shipping screen, and any other text sends a reminder.
        if(send.getText().toString().equals("确认发货")){
            Intent intent = new Intent(this, ExpressageActivity.class);
            intent.putExtra("recordId",recordId);
            // Request code 3; onActivityResult acts on the result code only.
            startActivityForResult(intent,3);
        }else {
            // Reached when the button shows the status-10 reminder text.
            alertSetOrderAddrss();
        }

    }

    /**
     * Asks the server to remind the user to fill in a shipping address and shows a toast only on
     * OK.
     */
    private void alertSetOrderAddrss() {
        CollectionHelper.getInstance().getShopGoDao().alertSetOrderAddrss(recordId,new CallBackHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CallBackHandler.OK:
                        SCToastUtil.showToast(context,"提醒信息已发送，请等待用户填写信息");
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its tick and finish callbacks don't update views of a destroyed
        // activity; timer stays null unless countdown ran.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. A result of 3 broadcasts
        // "update" (GoOrderActivity and OrderFragment reload), returns RESULT_OK and closes the
        // screen.
        if(resultCode == 3){
            sendBroadcast(new Intent("update"));
            setResult(RESULT_OK);
            finish();
        }
    }
}
