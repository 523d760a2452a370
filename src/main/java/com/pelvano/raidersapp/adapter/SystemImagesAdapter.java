/*
 * Shows the system's banner pictures, each loaded from bigImg with Glide at a size derived from
 * the screen width. The "selected" marker is visible only on the row at systemSelectIndex, and
 * setSystemSelectIndex moves it and redraws.
 */
package com.pelvano.raidersapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.model.SystemImages;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * The system's banner pictures; the last one picked is marked.
 */
public class SystemImagesAdapter extends BaseListAdapter<SystemImages> {

	private Activity context;

	/**
	 * -1 means no picture is marked.
	 */
	private int systemSelectIndex = -1;

	public SystemImagesAdapter(Activity context) {
		this.context = context;
	}

	public void setSystemSelectIndex(int systemSelectIndex) {
		this.systemSelectIndex = systemSelectIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_images, null);
		}

		ImageView image = ViewHolder.get(convertView, R.id.system_image);
		TextView selected = ViewHolder.get(convertView, R.id.system_image_selected);

		// The same size as the shop's own banner cells.
		LayoutParams para = image.getLayoutParams();
		// Both sides scale with the screen width W from BaseActivity. Example: W 1080 gives a
		// height of 160 and a width of about 318, since the cast drops the fraction.
		para.height = (int) (BaseActivity.W * 0.14814815f);
		para.width = (int) (BaseActivity.W * 0.29444444f);
		image.setLayoutParams(para);

		SystemImages item = getItem(position);
		Glide.with(context).load(item.bigImg).into(image);
		// Set on every bind so that a recycled row does not keep another row's marker.
		selected.setVisibility(position == systemSelectIndex ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
