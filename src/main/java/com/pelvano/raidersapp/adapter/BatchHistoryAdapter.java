/*
 * List adapter for a purchase history that groups rows by day: a row shows a date header only when
 * its day differs from the row above it. Every payTime needs at least 19 characters, because the
 * first 10 are cut as the day and the first 19 as the time shown.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.model.BatchHistory;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class BatchHistoryAdapter extends BaseListAdapter<BatchHistory> {

   private Context context;

   /**
    * Holds the day last compared; each bind sets it again from the item or its neighbour, so it
    * carries nothing between rows.
    */
   private String date = "";

   public BatchHistoryAdapter(Context context) {
      this.context = context;
   }

   @Override
   public View getView(int position, View convertView,
                       ViewGroup parent) {
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(
                 R.layout.item_batch_history, null);
      }
      TextView payDate = ViewHolder.get(convertView, R.id.pay_date);
      ImageView userImage = ViewHolder.get(convertView, R.id.user_image);
      ImageView userImageBg = ViewHolder.get(convertView, R.id.user_image_bg);
      TextView userName = ViewHolder.get(convertView, R.id.user_name);
      TextView userIp = ViewHolder.get(convertView, R.id.user_ip);
      TextView goCishu = ViewHolder.get(convertView, R.id.go_cishu);
      TextView payTime = ViewHolder.get(convertView, R.id.pay_time);

      BatchHistory item = getItem(position);

      // The header is hidden by default so a recycled row drops a header left from its earlier
      // use.
      payDate.setText(item.payTime.substring(0,10));
      payDate.setVisibility(View.GONE);
      // Whether a header shows depends on date, the day of the previous item in the list, so rows
      // may bind in any order.
      if (position == 0) {
         payDate.setVisibility(View.VISIBLE);
         date = item.payTime.substring(0,10);
      } else {
         date = getItem(position - 1).payTime.substring(0,10);
         // If the row above shares the same first ten characters, this row shows no header.
         if (!item.payTime.substring(0,10).equals(date)) {
            date = item.payTime.substring(0,10);
            payDate.setVisibility(View.VISIBLE);
         }
      }

      ViewGroup.LayoutParams para = userImage.getLayoutParams();
      para.height = (int) (BaseActivity.W * 0.11111111f);
      para.width = (int) (BaseActivity.W * 0.11111111f);
      userImage.setLayoutParams(para);
      userImageBg.setLayoutParams(para);
      // An empty userImage falls back to a bundled icon; otherwise "YM0000" in the URL is swapped
      // for "430X430" as written.
      Glide.with(context).load(TextUtils.isEmpty(item.userImage) ? R.drawable.user_image_ico : item.userImage.replace("YM0000", "430X430")).into(userImage);
      userName.setText(item.userName);
      // "&nbsp;" entities are removed from ip before display.
      userIp.setText("(" + item.ip.replace("&nbsp;", "") + ")");
      // Prefixing "" makes the count a string, so setText receives text.
      goCishu.setText("" + item.gocishu);
      // The first 19 characters of payTime are shown as the row's time.
      payTime.setText(item.payTime.substring(0,19));

      return convertView;
   }

}
