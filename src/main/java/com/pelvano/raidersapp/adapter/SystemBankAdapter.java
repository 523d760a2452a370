/*
 * Lists system bank entries, each with a logo loaded by Glide through GlideRoundTransform and the
 * bank's name. The account text view is hidden on every row.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.utils.GlideRoundTransform;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class SystemBankAdapter extends BaseListAdapter<SystemBank> {

	private Context context;

	public SystemBankAdapter(Context context){
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
		}

		ImageView logo = ViewHolder.get(convertView, R.id.bank_logo);
		TextView name = ViewHolder.get(convertView, R.id.bank_name);
		TextView acount  = ViewHolder.get(convertView, R.id.bank_acount);

		SystemBank item = getItem(position);

		// The account view is hidden on every bind, because bank_acount is not used for these
		// system entries.
		acount.setVisibility(View.GONE);

		ViewGroup.LayoutParams para = logo.getLayoutParams();
		// The logo is a square about a ninth of BaseActivity.W on each side. A W of 1000 gives
		// 111.
		para.height = (int)(BaseActivity.W * 0.11111111f);
		para.width = (int)(BaseActivity.W * 0.11111111f);
		logo.setLayoutParams(para);
		// GlideRoundTransform is given 2. No placeholder or error image is set, so a recycled row
		// can show its previous logo until the load completes.
		Glide.with(context).load(item.bankLogo).transform(new GlideRoundTransform(context, 2)).into(logo);
		name.setText(item.bankName);

		return convertView;
	}
}
