/*
 * Full-screen action sheet for one goods item. It offers modify, take-down (下架) and delete, each
 * shown or hidden by the item's state or the caller's flag, plus cancel. Every action button
 * dismisses the window before calling its CallBack method, so the caller's handler runs after the
 * popup has closed. Cancel only closes the window and reports nothing.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * @description 增多的弹窗
 */
public class GoodsMorePW extends PopupWindow {

    public GoodsMorePW(final Activity context, View parent, GoGoods item,
                       int xiajiaIndex, final CallBack back) {
        View v = View.inflate(context, R.layout.pws_goods_more, null);
        v.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_ins));

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);// 设置一下可以获取焦点.
        setOutsideTouchable(true);// 点击外部可以关闭该窗口.
        setContentView(v);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();

        TextView modify_btn = ViewHolder.get(v, R.id.modify_btn);
        TextView xia_jia_btn = ViewHolder.get(v, R.id.xia_jia_btn);
        TextView delete_btn = ViewHolder.get(v, R.id.delete_btn);


        // 修改
        modify_btn.setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);

        // Modify is visible only when the item's status is 1. Any other status hides it.
        modify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                back.modifyBack();
            }
        });

        // 下架
        xia_jia_btn.setVisibility(xiajiaIndex == 1 ? View.VISIBLE : View.GONE);

        // Take-down depends only on the caller's xiajiaIndex, not on the item, and is visible only
        // when that value equals 1.
        xia_jia_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                back.xiaJiaBack();
            }
        });

        // 删除
        delete_btn.setVisibility(View.VISIBLE);
        // Delete is hidden only for an item with status 1 that is not over. Status 1 with isOver 0
        // hides it, while status 1 with isOver 1, or any other status, keeps it visible.
        if (item.status == 1 && item.isOver != 1) {
            delete_btn.setVisibility(View.GONE);
        }
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                back.deleteBack();
            }
        });

        ViewHolder.get(v, R.id.cancel_pws).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });

    }

    /**
     * One method for each action button. Cancel has no callback.
     */
    public interface CallBack {
        void modifyBack();

        void xiaJiaBack();

        void deleteBack();
    }
}
