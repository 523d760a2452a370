/*
 * Binds GoGoods items into rows of the item_go_goods layout and sends row actions back to the
 * owning GoProductActivity. getView first hides the surplus line, both badges, the remark, its
 * line and the end notice, then shows only those that the item's status, appShow and isOver call
 * for. Clicks on the top area and on the share, code and more buttons call gotoGoodsDetail,
 * shareInfo, goodsCode and goodsMore on the activity. Share and code only make that call for
 * status 1 and otherwise show a toast.
 */
package com.pelvano.raidersapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.GoProductActivity;
import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class GoGoodsAdapter extends BaseListAdapter<GoGoods>{

	/**
	 * Typed as GoProductActivity rather than Context because the click handlers call its methods
	 * directly.
	 */
	private GoProductActivity context;
	
	public GoGoodsAdapter(GoProductActivity context) {
		this.context = context;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_go_goods, null);
		}
		ImageView goodsImage = ViewHolder.get(convertView, R.id.goods_image);
		TextView goodsName = ViewHolder.get(convertView, R.id.goods_name);
		TextView totalPrice = ViewHolder.get(convertView, R.id.total_price);
		TextView goMoney = ViewHolder.get(convertView, R.id.go_money);
		TextView totalNumber = ViewHolder.get(convertView, R.id.total_number);
		TextView surplusNumber = ViewHolder.get(convertView, R.id.surplus_number);
		ImageView goodsStatusRight = ViewHolder.get(convertView, R.id.goods_status_right);
		ImageView goodsStatusLeft = ViewHolder.get(convertView, R.id.goods_status_left);
		TextView goodsRemark = ViewHolder.get(convertView, R.id.goods_remark);
		TextView line = ViewHolder.get(convertView, R.id.line);
		TextView goodsShare = ViewHolder.get(convertView, R.id.goods_share);
		TextView goodsCode = ViewHolder.get(convertView, R.id.goods_code);
		TextView goodsMore = ViewHolder.get(convertView, R.id.goods_more);
		TextView endRemind = ViewHolder.get(convertView, R.id.end_remind);
		RelativeLayout topRelative = ViewHolder.get(convertView, R.id.top_relative);
		final GoGoods item = getItem(position);
		
        LayoutParams para = goodsImage.getLayoutParams();
		para.height = (int)(BaseActivity.W * 0.21296297f);
		para.width = (int)(BaseActivity.W * 0.21296297f);
		goodsImage.setLayoutParams(para);
		Glide.with(context).load(item.image.replace("YM0000", "430X430")).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(goodsImage);
		goodsName.setText(item.name);
		totalPrice.setText(item.price+"");
		goMoney.setText(item.goMoney+"");
		totalNumber.setText(String.format("总期数：%d期", item.qishu));
		// These resets come before the status branches because rows are recycled; a view that last
		// showed a returned item would otherwise keep its remark and badges.
		surplusNumber.setVisibility(View.GONE);
		goodsStatusRight.setVisibility(View.GONE);
		goodsStatusLeft.setVisibility(View.GONE);
		goodsRemark.setVisibility(View.GONE);
		endRemind.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		
		topRelative.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				context.gotoGoodsDetail(item);
			}
		});
		goodsShare.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (item.status == 1) {
					context.shareInfo(item);
				}else{
					SCToastUtil.showToast(context, "通过审核才能分享商品");
				}
			}
		});
		goodsCode.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (item.status == 1) {
					context.goodsCode(item);
				}else{
					SCToastUtil.showToast(context, "通过审核才能生成二维码");
				}
			}
		});
		// The label follows status, with one text for status 1 and the other for any other value.
		// The click goes to goodsMore either way and passes the row position, which is why
		// position is final.
		goodsMore.setText(item.status==1?"更多":"编辑");
		goodsMore.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				context.goodsMore(position,item);
			}
		});
		
		// Worked cases for status 1: appShow 1 with isOver 1 puts the recommend badge on the right
		// and the end icon on the left. appShow 1 with isOver 0 puts the recommend badge on the
		// left. appShow 0 with isOver 1 shows only the end icon on the left plus endRemind. Status
		// 0 and 2 each set a right badge, and 2 also shows the remark with its line. Any other
		// status leaves everything hidden.
		if(item.status == 1){
			surplusNumber.setVisibility(View.VISIBLE);
			surplusNumber.setText(String.format("当前期数：%d期", item.nowqishu));
			if (item.appShow == 1) {
				if (item.isOver  == 1) {
					goodsStatusRight.setVisibility(View.VISIBLE);
					goodsStatusRight.setBackgroundResource(R.drawable.goods_recommed_right);
				}else{
					goodsStatusLeft.setVisibility(View.VISIBLE);
					goodsStatusLeft.setBackgroundResource(R.drawable.goods_recommed_left);
				}
			}
			if (item.isOver  == 1) {
				goodsStatusLeft.setVisibility(View.VISIBLE);
				goodsStatusLeft.setBackgroundResource(R.drawable.goods_end_ico);
				endRemind.setVisibility(View.VISIBLE);
			}
		}else if(item.status == 0){
			goodsStatusRight.setVisibility(View.VISIBLE);
			goodsStatusRight.setBackgroundResource(R.drawable.go_goods_apply_ico);
		}else if(item.status == 2){
			goodsStatusRight.setVisibility(View.VISIBLE);
			goodsStatusRight.setBackgroundResource(R.drawable.go_goods_back_ico);
			line.setVisibility(View.VISIBLE);
			goodsRemark.setVisibility(View.VISIBLE);
			goodsRemark.setText("退回原因："+item.remark);
		}
		return convertView;
	}
}
