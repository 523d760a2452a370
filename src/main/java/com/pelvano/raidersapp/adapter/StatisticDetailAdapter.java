/*
 * Shows statistic rows of a date on the left and a count on the right. The values come from
 * whichever kind of figure the DataDetail holds, and the rows alternate between two background
 * colours.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.raidersapp.model.DataDetail;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class StatisticDetailAdapter extends BaseListAdapter<DataDetail> {

	private Context context;
	
	public StatisticDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_data, null);
		}
		
		LinearLayout dataLinear = ViewHolder.get(convertView, R.id.data_linear);
		TextView leftText = ViewHolder.get(convertView, R.id.left_text);
		TextView rightText = ViewHolder.get(convertView, R.id.right_text);
		
    	DataDetail item = getItem(position);
    	
    	// Only the empty string counts as unset here, so a null field takes its branch. The fields
    	// are checked in this order: visitDate, then orderCount, then orderMoneyCount.
    	if(!"".equals(item.visitDate)){
    		leftText.setText(item.visitDate);
        	rightText.setText(item.visitCount+"");
    	} else if(!"".equals(item.orderCount)) {
    		leftText.setText(item.orderDate);
        	rightText.setText(item.orderCount+"");
    	} else if(!"".equals(item.orderMoneyCount)) {
    		leftText.setText(item.orderDate);
        	rightText.setText(item.orderMoneyCount+"");
    	}
    	
    	// Even positions are white and odd positions are light grey, so positions 0, 2 and 4 are
    	// white.
    	if(position%2 == 0){
    		dataLinear.setBackgroundColor(Color.rgb(255, 255, 255));
    	}else{
    		dataLinear.setBackgroundColor(Color.rgb(248, 248, 248));
    	}

		return convertView;
	}

}
