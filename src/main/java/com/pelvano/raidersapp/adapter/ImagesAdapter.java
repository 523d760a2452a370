/*
 * Shows a list of image sources as thumbnails for ShopImagesActivity, with a delete button on each
 * when selectIndex is 1. Callers switch modes through setSelectIndex, which redraws every visible
 * row. A delete click passes that row's string to the activity's deleteImage.
 */
package com.pelvano.raidersapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.ShopImagesActivity;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class ImagesAdapter extends BaseListAdapter<String>{

	private ShopImagesActivity context;
	/**
	 * A value of 1 shows the delete buttons; 0, the starting value, and any other value hide them.
	 */
	private int selectIndex = 0;
	
	public ImagesAdapter(ShopImagesActivity context) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_images, null);
		}
		
		ImageView logo = ViewHolder.get(convertView, R.id.shop_images_logo);
		ImageView delete = ViewHolder.get(convertView, R.id.shop_images_delete);
		
		LayoutParams para = logo.getLayoutParams();
		para.height = (int)(BaseActivity.W * 0.14814815f);
		para.width = (int)(BaseActivity.W * 0.29444444f);
		logo.setLayoutParams(para);
		// Both views get the same LayoutParams object, so the delete button covers the same area
		// as the logo; with W = 1000 that is 148 high and 294 wide.
		delete.setLayoutParams(para);		
		final String item = getItem(position);	
		
		Glide.with(context).load(item).into(logo);
		if (selectIndex == 1) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					context.deleteImage(item);		
				}
			});
		}else{
			delete.setVisibility(View.GONE);
		}
		return convertView;
	}
}
