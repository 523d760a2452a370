/*
 * Lists share targets from two parallel arrays passed in by the caller: indexs holds drawable
 * resource ids, which are drawn as each icon's background, and names holds the labels shown
 * beneath them.
 */
package com.pelvano.raidersapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class ShareAdapter extends BaseAdapter {
	private int[] indexs;
	private String[] names;
	private Context context;
	
	public ShareAdapter(Context context, int[] indexs, String[] names) {
		this.context = context;
		this.indexs = indexs;
		this.names = names;

	}
	@Override
	public int getCount() {
		// The row count comes only from indexs, so names must have at least as many entries, or
		// names[position] throws.
		return indexs.length;
	}

	@Override
	public Integer getItem(int position) {
		return indexs[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
		}
		
		ImageView image = ViewHolder.get(convertView, R.id.share_btn);
		TextView name = ViewHolder.get(convertView, R.id.share_btn_name);
		
		ViewGroup.LayoutParams para = image.getLayoutParams();  
		// The icons are square at an eighth of BaseActivity.W. A W of 1080 gives 135.
		para.height = BaseActivity.W / 8;  
		para.width = BaseActivity.W / 8; 
		image.setLayoutParams(para);
		
		image.setBackgroundResource(getItem(position));
		name.setText(names[position]);
		return convertView;
	}

}
