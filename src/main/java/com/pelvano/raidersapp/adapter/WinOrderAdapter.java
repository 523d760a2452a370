/*
 * Binds each winner's order to a row showing the goods picture, the name after its round number,
 * the order number, the creation time, and a status text chosen from the status code. The status
 * labels are the same codes as listed in the class comment.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.model.WinOrder;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * Winners' orders. Status codes as on the order details screen: 1 待发货, 2 待确认收货, 3 订单完成,
 * 4 已晒单, 10 等待用户填写收货地址.
 */
public class WinOrderAdapter extends BaseListAdapter<WinOrder> {

    private Context mContext;

    public WinOrderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_win_order, null);
        }

        ImageView goodsImage = ViewHolder.get(convertView, R.id.goods_image);
        TextView goodsName = ViewHolder.get(convertView, R.id.goods_name);
        TextView orderNumber = ViewHolder.get(convertView, R.id.order_number);
        TextView orderTime = ViewHolder.get(convertView, R.id.order_time);
        TextView orderStatus = ViewHolder.get(convertView, R.id.order_status);

        WinOrder item = getItem(position);

        // The token YM0000 in the image URL is swapped for 430X430 before loading; a URL without
        // the token loads unchanged.
        Glide.with(mContext)
                .load(item.getGoodsImage().replace("YM0000", "430X430"))
                .centerCrop()
                .error(R.drawable.ic_empty)
                .into(goodsImage);
        // Example: qishuStr "12" and goods name "X" display as "（12期）X".
        goodsName.setText("（" + item.getQishuStr() + "期）" + item.getGoodsName());
        orderNumber.setText("订单号：" + item.getNumber());
        orderTime.setText(item.getCreateTime());
        switch (item.getStatus()) {
            case 1:
                orderStatus.setText("待发货");
                break;
            case 2:
                orderStatus.setText("待确认收货");
                break;
            case 3:
                orderStatus.setText("订单完成");
                break;
            case 4:
                orderStatus.setText("已晒单");
                break;
            case 10:
                orderStatus.setText("等待用户填写收货地址");
                break;
            // An unknown code sets empty text, so a recycled row does not keep another order's
            // status.
            default:
                orderStatus.setText("");
                break;
        }
        return convertView;
    }
}
