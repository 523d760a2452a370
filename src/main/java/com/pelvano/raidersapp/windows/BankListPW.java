/*
 * Shows a centered, focusable popup that lists the banks stored for the current user, and reports
 * the tapped bank through CallBack before closing. The constructor does all the work. It inflates
 * and animates the layout and shows the window on parent at once. It then loads the list from
 * BankDbManager, keyed by BaseActivity.userId, and installs the click handler that ends the popup.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.adapter.SystemBankAdapter;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * 银行列表
 */
public class BankListPW extends BasePopupWindow {

    public BankListPW(Activity context, View parent, final CallBack callBack) {
        super(context);

        View view = View.inflate(context, R.layout.pws_bank_list, null);
        // 加载popupWindow的布局文件

        // 加入一个动画
        Animation popAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(popAppearAnimation);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);// 设置一下可以获取焦点.
        setOutsideTouchable(true);// 点击外部可以关闭该窗口.
        setContentView(view);
        // The window is already on screen before the adapter is filled and attached below.
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        ListView listView = ViewHolder.get(view, R.id.bank_list);
        final SystemBankAdapter adapter = new SystemBankAdapter(context);
        adapter.setListData(BankDbManager.getInstance(context).getBanks(BaseActivity.userId));
        listView.setAdapter(adapter);
        // The chosen bank goes to the caller first and the window closes afterwards, so the
        // callback runs while the popup is still showing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                callBack.selectBank(adapter.getItem(position));
                dismiss();
            }
        });

    }

    /**
     * Implemented by the opener to receive the SystemBank picked from the list.
     */
    public interface CallBack {
        void selectBank(SystemBank systemBank);
    }

}
