/*
 * Collects one coupon batch (face value, minimum spend, count and days valid), checks it field by
 * field, and sends it through the coupon DAO. On an OK reply it shows a toast, sets RESULT_OK for
 * the calling screen and closes. Other replies only close the progress dialog, which leaves the
 * form filled for another try.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

/**
 * 发布优惠券：publishes one batch of coupons and answers RESULT_OK, so that the coupon list
 * reloads. The new batch is then paid from that list.
 */
@ContentView(R.layout.ac_add_coupon)
public class AddCouponActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView mTitle;
    @ViewInject(R.id.coupon_price)
    EditText mPrice;
    @ViewInject(R.id.coupon_min_use_price)
    EditText mMinUsePrice;
    @ViewInject(R.id.coupon_total_count)
    EditText mTotalCount;
    @ViewInject(R.id.coupon_expire_day)
    EditText mExpireDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitle.setText("发布优惠券");
    }

    @OnClick(R.id.header_back)
    void back(View view) {
        finish();
    }

    /**
     * Checks the fields in screen order and stops at the first failure with one hint toast;
     * returns true only when all four pass. Face value, count and days must be above zero, but the
     * minimum spend only has to be non-empty, so "0" passes. Example: price 10 with an empty
     * minimum gives the minimum-spend toast and false.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (mPrice.getText().toString().length() == 0 || Double.valueOf(mPrice.getText().toString()) <= 0) {
            SCToastUtil.showToast(this, "请输入优惠券面额");
        } else if (mMinUsePrice.getText().toString().length() == 0) {
            SCToastUtil.showToast(this, "请输入最低消费金额");
        } else if (mTotalCount.getText().toString().length() == 0 || Integer.valueOf(mTotalCount.getText().toString()) <= 0) {
            SCToastUtil.showToast(this, "请输入发放数量");
        } else if (mExpireDay.getText().toString().length() == 0 || Integer.valueOf(mExpireDay.getText().toString()) <= 0) {
            SCToastUtil.showToast(this, "请输入有效天数");
        } else
            valid = true;
        return valid;
    }

    @OnClick(R.id.submit)
    void submit(View view) {
        if (validateInput()) {
            startProgress(this);
            // Arguments follow the DAO's order (days, count, face value, minimum spend), not the
            // form's order. Each field is parsed again here after validation.
            CollectionHelper.getInstance().getShopCouponDao().addCashCoupon(
                    Integer.valueOf(mExpireDay.getText().toString()),
                    Integer.valueOf(mTotalCount.getText().toString()),
                    Double.valueOf(mPrice.getText().toString()),
                    Double.valueOf(mMinUsePrice.getText().toString()),
                    new CallBackHandler(this) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The progress dialog is closed for every reply code, not only OK.
                            cancleProgress();
                            switch (msg.what) {
                                case CallBackHandler.OK:
                                    SCToastUtil.showToast(context, "发布成功");
                                    // RESULT_OK lets the opening screen tell a publish from a back
                                    // press, because back finishes without setting a result.
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                            }
                        }
                    });
        }
    }
}
