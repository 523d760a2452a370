/*
 * Full-screen picture viewer. startActtion passes the URL as the extra "url" and starts the
 * screen; onCreate loads that URL with Glide, and a tap on the picture closes the screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorrivo.shop.R;

/**
 * Shows one picture full screen; a tap closes it.
 */
@ContentView(R.layout.ac_image_preview)
public class ImagePreviewActivity extends BaseActivity {

    @ViewInject(R.id.preview_image)
    ImageView image;

    /**
     * The URL travels only as the "url" extra, which onCreate reads back.
     */
    public static void startActtion(Context context, View view, String url) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // fitCenter keeps the whole picture visible at its own aspect ratio; a null or failing URL
        // shows ic_empty instead.
        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .fitCenter()
                .error(R.drawable.ic_empty)
                .into(image);
    }

    @OnClick(R.id.preview_image)
    void close(View v) {
        finish();
    }
}
