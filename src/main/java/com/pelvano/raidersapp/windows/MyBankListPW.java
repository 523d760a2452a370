/*
 * Popup for picking a withdrawal account. The constructor builds, sizes and shows it at once, then
 * fills its list from bankItems through MyBankAdapter. A tap hands the chosen MyBank to the
 * CallBack and closes the popup.
 */
package com.pelvano.raidersapp.windows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvano.raidersapp.adapter.MyBankAdapter;
import com.pelvano.raidersapp.model.MyBank;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.util.List;

/**
 * 选择提现账户
 */
public class MyBankListPW extends PopupWindow {

    /**
     * Shows the shop's saved accounts centred on parent. Tapping one reports it through callBack
     * and then closes the popup.
     */
    public MyBankListPW(Context context, View parent, List<MyBank> bankItems, final CallBack callBack) {

        View view = View.inflate(context, R.layout.pw_my_bank_list, null);

        Animation popAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(popAppearAnimation);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The empty background, with focus and outside touch turned on, lets an outside tap or the
        // back key close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        ListView listView = ViewHolder.get(view, R.id.my_bank_list);
        final MyBankAdapter adapter = new MyBankAdapter(context);
        adapter.setListData(bankItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The callback gets the item at the tapped position before dismiss runs, so the
                // caller already has the account when the popup closes.
                callBack.back(adapter.getItem(position));
                dismiss();
            }
        });
    }

    /**
     * The opener implements this to receive the chosen account. It is called once for each tapped
     * row.
     */
    public interface CallBack {
        void back(MyBank item);
    }
}
