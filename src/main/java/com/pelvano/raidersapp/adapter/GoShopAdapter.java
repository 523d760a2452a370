/*
 * Binds HotGoods items into rows of the item_hot_goods layout. Each row shows a square image, the
 * name prefixed with its qishu, the total count, and a progress bar with a percentage of
 * yicanyucishu over zongcishu.
 */
package com.pelvano.raidersapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.model.HotGoods;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class GoShopAdapter extends BaseListAdapter<HotGoods>{

	private Context context;
	
	public GoShopAdapter(Context context) 
	{
		this.context = context;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_goods, null);
		}
		ImageView goodsImage = ViewHolder.get(convertView, R.id.goods_image);
		LayoutParams para = goodsImage.getLayoutParams();
		// This is integer division, so with W = 1081 each side is 540.
		para.height = BaseActivity.W/2;
		para.width = BaseActivity.W/2;
		goodsImage.setLayoutParams(para);
		TextView goodsName = ViewHolder.get(convertView, R.id.goods_name);
		ProgressBar pbProgressbar=ViewHolder.get(convertView, R.id.pb_progressbar);
		TextView jindu=ViewHolder.get(convertView, R.id.jindu);
		TextView zongRenCi=ViewHolder.get(convertView, R.id.zong_ren_ci);
		final HotGoods item = getItem(position);
		Glide.with(context).load(item.goodsImage.replace("YM0000", "430X430")).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(goodsImage);
		goodsName.setText("(第"+item.qishu+"期)"+item.goodsName);
		zongRenCi.setText(item.zongcishu+"");
        // Max is set before progress because ProgressBar clamps progress to the current max; in
        // the other order, progress on a recycled row could be cut down to the previous item's
        // total.
        pbProgressbar.setMax(item.zongcishu);
        pbProgressbar.setProgress(item.yicanyucishu);
		// Worked case: 37 of 120 gives 0.3083, and the int cast truncates 30.83 to 30%. When
		// zongcishu is 0, d is NaN (for 0/0) or Infinity, which the cast turns into 0 or
		// Integer.MAX_VALUE.
		double d=Double.valueOf(item.yicanyucishu+"")/Double.valueOf(item.zongcishu+"");
		jindu.setText((int)(d*100)+"%");
		return convertView;
	}
}
