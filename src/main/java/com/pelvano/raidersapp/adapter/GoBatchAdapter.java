/*
 * Binds GoBatch items into rows of the item_go_batch layout for a list. getView inflates a row
 * only when no recycled view is passed in, resolves the child views through ViewHolder.get, and
 * then writes the item's fields into them. It also sizes the image from BaseActivity.W and picks
 * the status line from isOver. The needBtn flag is fixed at construction and decides, for every
 * row, whether the record button is shown and wired to open BatchHistoryActivity for that batch.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.BatchHistoryActivity;
import com.pelvano.raidersapp.model.GoBatch;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class GoBatchAdapter extends BaseListAdapter<GoBatch>{

	private Context context;
	/**
	 * When true, each row shows the record button; when false, it is hidden.
	 */
	private boolean needBtn;
	
	public GoBatchAdapter(Context context,boolean need) {
		this.context = context;
		needBtn = need;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_go_batch, null);
		}
		
		ImageView goodsImage = ViewHolder.get(convertView, R.id.goods_image);
		TextView goodsName = ViewHolder.get(convertView, R.id.goods_name);
		TextView totalPrice = ViewHolder.get(convertView, R.id.total_price);
		TextView totalNumber = ViewHolder.get(convertView, R.id.total_number);
		TextView surplusNumber = ViewHolder.get(convertView, R.id.surplus_number);
		TextView remindText = ViewHolder.get(convertView, R.id.remind_text);
		TextView record = ViewHolder.get(convertView, R.id.record);
		TextView qishu = ViewHolder.get(convertView, R.id.tv_qi_shu);
		TextView renci = ViewHolder.get(convertView, R.id.tv_renci);
		final GoBatch item = getItem(position);
		
        LayoutParams para = goodsImage.getLayoutParams();
		// Width and height both come from the same product cut to an int, so the image stays
		// square; with W = 1000, 1000 * 0.21296297 = 212.96 becomes 212.
		para.height = (int)(BaseActivity.W * 0.21296297f);
		para.width = (int)(BaseActivity.W * 0.21296297f);
		goodsImage.setLayoutParams(para);
		Glide.with(context).load(item.goods.image.replace("YM0000", "430X430")).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(goodsImage);
		goodsName.setText(item.goods.name);
		totalPrice.setText(item.goods.price+"");
		remindText.setText(item.qishu+"");
		renci.setText(item.goods.goMoney+"");
		totalNumber.setText(String.format("参与人次：%d次", item.zongcishu));
		surplusNumber.setText(String.format("剩余人次：%d次", item.shengyucishu));
		// Integer.valueOf throws NumberFormatException if qishuStr is not a whole number. An
		// isOver other than 0, 1 or 2 leaves the text unchanged, which on a recycled row is the
		// previous item's text.
		if (item.isOver == 0) {
			qishu.setText(String.format("%d期正在火热进行中...", Integer.valueOf(item.qishuStr)));			
		}else if(item.isOver == 1){
			qishu.setText(String.format("%d期等待开奖", Integer.valueOf(item.qishuStr)));
		}else if(item.isOver == 2){
			qishu.setText(String.format("%d期已结束", Integer.valueOf(item.qishuStr)));
		}
		// The listener is set again on every bind, so a recycled row opens the history of its
		// current item, captured through the final local item, not of the item it last showed.
		if (needBtn) {
			record.setVisibility(View.VISIBLE);
			record.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BatchHistoryActivity.class);
					intent.putExtra("batchId", item.id);
					context.startActivity(intent);
				}
			});	
		}else{
			record.setVisibility(View.GONE);	
		}
		return convertView;
	}
}
