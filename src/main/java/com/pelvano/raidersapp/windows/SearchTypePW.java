/*
 * Drop-down for choosing how to search. The constructor shows it under parent at once, and each of
 * its two entries reports a fixed code through the listener and then closes the popup.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * 选择搜索方式：1 订单号，2 期号
 */
public class SearchTypePW extends PopupWindow {

    /**
     * Drops down under parent. A tap reports its code through listener and closes the popup.
     */
    public SearchTypePW(Activity context, View parent, final OnTypeSelectListener listener) {

        View view = View.inflate(context, R.layout.pw_search_type, null);

        // Both sizes wrap the content, so the popup is only as large as its two entries.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAsDropDown(parent);

        ViewHolder.get(view, R.id.type_order_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it receives the choice while the popup is
                // still showing.
                listener.onTypeSelect(1);
                dismiss();
            }
        });
        ViewHolder.get(view, R.id.type_qishu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelect(2);
                dismiss();
            }
        });
    }

    /**
     * This popup only ever passes 1 or 2 to onTypeSelect.
     */
    public interface OnTypeSelectListener {
        void onTypeSelect(int code);
    }
}
