/*
 * Shows one of two static description images, chosen by the "mode" intent extra, with a back
 * button that closes the screen.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_rule)
public class RuleActivity extends BaseActivity {

    @ViewInject(R.id.imageView)
    ImageView mImage;

    private int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // Mode 1, or a missing extra (default 1), shows the first image; any other value shows the
        // recommend image.
        mode = getIntent().getIntExtra("mode", 1);

        if (mode == 1)
            mImage.setImageResource(R.drawable.icon_desc_you);
        else
            mImage.setImageResource(R.drawable.icon_desc_recommend);
    }

    @OnClick(R.id.btn_back)
    void back(View v) {
        finish();
    }
}
