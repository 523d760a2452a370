/*
 * Lets the user pick one product and one paid duration option, then publishes it as a home-page
 * promotion or a featured product, depending on the "mode" extra, and hands the resulting order to
 * payment. The duration options are fetched from the server when the screen is created. The
 * product comes back from GoProductActivity through onActivityResult, and the option comes from
 * the SelectDayPW popup. Confirming runs three steps in order: addRecommend creates the promotion
 * record, getOrder turns its order id into a TranOrder, and goPay opens PayActivity. A payment
 * result of 2 closes this screen with -1.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.model.OpenedItem;
import com.pelvano.raidersapp.model.RecommendProduct;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.response.OpenedItemListResp;
import com.pelvano.raidersapp.response.RecommendProductResp;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.windows.SelectDayPW;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加推广
 */
@ContentView(R.layout.ac_add_reccomend)
public class AddRecommendActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView mTitle;
    @ViewInject(R.id.tv_select_day)
    TextView mSelectDay;
    @ViewInject(R.id.tv_select_price)
    TextView mSelectPrice;
    @ViewInject(R.id.tv_total_money)
    TextView mTotalMoney;
    @ViewInject(R.id.layout_product)
    RelativeLayout mLayoutProduct;
    @ViewInject(R.id.iv_logo)
    ImageView mProductLogo;
    @ViewInject(R.id.tv_name)
    TextView mProductName;
    @ViewInject(R.id.tv_price)
    TextView mPrice;
    @ViewInject(R.id.tv_desc)
    TextView mDesc;
    @ViewInject(R.id.layout_product_desc)
    RelativeLayout mLayoutDesc;
    //发布模式 1：首页推广  其他：优选商品
    private int mode = 1;
    /**
     * Set only from a successful product pick (request 101); while it is null, confirming shows a
     * toast instead of publishing.
     */
    private GoGoods mSelectGood = null;
    /**
     * Starts empty and is replaced by the server list when the reply arrives, so a popup opened
     * before that receives the empty list.
     */
    private List<OpenedItem> mOpenedItems = new ArrayList<>();
    /**
     * The option chosen in the popup; its id is sent when publishing and its price is what the
     * screen shows as the total.
     */
    private OpenedItem mOpenedItem = null;
    /**
     * Filled by the publish reply and used only to obtain the order id passed to
     * payBestProductOrder.
     */
    private RecommendProduct mRecommendProduct;
    /**
     * Once an order exists, confirming skips publishing and goes straight to payment with this
     * same order.
     */
    private TranOrder mTranOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Without the extra, the screen defaults to mode 1, the home-page promotion.
        mode = getIntent().getIntExtra("mode", 1);
        mTitle.setText(mode == 1 ? "发布首页推广" : "发布优选商品");
        // The option list depends on mode, so it is requested only after mode has been read from
        // the intent.
        getSelectDay();
    }

    @OnClick(R.id.btn_back)
    void back(View view) {
        finish();
    }

    //选择商品
    @OnClick(R.id.layout_product)
    void selectProduct(View view) {
        Intent in = new Intent(context, GoProductActivity.class);
        in.putExtra("isSelectMode", true);
        // Request code 101 is what onActivityResult checks to accept the chosen product.
        startActivityForResult(in, 101);
    }

    //选择开通时长
    @OnClick(R.id.tv_select_day)
    void selectDay(View view) {
        // A null option from the popup changes nothing, so any earlier choice and its prices stay
        // on screen.
        new SelectDayPW(this, view, mOpenedItems, new SelectDayPW.OnDaySelectedListener() {
            @Override
            public void OnDaySelected(OpenedItem openedItem) {
                if (openedItem != null) {
                    mSelectPrice.setText("￥" + openedItem.price);
                    mSelectDay.setText(openedItem.name);
                    mSelectDay.setTextColor(getResources().getColor(R.color.red_ff464e));
                    // The total is the single option's price with no quantity applied, so it
                    // always equals the selected price.
                    mTotalMoney.setText("￥ " + openedItem.price);
                    mOpenedItem = openedItem;
                }
            }
        });
    }

    //确认发布
    @OnClick(R.id.btn_corfirm_releace)
    void goPay(View view) {
        // Checks run in a fixed order (product, then option, then existing order), and only the
        // first missing item is reported.
        if (mSelectGood == null) {
            SCToastUtil.showToast(this, "请选择需要参加活动的商品");
        } else if (mOpenedItem == null) {
            SCToastUtil.showToast(this, "请选择开通资费类型");
        } else if (mTranOrder == null){
            addRecommend();
        } else {
            goPay();
        }
    }

    //添加推广，预先生成推广实体和订单实体，之后在支付界面进行支付
    private void addRecommend() {
        // Only an OK reply stores the promotion and chains into getOrder; any other message code
        // goes only through the base handler, so nothing is kept and the user can confirm again.
        CollectionHelper.getInstance().getShopRecommendDao().publishBestProduct(mSelectGood.id, mOpenedItem.id, mode,
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                RecommendProductResp recommendProductResp = (RecommendProductResp) msg.obj;
                                mRecommendProduct = recommendProductResp.result;
                                getOrder();
                                break;
                        }
                    }
                });
    }

    //预先创建好订单，之后到支付页面进行订单支付
    private void getOrder() {
        CollectionHelper.getInstance().getShopRecommendDao().payBestProductOrder(mRecommendProduct.getGoBestProductOrderId(),
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // Only a message whose what is 1 stores the order and opens payment.
                            case 1:
                                TranOrderResponse tranOrderResponse = (TranOrderResponse) msg.obj;
                                mTranOrder = tranOrderResponse.result;
                                goPay();
                                break;
                        }
                    }
                });
    }

    //去支付
    private void goPay() {
        // Guards against a reply that carried no order.
        if (mTranOrder != null) {
            Intent intent = new Intent(context, PayActivity.class);
            // The whole TranOrder object is passed, even though the key is named tranOrderId.
            intent.putExtra("tranOrderId", mTranOrder);
            // Request code 20001 is matched in onActivityResult to detect a finished payment.
            startActivityForResult(intent, 20001);
        }
    }

    //获取选择时间段
    private void getSelectDay() {
        CollectionHelper.getInstance().getShopRecommendDao().bestProductTypeList(mode,
                new CallBackHandler(this) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                OpenedItemListResp resp = (OpenedItemListResp) msg.obj;
                                // Reassigns the field, so a popup that was already built keeps the
                                // list it was given.
                                mOpenedItems = resp.result;
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled product pick leaves the earlier selection untouched.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Missing data or a missing "goGoods" extra leaves the earlier selection as it was.
            if (data != null && data.getSerializableExtra("goGoods") != null) {
                mSelectGood = (GoGoods) data.getSerializableExtra("goGoods");
                mLayoutProduct.setVisibility(View.VISIBLE);
                mLayoutDesc.setVisibility(View.GONE);
                // Loads the image after replacing the URL's YM0000 token with 430X430, crops it to
                // the view, and shows ic_empty if the load fails.
                Glide.with(this)
                        .load(mSelectGood.image.replace("YM0000", "430X430"))
                        .centerCrop()
                        .error(R.drawable.ic_empty)
                        .into(mProductLogo);
                mProductName.setText(mSelectGood.name);
                mPrice.setText("￥" + mSelectGood.price);
                mDesc.setText("总期数 " + mSelectGood.qishu
                        + "        " +
                        "当前期数" + mSelectGood.nowqishu);
            }
        }
        // Only result code 2 from the payment request counts as success; any other payment outcome
        // keeps this screen open with the order kept for another try.
        if (resultCode == 2 && requestCode == 20001) {
            SCToastUtil.showToast(this, "发布成功");
            // -1 is Activity.RESULT_OK, so the caller sees a successful result.
            setResult(-1);
            finish();
        }
    }

}
