/*
 * Builds on BasePopupWindow, so the dimming set here is undone by that class's dismiss. The sheet
 * shows at the bottom with the dialog animation, dims the activity behind it to 0.4 and fills its
 * list from openedItems through SelectDayAdapter.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvano.raidersapp.adapter.SelectDayAdapter;
import com.pelvano.raidersapp.model.OpenedItem;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.util.List;

/**
 * 选择开通时长
 */
public class SelectDayPW extends BasePopupWindow {

    /**
     * Bottom sheet listing the fee types. Tapping one ticks it, reports it through listener and
     * closes the sheet.
     */
    public SelectDayPW(Activity context, View parent, List<OpenedItem> openedItems,
                       final OnDaySelectedListener listener) {
        // The activity passed up is the one whose window backgroundAlpha dims and dismiss lights
        // again.
        super(context);

        View view = View.inflate(context, R.layout.pw_select_day, null);

        setAnimationStyle(R.style.Animation_Dialog);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The dimming is applied after showing. Any close that goes through dismiss, whether a tap
        // in the list or outside, sets alpha back to 1.
        backgroundAlpha(0.4f);

        ListView listView = ViewHolder.get(view, R.id.day_list);
        final SelectDayAdapter adapter = new SelectDayAdapter(context);
        adapter.setListData(openedItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                adapter.setSelectIndex(position);
                // listener may be null. The row is still ticked and the sheet still closes.
                if (listener != null) {
                    listener.OnDaySelected((OpenedItem) adapter.getItem(position));
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the row at the tapped position, cast to OpenedItem.
     */
    public interface OnDaySelectedListener {
        void OnDaySelected(OpenedItem openedItem);
    }
}
