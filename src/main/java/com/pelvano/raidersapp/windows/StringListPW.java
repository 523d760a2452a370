/*
 * Shows a full-screen list of strings as soon as it is constructed and reports one choice through
 * CallBack. Tapping row i sends (i, ""). When type is 1, a search box is also shown, and its Enter
 * key sends (-1, typed text) instead. Every path dismisses the window.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class StringListPW extends PopupWindow {

    private EditText productKey;
    /**
     * Starts true and is cleared by the first Enter event. It is never set back, so each window
     * reports at most one search.
     */
    private boolean search = true;
    private Activity context;
    private CallBack callBack;

    public StringListPW(Activity context, View parent, String[] listData, int type, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        View view = View.inflate(context, R.layout.pws_string_list, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
        update();

        // productKey is assigned only in this branch, and the key listener that reads it is
        // attached only here, so the listener never reads it while it is null.
        if (type == 1) {
            LinearLayout search_linear = ViewHolder.get(view, R.id.search_linear);
            search_linear.setVisibility(View.VISIBLE);
            productKey = ViewHolder.get(view, R.id.product_key);
            productKey.setOnKeyListener(onKeyListener);
        }
        ListView list = ViewHolder.get(view, R.id.string_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_string_list, listData));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a row tap the key is always empty, so callers tell a tap from a search by
                // whether position is -1. Here the callback runs before dismiss, the reverse of
                // the search path.
                if (callBack != null)
                    callBack.back(position, "");
                dismiss();
            }
        });
    }

    /**
     * 监听 EditText 点击键盘搜索
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter arrives as both a key-down and a key-up event. The search flag lets only the
            // first one through, so the callback fires once.
            if (keyCode == KeyEvent.KEYCODE_ENTER && search) {// 修改回车键功能
                // 先隐藏键盘
                search = false;
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                dismiss();
                if (callBack != null)
                    callBack.back(-1, productKey.getText().toString());

            }
            // Returning false leaves every key, Enter included, to the EditText's own handling.
            return false;
        }
    };

    public interface CallBack {
        /**
         * 选中条目（搜索时 position 为 -1，key 为搜索关键字）
         */
        void back(int position, String key);
    }
}
