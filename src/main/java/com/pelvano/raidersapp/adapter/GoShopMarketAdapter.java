/*
 * Draws one row per market plan from the shared list. The row at index selected gets a red
 * background with white text, and every other row gets grey with dark text. setSelected moves the
 * mark and redraws the list.
 */
package com.pelvano.raidersapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * Service plans of the go shop; the selected one is drawn in red.
 */
public class GoShopMarketAdapter extends BaseListAdapter<MarketType> {

	private Activity mContext;

	/**
	 * -1 means no plan is selected.
	 */
	private int selected = -1;

	public GoShopMarketAdapter(Activity mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Rows are reused, so both colour branches below set background and text every time;
		// otherwise a recycled row would keep an old highlight.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_go_shop_market, null);
		}

		TextView name = ViewHolder.get(convertView, R.id.market_name);

		MarketType item = getItem(position);
		name.setText(item.name);
		if (position == selected) {
			name.setBackgroundColor(0xffff464e);
			name.setTextColor(0xffffffff);
		} else {
			name.setBackgroundColor(0xfff5f5f5);
			name.setTextColor(0xff333333);
		}
		return convertView;
	}

	/**
	 * Takes a list index; -1, or an index past the end, leaves no row marked.
	 */
	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

}
