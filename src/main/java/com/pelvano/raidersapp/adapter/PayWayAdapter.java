/*
 * Lists the payment methods for PayActivity, one row per PayWay, with at most one row marked as
 * selected. When logoType is 1 the logo is a bundled drawable chosen by logoCode; otherwise it is
 * loaded from getLogoUrl through Glide. Rows with payType 1 also show the current user's balance,
 * read from ShopUserDbManager by BaseActivity.userId on each bind. setSelect stores the chosen
 * position and redraws, so the select button follows it.
 */
package com.pelvano.raidersapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.PayWay;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class PayWayAdapter extends BaseListAdapter<PayWay> {

    private PayActivity mContext;
    /**
     * -1 matches no position, since list positions start at 0, so no row starts out selected.
     */
    private int selectIndex = -1;

    public PayWayAdapter(PayActivity context) {
        mContext = context;
    }

    public void setSelect(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_way, null);
        }
        ImageView logo = ViewHolder.get(convertView, R.id.icon_pay_logo);
        TextView name = ViewHolder.get(convertView, R.id.tv_pay_name);
        TextView explain = ViewHolder.get(convertView, R.id.tv_explain);
        TextView yu = ViewHolder.get(convertView, R.id.tv_yu);
        ImageView btnSelect = ViewHolder.get(convertView, R.id.btn_select);
        final PayWay item = getItem(position);
        name.setText(item.getName());
        explain.setText(item.getExplain());
        if (item.getLogoType() == 1) {
            // Codes outside 101–107 show no image.
            switch (item.getLogoCode()) {
                case 101:
                    logo.setImageResource(R.drawable.icon_wallet_pay);
                    break;
                case 102:
                    logo.setImageResource(R.drawable.icon_pay_type_wx);
                    break;
                case 103:
                    logo.setImageResource(R.drawable.icon_pay_type_alipay);
                    break;
                case 104:
                    logo.setImageResource(R.drawable.icon_bai_du_pay);
                    break;
                case 105:
                    logo.setImageResource(R.drawable.icon_union_pay);
                    break;
                case 106:
                    logo.setImageResource(R.drawable.icon_wang_pay);
                    break;
                case 107:
                    logo.setImageResource(R.drawable.icon_jd_pay);
                    break;
                default:
                    // Clearing the image matters on a recycled row, which would otherwise keep the
                    // previous method's logo.
                    logo.setImageDrawable(null);
                    break;
            }
        } else {
            Glide.with(mContext).load(item.getLogoUrl()).centerCrop().into(logo);
        }
        if (item.getPayType() == 1) {
            yu.setVisibility(View.VISIBLE);
            // The balance is read on every bind rather than cached, so a redraw through setSelect
            // shows the value stored at that moment.
            yu.setText("余额：" + ShopUserDbManager.getInstance(mContext).getUserInfo(BaseActivity.userId).money);
        } else {
            yu.setVisibility(View.GONE);
        }
        // Each row sets its selected state both ways, so only the row at selectIndex ends up
        // selected, even on recycled views.
        if (selectIndex == position) {
            btnSelect.setSelected(true);
        } else {
            btnSelect.setSelected(false);
        }
        return convertView;
    }
}
