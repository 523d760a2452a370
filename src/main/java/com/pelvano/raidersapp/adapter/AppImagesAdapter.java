/*
 * List adapter that shows each string item as an image loaded by Glide, with a placeholder while
 * loading and on error. A tap on any image opens ShopImagesActivity without saying which image was
 * tapped.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.ShopImagesActivity;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class AppImagesAdapter extends BaseListAdapter<String> {

	private Context context;

	public AppImagesAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop_images, null);
		}
		ImageView logo = ViewHolder.get(convertView, R.id.shop_images_logo);
		ViewGroup.LayoutParams para = logo.getLayoutParams();
		// A wide cell of W * 0.29444444 by W * 0.14814815, about 2:1; W = 1080 gives 318 by 160
		// px.
		para.height = (int) (BaseActivity.W * 0.14814815f);
		para.width = (int) (BaseActivity.W * 0.29444444f);
		logo.setLayoutParams(para);
		String item = getItem(position);
		Glide.with(context).load(item).placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_empty).into(logo);
		logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						ShopImagesActivity.class));
			}
		});

		return convertView;
	}

}
