/*
 * Shows image addresses as thumbnails, each sized from BaseActivity.W and loaded with Glide. A
 * list entry equal to imagesAddStr is drawn with the product_images_add_ico drawable instead of
 * being loaded as an address.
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

public class ProductImagesAdapter extends BaseListAdapter<String>{

	private Context context;
	
	private String imagesAddStr = "2130837776";

	public ProductImagesAdapter(Context context){
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_images, null);
		
		ImageView logo = ViewHolder.get(convertView, R.id.shop_images_logo);
		
		String item = getItem(position);
		
		ViewGroup.LayoutParams para = logo.getLayoutParams();
		// The height is taken from W minus 10 and the width from the full W. A W of 1000 gives a
		// height of 224 and a width of 226.
		para.height = (int)((BaseActivity.W - 10) * 0.22685185f);
		para.width = (int)(BaseActivity.W * 0.22685185f);
		logo.setLayoutParams(para);
		
		// item.equals is called on the entry, so every entry must be non-null. ic_empty is shown
		// while the image loads and again if the load fails.
		Glide.with(context).load(item.equals(imagesAddStr) ? R.drawable.product_images_add_ico : item).placeholder( R.drawable.ic_empty).centerCrop().error(R.drawable.ic_empty).into(logo);
		return convertView;
	}

}
