/*
 * Binds HomeFunItem entries into home_func_cell views, with one icon and one label each.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.raidersapp.model.HomeFunItem;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class HomeFuncAdapter extends BaseListAdapter<HomeFunItem> {

	private Context context;
	
	public HomeFuncAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_func_cell, null);
		}
		ImageView ico = ViewHolder.get(convertView, R.id.function_ico);
		TextView name = ViewHolder.get(convertView, R.id.function_name);
		HomeFunItem item = getItem(position);
		// imageIndex is passed as a drawable resource id, so it must hold a value from R.drawable;
		// imageName becomes the label text.
		ico.setImageResource(item.imageIndex);
		name.setText(item.imageName);
		return convertView;
	}
}
