/*
 * Shows a full-screen confirmation popup whose message is the given content, with the confirm
 * button's label and action both picked by matching the title against fixed strings. The
 * constructor builds, styles and shows the window right away, then looks up its views and sets up
 * the two buttons. Confirming dismisses the popup, then runs the caller's CallBack, opens the
 * purse screen, or copies the content to the clipboard. Cancelling only dismisses. A title needs a
 * branch in both chains to get both a label and an action.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.raidersapp.activity.MyPurseActivity;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class TextViewPW extends PopupWindow {
    /**
     * Kept so the click handler and copy can start activities and reach the clipboard service.
     */
    private Activity context;

    public TextViewPW(final Activity context, View layout, final String title, final String content, final CallBack callBack) {
        this.context = context;
        View view = View.inflate(context, R.layout.pws_text_view, null);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.fade_ins);
        view.startAnimation(animation);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // A non-null background drawable lets the outside-touch setting below dismiss the popup
        // when the user taps outside it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // The window is shown before the views are bound, so the text and listeners are set on a
        // popup that is already visible.
        this.showAtLocation(layout, Gravity.RIGHT, 0, 0);
        this.update();
        TextView msgTV = ViewHolder.get(view, R.id.dialog_msg);
        TextView sure = ViewHolder.get(view, R.id.sure);
        TextView cancle = ViewHolder.get(view, R.id.cancle);

        msgTV.setText(content);

        // Matching is exact and case-sensitive, and any title not matched here keeps the layout's
        // default button text.
        if (title.equals("删除商品")) {
            sure.setText("确定");
        } else if (title.equals("商品更新")) {
            sure.setText("更新");
        } else if (title.equals("App充值")) {
            sure.setText("充值");
        } else if (title.equals("App生成")) {
            sure.setText("生成");
        } else if (title.equals("app网址")) {
            sure.setText("复制");
        } else if (title.equals("加入诚信店铺")) {
            sure.setText("加入");
        } else if (title.equals("加入皇冠店铺")) {
            sure.setText("加入");
        } else if (title.equals("店铺介绍")) {
            sure.setText("确定");
        } else if (title.equals("一元购续费")) {
            sure.setText("续费");
        } else if (title.equals("云购消息")) {
            sure.setText("删除");
        } else if (title.equals("下架商品")) {
            sure.setText("继续");
        }

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is gone before any callback or new activity
                // runs. Titles with no branch below only close the popup.
                dismiss();
                if (title.equals("删除商品")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("商品更新")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("App充值")) {
                    // This title ignores callBack and always goes to the purse screen.
                    context.startActivity(new Intent(context, MyPurseActivity.class));
                } else if (title.equals("App生成")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("app网址")) {
                    // Copies the message content, not the title.
                    copy(content);
                } else if (title.equals("加入诚信店铺")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("加入皇冠店铺")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("一元购续费")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("云购消息")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("下架商品")) {
                    if (callBack != null) {
                        callBack.back();
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Trims surrounding whitespace before copying, then confirms with a toast.
     */
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        SCToastUtil.showToast(context, "复制成功");
    }

    /**
     * Callers implement this to perform the confirmed action. It may be null, because every branch
     * that calls it checks for null first.
     */
    public interface CallBack {
        void back();
    }
}
