/*
 * Shows one fixed image across the full width of W, with a height in a fixed ratio to that width.
 * Tapping the image copies GlobalConfig.SHOP_URL to the clipboard and confirms with a toast. The
 * back button closes the screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

/**
 * Description:网页版管理
 */
@ContentView(R.layout.ac_web_manager)
public class WebManagerActivity extends BaseActivity {
    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.image)
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("网页版管理");
        ViewGroup.LayoutParams para = image.getLayoutParams();
        // Height is W times 1.2287037, truncated, with width set to W, e.g. W = 1000 gives 1000 by
        // 1228.
        para.height = (int) (W * 1.2287037f);
        para.width = W;
        image.setLayoutParams(para);
        image.setBackgroundResource(R.drawable.web_manager);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @OnClick(R.id.header_back)
    void back(View v){
        finish();
    }
    @OnClick(R.id.image)
    void imageClick(View v){
        //获取剪贴板管理器：
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever text was on the clipboard, and the toast is shown whatever the
        // copy's outcome.
        cmb.setText(GlobalConfig.SHOP_URL);
        SCToastUtil.showToast(context,"复制成功.");
    }

}
