/*
 * Full-screen confirmation popup that shows a message and a confirm button labelled by the caller,
 * plus a cancel button. The title string is never displayed and only selects behavior. "提现金额说明"
 * hides the cancel button and its divider so only confirm remains. "实名认证" makes confirm open
 * AuthenActivity with shopRank as an extra. Both buttons close the window.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.raidersapp.activity.AuthenActivity;
import com.pelvano.raidersapp.model.ShopRank;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * 开店提示的返回对话框
 */
public class DialogPW extends PopupWindow {

    public DialogPW(final Activity context, View parent,
                    final String title, String msg, String btnName, final String withdrawPrice, final ShopRank shopRank) {

        View view = View.inflate(context, R.layout.pws_dialog, null);
        //加载popupWindow的布局文件

        //加入一个动画
        Animation popAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(popAppearAnimation);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);// 设置一下可以获取焦点.
        setOutsideTouchable(true);// 点击外部可以关闭该窗口.
        setContentView(view);
        // Gravity.RIGHT is given, but with MATCH_PARENT width and height the popup covers the
        // parent window.
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
        update();


        TextView msgTV = ViewHolder.get(view, R.id.dialog_message);
        TextView sureTV = ViewHolder.get(view, R.id.sure);
        TextView line = ViewHolder.get(view, R.id.line);
        TextView cancle = ViewHolder.get(view, R.id.cancle);

        msgTV.setText(msg);
        sureTV.setText(btnName);
        // title must not be null, since equals is called on it here and again in the confirm
        // handler.
        if (title.equals("提现金额说明")) {
            line.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        }
        sureTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is dismissed first and the activity started afterwards, so the window
                // is closed before the next screen opens.
                dismiss();
                if (title.equals("实名认证")) {
                    Intent intent = new Intent(context, AuthenActivity.class);
                    // The shopRank given to the constructor is forwarded unchanged under the
                    // "shopRank" key.
                    intent.putExtra("shopRank", shopRank);
                    context.startActivity(intent);
                }
            }
        });

        ViewHolder.get(view, R.id.cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
