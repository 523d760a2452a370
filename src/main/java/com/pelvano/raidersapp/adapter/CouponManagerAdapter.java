/*
 * List adapter for managing coupons. Each row shows the amount, minimum spend, total and remaining
 * counts, and a status whose text, colours and delete button depend on the coupon's order status.
 * A delete tap is handed to the OnDeleteCouponListener given at construction; the adapter itself
 * does not remove the item.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.raidersapp.model.Coupon;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class CouponManagerAdapter extends BaseListAdapter<Coupon> {

    private Context mContext;
    private OnDeleteCouponListener mOnDeleteCouponListener;

    /**
     * Colours are resolved once in the constructor, not per row; gray_6 and gray_9 come from the
     * black_6 and black_9 resources.
     */
    private int black_3;
    private int gray_6;
    private int gray_9;
    private int red;

    public CouponManagerAdapter(Context context, OnDeleteCouponListener onDeleteCouponListener) {
        mContext = context;
        mOnDeleteCouponListener = onDeleteCouponListener;

        black_3 = mContext.getResources().getColor(R.color.black_3);
        gray_6 = mContext.getResources().getColor(R.color.black_6);
        gray_9 = mContext.getResources().getColor(R.color.black_9);
        red = mContext.getResources().getColor(R.color.red_ff464e);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null);
        }

        final TextView mCouponMoney = ViewHolder.get(convertView, R.id.tv_coupon_money);
        final TextView mTip = ViewHolder.get(convertView, R.id.tv_money_tip);
        final TextView mMinMoney = ViewHolder.get(convertView, R.id.tv_min_money_use);
        final TextView mTotalNum = ViewHolder.get(convertView, R.id.tv_total_num);
        final TextView mRemainNum = ViewHolder.get(convertView, R.id.tv_remain_num);
        final TextView mStatus = ViewHolder.get(convertView, R.id.tv_status);
        final ImageView mBtnDelete = ViewHolder.get(convertView, R.id.btn_delete);

        final Coupon coupon = getItem(position);

        // The counts are formatted into string resources that hold placeholders.
        mTotalNum.setText(mContext.getString(R.string.coupon_total_num, coupon.getTotalCount()));
        mRemainNum.setText(mContext.getString(R.string.coupon_remain_num, coupon.getOverCount()));
        mCouponMoney.setText(coupon.getPrice() + "");
        mMinMoney.setText(mContext.getString(R.string.coupon_min_money, coupon.getMinUsePrice()));

        // Status 1 shows a red status with a grey amount and is deletable; 2 shows the use count
        // with a red amount and hides delete; 3 is deletable. Any other value sets nothing, so the
        // row keeps the colours and button state of its previous binding.
        switch (coupon.getOrderStatus()) {
//            待支付
            case 1:
                mStatus.setText(mContext.getString(R.string.coupon_need_pay));
                mStatus.setTextColor(red);
                mCouponMoney.setTextColor(gray_6);
                mTip.setTextColor(gray_6);
                mMinMoney.setTextColor(gray_9);
                mBtnDelete.setVisibility(View.VISIBLE);
                break;
//            待使用
            case 2:
                mStatus.setText(mContext.getString(R.string.coupon_use_num, coupon.getUseCount()));
                mStatus.setTextColor(gray_9);
                mCouponMoney.setTextColor(red);
                mTip.setTextColor(red);
                mMinMoney.setTextColor(black_3);
                // INVISIBLE keeps the button's space, so the row lines up with deletable rows.
                mBtnDelete.setVisibility(View.INVISIBLE);
                break;
//            以用完
            case 3:
                mStatus.setText(mContext.getString(R.string.coupon_use_up));
                mStatus.setTextColor(red);
                mCouponMoney.setTextColor(gray_6);
                mTip.setTextColor(gray_6);
                mMinMoney.setTextColor(black_3);
                mBtnDelete.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }


        // The listener is set for every status, but only a visible button can be tapped; with a
        // null listener a tap does nothing.
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnDeleteCouponListener != null){
                    mOnDeleteCouponListener.OnDeleteCoupon(coupon);
                }
            }
        });
        return convertView;
    }


    /**
     * Callback through which the host receives the coupon whose delete button was tapped.
     */
    public interface OnDeleteCouponListener{
        void OnDeleteCoupon(Coupon coupon);
    }

}
