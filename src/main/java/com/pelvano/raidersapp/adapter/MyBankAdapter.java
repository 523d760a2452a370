/*
 * Binds MyBank accounts into rows of the item_bank layout, each with a square logo, the bank name
 * and the account number. A bankType of 1 labels the number as a bank card number; any other value
 * labels it as an Alipay account.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.model.MyBank;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class MyBankAdapter extends BaseListAdapter<MyBank>{

	private Context context;
	
	public MyBankAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
		}
		ImageView logo = ViewHolder.get(convertView, R.id.bank_logo);
		TextView name = ViewHolder.get(convertView, R.id.bank_name);
		TextView acount = ViewHolder.get(convertView, R.id.bank_acount);
		MyBank item = getItem(position);
        LayoutParams para = logo.getLayoutParams();
		// With W = 1000, both sides are (int)129.63 = 129.
		para.height = (int)(BaseActivity.W * 0.12962963f);
		para.width = (int)(BaseActivity.W * 0.12962963f);
		logo.setLayoutParams(para);	
		// centerCrop fills the square logo by cutting the image's edges rather than leaving gaps.
		Glide.with(context).load(item.bankLogo).centerCrop().into(logo);
		name.setText(item.bankName);
		if (item.bankType == 1) {
			acount.setText("银行卡号："+item.accountNo);
		}else{
			acount.setText("支付宝账号"+item.accountNo);
		}
		return convertView;
	}

}
