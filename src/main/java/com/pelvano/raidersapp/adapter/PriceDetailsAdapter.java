/*
 * Binds UserMoney transactions into rows of item_price_details. Each row shows the use
 * description, a signed amount, a time from DateUtil.getChatTime, and a status text looked up in
 * GlobalConfig.tranStatusMap by statusType.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.model.UserMoney;
import com.pelvano.raidersapp.utils.DateUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class PriceDetailsAdapter extends BaseListAdapter<UserMoney> {

	private Context context;
	
	public PriceDetailsAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_price_details, null);
		}
		TextView type = ViewHolder.get(convertView, R.id.price_details_type);
		TextView value = ViewHolder.get(convertView, R.id.price_details_value);
		TextView state = ViewHolder.get(convertView, R.id.price_details_state);
		TextView time = ViewHolder.get(convertView, R.id.tv_time);
		UserMoney item = getItem(position);
		type.setText(item.useWay);
		// A useType of 1 is shown as income with "+" in red; any other value is shown as outgoing
		// with "-" in black_5. A tranMoney of 12.5 is written as "+12.50" or "-12.50".
		// String.format uses the default locale, so the decimal separator follows the device.
		if(item.useType == 1 ){
			value.setText("+"+String.format("%.2f", item.tranMoney));
			value.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			value.setText("-"+String.format("%.2f", item.tranMoney));
			value.setTextColor(context.getResources().getColor(R.color.black_5));
		}
		time.setText(DateUtil.getChatTime(item.createTime));
		state.setText(GlobalConfig.tranStatusMap.get(item.statusType));
		// Only statusType 10 is shown in orange; every other value, including one missing from
		// tranStatusMap, uses black_9.
		if(item.statusType == 10 ){
			state.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			state.setTextColor(context.getResources().getColor(R.color.black_9));
		}
		return convertView;
	}
}
