/*
 * A promotion hub: it titles the header and opens one of three management screens from its
 * buttons.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorrivo.shop.R;

/**
 * 活动推广页面
 */
@ContentView(R.layout.ac_popularize)
public class PopularizeActivity extends BaseActivity
{
    @ViewInject(R.id.header_title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitle.setText("活动推广");
    }

    @OnClick(R.id.header_left)
    void back(View view)
    {
        finish();
    }

    /**
     * One handler serves all three buttons by view id. The coupon button opens
     * CouponManagerActivity. The recommend and optimization buttons both open
     * RecommendManagerActivity and differ only in the mode extra, 1 or 2.
     */
    @OnClick(
            {R.id.btn_open_coupon, R.id.btn_open_recommend, R.id.btn_open_optimization
            })
    void clickBtn(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.btn_open_coupon:
                intent = new Intent(context, CouponManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_open_recommend:
                intent = new Intent(context, RecommendManagerActivity.class);
                intent.putExtra("mode", 1);
                startActivity(intent);
                break;
            case R.id.btn_open_optimization:
                intent = new Intent(context, RecommendManagerActivity.class);
                intent.putExtra("mode", 2);
                startActivity(intent);
                break;
        }
    }

}
