/*
 * List adapter for the saved accounts in ChangeWithdrawWayActivity, each row showing logo, name
 * and account number. While deleteTag is 1, each row shows a delete icon that passes its item to
 * the activity's deleteBank. setListData always turns delete mode off.
 */
package com.pelvano.raidersapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.ChangeWithdrawWayActivity;
import com.pelvano.raidersapp.model.MyBank;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.util.List;

public class BankAdapter extends BaseAdapter {

	private ChangeWithdrawWayActivity context;
	private List<MyBank> listData;

	/**
	 * 1 shows the delete icons; any other value hides them.
	 */
	private int deleteTag = 0;

	public BankAdapter(ChangeWithdrawWayActivity context) {
		this.context = context;
	}

	public void setListData(List<MyBank> listData) {
		this.listData = listData;
		// Loading new data resets delete mode to 0, so a refreshed list comes back plain.
		deleteTag = 0;
		notifyDataSetChanged();
	}

	public int getDeleteTag() {
		return deleteTag;
	}

	public void setDeleteTag(int deleteTag) {
		this.deleteTag = deleteTag;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setListData is called the list is null and counts as empty.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public MyBank getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bank, null);
		}
		ImageView delete = ViewHolder.get(convertView, R.id.bank_delete);
		ImageView logo = ViewHolder.get(convertView, R.id.bank_logo);
		TextView name = ViewHolder.get(convertView, R.id.bank_name);
		TextView acount = ViewHolder.get(convertView, R.id.bank_acount);
		final MyBank item = getItem(position);

		// Both branches set visibility, because a recycled row keeps the previous state; the
		// listener is bound again on each bind so it refers to the current item.
		if (deleteTag == 1) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.deleteBank(item);
				}
			});
		} else {
			delete.setVisibility(View.GONE);
		}

		ViewGroup.LayoutParams para = logo.getLayoutParams();
		para.height = (int) (BaseActivity.W * 0.12962963f);
		para.width = (int) (BaseActivity.W * 0.12962963f);
		logo.setLayoutParams(para);
		Glide.with(context).load(item.bankLogo).placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_empty).into(logo);
		name.setText(item.bankName);
		// Same labelling as WithdrawActivity.showBank: type 1 gets the card-number prefix.
		if (item.bankType == 1) {
			acount.setText("银行卡号：" + item.accountNo);
		} else {
			acount.setText("支付宝账号：" + item.accountNo);
		}

		return convertView;
	}
}
