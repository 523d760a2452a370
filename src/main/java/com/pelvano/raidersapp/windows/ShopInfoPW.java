/*
 * Shows a full-screen, right-anchored message window as soon as it is constructed, puts the given
 * content in its text view and relabels the confirm button. Either button dismisses the window and
 * then reports the choice through the optional CallBack.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class ShopInfoPW extends PopupWindow {
    public ShopInfoPW(final Activity context, View parent, String sharedContent, final CallBack callBack) {
        View view = View.inflate(context, R.layout.pws_text_view, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
        update();

        TextView msgTV = ViewHolder.get(view ,R.id.dialog_msg);
        TextView sure = ViewHolder.get(view ,R.id.sure);
        TextView cancle = ViewHolder.get(view ,R.id.cancle);
        msgTV.setText(sharedContent);
        sure.setText("保存");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the callback is notified, and a null callBack is
                // allowed; in that case the window simply closes.
                dismiss();
                if (callBack != null)
                    callBack.back();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null)
                    callBack.cancel();
            }
        });
    }
    /**
     * back() fires for the relabelled confirm button and cancel() for the cancel button; neither
     * carries any data.
     */
    public interface CallBack {
        /**
         * 保存
         */
        void back();
        /**
         * 取消
         */
        void cancel();
    }
}
