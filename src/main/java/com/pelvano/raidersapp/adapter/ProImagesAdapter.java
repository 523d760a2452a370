/*
 * Shows image addresses as square thumbnails in a list, with a delete button on each row when
 * selectIndex is 1. Tapping that button removes the row's image from the adapter's list.
 * setSelectIndex changes the mode and redraws every row, because getView reads the mode again on
 * each bind.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.util.Iterator;

public class ProImagesAdapter extends BaseListAdapter<String>{

	private Context context;
	
	/**
	 * Starts at 0, so the delete buttons stay hidden until setSelectIndex(1) is called. Any value
	 * other than 1 hides them.
	 */
	private int selectIndex = 0;

	public ProImagesAdapter(Context context){
		this.context = context;
	}
	
	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_images, null);
		}
		
		ImageView logo = ViewHolder.get(convertView, R.id.shop_images_logo);
		final ImageView delete = ViewHolder.get(convertView, R.id.shop_images_delete);
		ViewGroup.LayoutParams para = logo.getLayoutParams();  
		// The logo and the delete button share this one LayoutParams object, so both get the same
		// square side. A BaseActivity.W of 1080 gives 360.
		para.height = BaseActivity.W / 3;  
		para.width = BaseActivity.W / 3;  
		logo.setLayoutParams(para);  
		delete.setLayoutParams(para);
		
		String item = getItem(position);
		// The position is written onto the button on every bind, so a click on a recycled view
		// reads the row that view shows now.
		delete.setTag(position);
		logo.setBackgroundResource(R.drawable.ic_empty);
		Glide.with(context).load(item).centerCrop().into(logo);
    	if(selectIndex == 1) {
    		delete.setVisibility(View.VISIBLE);
    		delete.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Iterator<String> iter = getListData().iterator();
    				while(iter.hasNext()) {
    					String image = iter.next();
    					// This compares with ==, so the entry removed is the first one that is the
    					// same String object as the tapped row's item.
    					if(image == getItem((Integer)delete.getTag())) {
    						iter.remove();
    						break;
    					}
    				}
    				notifyDataSetChanged();
    			}
    		});
    	} else {
    		delete.setVisibility(View.GONE);
    	}
    	
		return convertView;
	}

}
