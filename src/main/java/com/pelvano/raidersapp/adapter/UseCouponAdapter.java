/*
 * Binds each taken coupon to a row. The user's avatar is drawn as a circle, followed by the
 * nickname, the price after a yuan sign, and a status text chosen by usedStatus. The time line
 * changes with the status: the use time for used coupons, and the time taken for the others.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.model.UserCoupon;
import com.pelvano.raidersapp.utils.GlideCircleTransform;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * The coupons of one batch that users have taken: who took it, its value and its state
 * (usedStatus 1 未使用, 2 已使用, 3 退回).
 */
public class UseCouponAdapter extends BaseListAdapter<UserCoupon> {

    private Context mContext;

    public UseCouponAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_use_coupon, null);
        }

        // ViewHolder.get is called for every bind, including reused rows.
        ImageView userImage = ViewHolder.get(convertView, R.id.user_image);
        TextView nickName = ViewHolder.get(convertView, R.id.nick_name);
        TextView couponTime = ViewHolder.get(convertView, R.id.coupon_time);
        TextView couponPrice = ViewHolder.get(convertView, R.id.coupon_price);
        TextView couponStatus = ViewHolder.get(convertView, R.id.coupon_status);

        UserCoupon coupon = getItem(position);

        // centerCrop fills the square before the circle transform; a failing avatar falls back to
        // icon_head_empty.
        Glide.with(mContext)
                .load(coupon.getUserImage())
                .centerCrop()
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.icon_head_empty)
                .into(userImage);
        nickName.setText(coupon.getNickName());
        // The price is appended as it comes, with no extra formatting.
        couponPrice.setText("￥" + coupon.getPrice());
        // Only status 2 shows the use time. Status 3 and every other value show the time taken,
        // and any code besides 2 and 3 reads 未使用.
        switch (coupon.getUsedStatus()) {
            case 2:
                couponStatus.setText("已使用");
                couponTime.setText("使用时间：" + coupon.getUsedTime());
                break;
            case 3:
                couponStatus.setText("退回");
                couponTime.setText("领取时间：" + coupon.getCreateTime());
                break;
            default:
                couponStatus.setText("未使用");
                couponTime.setText("领取时间：" + coupon.getCreateTime());
                break;
        }
        return convertView;
    }
}
