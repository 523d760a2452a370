/*
 * Shows one month of daily shop statistics as a list. The kind of data is chosen by the "action"
 * extra, which holds the tapped view's ID from StatisticManagerActivity. onCreate sets the titles
 * for that kind, builds labels for the current month and the four before it, and loads the current
 * month. Choosing another month from the header popup reloads the same kind of data through
 * visitor, order or money, which all feed the shared adapter.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.StatisticDetailAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.response.DataDetailResponse;
import com.pelvano.raidersapp.windows.StringListPW;
import com.lorrivo.shop.R;

import java.util.Calendar;

/**
 * 统计数据具体查看
 */
@ContentView(R.layout.ac_statistic_detail)
public class StatisticDetailsActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;

    @ViewInject(R.id.data_list)
    ListView dataList;

    @ViewInject(R.id.left_text)
    TextView leftText;

    @ViewInject(R.id.right_text)
    TextView rightText;

    @ViewInject(R.id.header_right)
    TextView right;

    /**
     * Holds one of three view IDs. Any other value, including the default 0, leaves the default
     * titles and loads nothing.
     */
    private int action = 0;
    private Calendar cal = Calendar.getInstance();
    /**
     * showYear and showMonth are working counters for the label loop. After onCreate they no
     * longer hold the current month.
     */
    private int showYear;
    private int showMonth;
    /**
     * Labels in "yyyy-MM" form, newest first. Index 0 is the current month, and a popup position
     * indexes straight into this array.
     */
    private String[] monthStrs = new String[5];
    private StatisticDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        action = getIntent().getIntExtra("action", 0);
        switch (action) {
            case R.id.visitor_linear:
                title.setText("访客数据列表");
                leftText.setText("访问日期");
                rightText.setText("访客量");
                break;
            case R.id.order_linear:
                title.setText("订单数据列表");
                leftText.setText("交易日期");
                rightText.setText("订单量");
                break;
            case R.id.money_linear:
                title.setText("金额数据列表");
                leftText.setText("交易日期");
                rightText.setText("成交额");
                break;
        }

        adapter = new StatisticDetailAdapter(this);
        dataList.setAdapter(adapter);

        showYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12.
        showMonth = cal.get(Calendar.MONTH) + 1;

        // Counts back one month per slot and wraps to December of the previous year when the
        // counter reaches 0. With current month 2 in year Y this gives Y-02, Y-01, (Y-1)-12,
        // (Y-1)-11, (Y-1)-10. Months below 10 get a leading zero.
        for (int i = 0; i < monthStrs.length; i++) {
            if (showMonth == 0) {
                showYear--;
                showMonth = 12;
            }
            if (showMonth < 10) {
                monthStrs[i] = showYear + "-0" + showMonth;
            } else {
                monthStrs[i] = showYear + "-" + showMonth;
            }
            showMonth--;
        }
        right.setText(monthStrs[0]);

        switch (action) {
            case R.id.visitor_linear:
                visitor(monthStrs[0]);
                break;
            case R.id.order_linear:
                order(monthStrs[0]);
                break;
            case R.id.money_linear:
                money(monthStrs[0]);
                break;
        }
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

    @OnClick(R.id.header_right)
    void right(View view) {
        // Lists the five month labels with index 0 passed to the popup. The chosen label replaces
        // the header text and is sent to the loader matching action.
        new StringListPW(this, view, monthStrs, 0, new StringListPW.CallBack() {
            @Override
            public void back(int position, String str) {
                right.setText(monthStrs[position]);
                switch (action) {
                    case R.id.visitor_linear:
                        visitor(monthStrs[position]);
                        break;
                    case R.id.order_linear:
                        order(monthStrs[position]);
                        break;
                    case R.id.money_linear:
                        money(monthStrs[position]);
                        break;
                }
            }
        });
    }

    /**
     * Each of the three loaders follows one pattern: show progress, request one month's data,
     * dismiss progress on any reply, and replace the adapter's rows only on OK.
     */
    private void visitor(String time) {
        startProgress(this);
        CollectionHelper.getInstance().getShopToolDao().shopVisitor(time, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        DataDetailResponse response = (DataDetailResponse) msg.obj;
                        adapter.setListData(response.result);
                        break;
                }
            }
        });
    }

    private void order(String time) {
        startProgress(this);
        CollectionHelper.getInstance().getShopToolDao().shopOrderCount(time, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        DataDetailResponse response = (DataDetailResponse) msg.obj;
                        adapter.setListData(response.result);
                        break;
                }
            }
        });
    }

    private void money(String time) {
        startProgress(this);
        CollectionHelper.getInstance().getShopToolDao().shopOrderMoneyCount(time, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        DataDetailResponse response = (DataDetailResponse) msg.obj;
                        adapter.setListData(response.result);
                        break;
                }
            }
        });
    }
}
