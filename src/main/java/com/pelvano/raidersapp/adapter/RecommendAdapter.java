/*
 * Lists the caller's recommended products, showing each one's name, price, total and current
 * period counts, and image. The order status picks the status text and its colour, and also
 * decides whether the delete button and the remark are shown. A tap on delete hands that row's
 * product to the OnDeleteRecommendListener passed in at construction; the adapter itself removes
 * nothing.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.model.RecommendProduct;
import com.pelvano.raidersapp.utils.DateUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class RecommendAdapter extends BaseListAdapter<RecommendProduct> {

    private Context mContext;
    private int gray_9;
    private int red;
    /**
     * May be null, and then a tap on delete does nothing.
     */
    private OnDeleteRecommendListener mOnDeleteRecommendListener;

    public RecommendAdapter(Context context,OnDeleteRecommendListener mOnDeleteRecommendListener) {
        this.mContext = context;
        // Both colours are resolved once here, so the status switch can reuse them on every bind
        // without looking them up again.
        gray_9 = mContext.getResources().getColor(R.color.black_9);
        red = mContext.getResources().getColor(R.color.red_ff464e);
        this.mOnDeleteRecommendListener = mOnDeleteRecommendListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_product, null);
        }

        TextView productName = ViewHolder.get(convertView, R.id.tv_name);
        ImageView productLogo = ViewHolder.get(convertView, R.id.imageView);
        TextView productPrice = ViewHolder.get(convertView, R.id.tv_price);
        TextView productTotalNum = ViewHolder.get(convertView, R.id.tv_total_num);
        TextView productCurrentNum = ViewHolder.get(convertView, R.id.tv_current_num);
        TextView productDesc = ViewHolder.get(convertView, R.id.tv_desc);
        TextView remark = ViewHolder.get(convertView, R.id.tv_remark);
        final ImageView btnDelete = ViewHolder.get(convertView, R.id.btn_delete);

        final RecommendProduct recommendProduct = getItem(position);

        productName.setText(recommendProduct.getGoodsName());
        // The price is prefixed with the ￥ sign, and the two period counts are prefixed with fixed
        // Chinese labels.
        productPrice.setText("￥" + recommendProduct.getPrice());
        productTotalNum.setText("总期数" + recommendProduct.getQishu());
        productCurrentNum.setText("当前期数" + recommendProduct.getNowqishu());
        Glide.with(mContext).load(recommendProduct.getGoodsImage()).centerCrop().error(R.drawable.ic_empty).into(productLogo);

        // Each status sets the text, colour and visibility of the delete button and remark,
        // because rows are recycled. A status outside 2 to 5 shows no text, delete button or
        // remark.
        switch (recommendProduct.getOrderStatus()) {
            case 2:         //审核中
                productDesc.setText("审核中");
                productDesc.setTextColor(red);
                btnDelete.setVisibility(View.GONE);
                remark.setVisibility(View.GONE);
                break;
            case 3:
                // Status 3 shows the remaining days. The product's end time and the current time,
                // formatted as yyyy-MM-dd HH:mm:ss, are passed to DateUtil.getDayCount, and the
                // result is wrapped in the fixed label and unit.
                productDesc.setText("剩余天数" + DateUtil.getDayCount(recommendProduct.getEndTime(), DateUtil.now("yyyy-MM-dd HH:mm:ss")) + "天");
                productDesc.setTextColor(gray_9);
                btnDelete.setVisibility(View.GONE);
                remark.setVisibility(View.GONE);
                break;
            case 4:
                productDesc.setText("已退回");
                productDesc.setTextColor(red);
                btnDelete.setVisibility(View.VISIBLE);
                remark.setVisibility(View.VISIBLE);
                // Status 4 is the only case that shows the remark, prefixed with a fixed label,
                // before the product's getRemark text.
                remark.setText("退回原因：" + recommendProduct.getRemark());
                break;
            case 5://已过期
                productDesc.setText("已过期");
                productDesc.setTextColor(red);
                btnDelete.setVisibility(View.VISIBLE);
                remark.setVisibility(View.GONE);
                break;
            default:
                // This case sets no colour; the text is empty, so the colour left over from a
                // recycled row is not seen.
                productDesc.setText("");
                btnDelete.setVisibility(View.GONE);
                remark.setVisibility(View.GONE);
                break;
        }

        // The listener is set again on each bind, so a recycled button always reports the product
        // of the row it now shows.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteRecommendListener != null) {
                    mOnDeleteRecommendListener.OnDeleteRecommend(recommendProduct);
                }
            }
        });
        return convertView;
    }

    /**
     * Called with the product whose delete button was tapped. What happens next, such as removing
     * the product and refreshing, is up to the implementer.
     */
    public interface OnDeleteRecommendListener {
        public void OnDeleteRecommend(RecommendProduct product);
    }

}
