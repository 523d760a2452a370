/*
 * Binds GoMsg items into rows of the item_go_msg layout and marks unread messages. An isRead of 0
 * counts as unread: the red dot is shown and the content uses black_2. Any other value hides the
 * dot and uses black_9. The title and content are shown as given, and the time as a cut of
 * sendTime.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.raidersapp.model.GoMsg;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class GoMsgAdapter extends BaseListAdapter<GoMsg>{

	private Context context;
	
	public GoMsgAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_go_msg, null);
		}
		
		TextView redCircle = ViewHolder.get(convertView, R.id.red_circle);
		TextView msgTitle = ViewHolder.get(convertView, R.id.msg_title);
		TextView msgTime = ViewHolder.get(convertView, R.id.msg_time);
		TextView msgContent = ViewHolder.get(convertView, R.id.msg_content);

		
		GoMsg item = getItem(position);
		redCircle.setVisibility(item.isRead == 0?View.VISIBLE:View.GONE);
		msgTitle.setText(item.title);
		// sendTime must be at least 16 characters long, or substring throws. The 11 characters at
		// index 5 through 15 are shown, "MM-dd HH:mm".
		msgTime.setText(item.sendTime.substring(5, 16));
		msgContent.setText(item.content);
		// Both branches set a color, so a recycled row never keeps the color of its previous
		// message.
		msgContent.setTextColor(item.isRead == 0?context.getResources().getColor(R.color.black_2):context.getResources().getColor(R.color.black_9));
		return convertView;
	}
}
