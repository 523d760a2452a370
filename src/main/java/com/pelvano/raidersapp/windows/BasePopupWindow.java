package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup that can dim the activity behind it; the activity is lit again when the popup closes.
 */
public class BasePopupWindow extends PopupWindow {

    private Activity mActivity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * 设置背景透明度 (1 is fully lit)
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }
}
