/*
 * Draws a single-choice list of MarketType entries, one row per entry, showing the name and price
 * followed by a fixed unit. setSelectIndex marks one row and redraws the list.
 */
package com.pelvano.raidersapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class RenewDayAdapter extends BaseListAdapter<MarketType>{


	private Activity mContext;

	/**
	 * -1 matches no position, so no row is marked until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	public RenewDayAdapter(Activity mContext){
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_day, null);
		}

		TextView day = (TextView) ViewHolder.get(convertView, R.id.tv_day);
		TextView view = (TextView) ViewHolder.get(convertView, R.id.tv_desc);
		ImageView btnSelect = (ImageView) ViewHolder.get(convertView, R.id.btn_select);


		// The selected state is set on every bind, both true and false, so a recycled row does not
		// keep a mark from another position.
		if (position == selectIndex) {
			btnSelect.setSelected(true);
		} else {
			btnSelect.setSelected(false);
		}

		MarketType openedItem = getItem(position);
		day.setText(openedItem.name + "-" + openedItem.price +"元");

		return convertView;
	}

	/**
	 * Every row is redrawn. setSelectIndex(2), for example, marks row 2 and clears all the other
	 * rows.
	 */
	public void setSelectIndex(int index) {
		selectIndex = index;
		notifyDataSetChanged();
	}

}
