/*
 * Dashboard showing today and total counts for shop visitors, orders and order amount. These come
 * from a DataItem passed in the "dataItem" intent extra, so nothing is fetched here. Tapping any
 * of the three rows opens StatisticDetailsActivity and passes the tapped row's view ID as
 * "action".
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
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.model.DataItem;
import com.lorrivo.shop.R;

/**
 * 数据统计
 */
@ContentView(R.layout.ac_statistic)
public class StatisticManagerActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;

    @ViewInject(R.id.visitor_today)
    TextView visitorToday;

    @ViewInject(R.id.visitor_total)
    TextView visitorTotal;

    @ViewInject(R.id.order_today)
    TextView orderToday;

    @ViewInject(R.id.order_total)
    TextView orderTotal;

    @ViewInject(R.id.money_today)
    TextView moneyToday;

    @ViewInject(R.id.money_total)
    TextView moneyTotal;

    private DataItem dataItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        title.setText("数据统计");

        // Reads the DataItem with no null check, so callers must always supply the extra.
        dataItem = (DataItem) getIntent().getSerializableExtra("dataItem");
        visitorToday.setText(dataItem.shopVisitorToDay + "");
        visitorTotal.setText(dataItem.shopVisitorTotal + "");
        orderToday.setText(dataItem.shopOrderToDay + "");
        orderTotal.setText(dataItem.shopOrderTotal + "");
        // Amounts use two decimal places in the default locale, so 12.5 shows as "12.50".
        moneyToday.setText(String.format("%.2f", dataItem.shopOrderMoneyToDay));
        moneyTotal.setText(String.format("%.2f", dataItem.shopOrderMoneyTotal));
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
    void back(View view) {
        finish();
    }

    @OnClick({R.id.visitor_linear, R.id.order_linear, R.id.money_linear})
    void btnClick(View view) {
        // StatisticDetailsActivity switches on these same three view IDs to pick its titles and
        // its data request.
        Intent intent = new Intent(context, StatisticDetailsActivity.class);
        intent.putExtra("action", view.getId());
        startActivity(intent);
    }


}
