/*
 * Searches the user's win records by order number or by issue number and lists them with endless
 * paging. onRefresh reads the chosen type and the search word, resets paging and loads page 1.
 * Scrolling to the bottom loads the next page through getGoWinRecordList, which appends results to
 * winOrders until the server answers NODATA. Tapping a row opens that record's detail screen.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.adapter.WinOrderAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.WinOrder;
import com.pelvano.raidersapp.response.WinOrderListResponse;
import com.pelvano.raidersapp.windows.SearchTypePW;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_search_order)
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.list_search)
    ListView mListView;
    private WinOrderAdapter mWinOrderAdapter;
    /**
     * Cleared on NODATA so that later scroll-to-end events send no requests; onRefresh sets it
     * again.
     */
    private boolean canUpdate = true;

    @ViewInject(R.id.tv_search_type)
    TextView mSearchType;

    @ViewInject(R.id.et_search_word)
    EditText mSearchWord;

    /**
     * Search filters captured at refresh time. When a type is chosen, one of them holds the typed
     * word and the other is empty; with no type chosen, both are empty.
     */
    private String number;
    private String qishuStr;

    private int pageNo = 1;
    private List<WinOrder> winOrders = new ArrayList<>();

    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mWinOrderAdapter = new WinOrderAdapter(this);
        mListView.setAdapter(mWinOrderAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItem equals the item count only when the last row is on screen. For example,
                // rows 15 to 19 visible out of 20 gives 15 + 5 = 20, so stopping the scroll there
                // requests the next page.
                if (lastItem == mWinOrderAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo += 1;
                    getGoWinRecordList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against clicks while the adapter is empty.
                if (mWinOrderAdapter.getCount() > 0) {
                    WinOrder winOrder = (WinOrder) mWinOrderAdapter.getItem(position);
                    Intent intent = new Intent(context, WinOrderDetailsActivity.class);
                    // The detail screen receives the record's id under the "recordId" key.
                    intent.putExtra("recordId", winOrder.id);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.layout_right)
    void clickSearch(View v) {
        onRefresh();
    }

    @OnClick(R.id.layout_left)
    void back(View v) {
        finish();
    }

    @OnClick(R.id.tv_search_type)
    void selectType(View v) {
        new SearchTypePW(this, mSearchType, new SearchTypePW.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(int code) {
                // Only the label changes here. onRefresh later turns the label into a filter, and
                // codes other than 1 and 2 leave it unchanged.
                switch (code) {
                    case 1: {
                        mSearchType.setText("订单号");
                    }
                    break;
                    case 2: {
                        mSearchType.setText("期  号");
                    }
                    break;
                }
            }
        });
    }


    private void getGoWinRecordList() {
        if (canUpdate) {
            startProgress(this);
            CollectionHelper.getInstance().getShopGoDao().getGoWinRecordList(0, pageNo, number, qishuStr, new CallBackHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The refresh spinner and progress dialog are cleared for every result, so an
                    // error does not leave them showing.
                    mSwipeRefreshLayout.setRefreshing(false);
                    cancleProgress();
                    switch (msg.what) {
                        case CallBackHandler.OK: {
                            WinOrderListResponse response = (WinOrderListResponse) msg.obj;
                            // Pages accumulate in winOrders, and the adapter is given the whole
                            // accumulated list each time.
                            winOrders.addAll(response.result);
                            mWinOrderAdapter.setListData(winOrders);
                        }
                        break;
                        case CallBackHandler.NODATA: {
                            canUpdate = false;
                        }
                        break;
                    }
                }
            });
        }
    }

    @Override
    public boolean onSearchRequested() {
        onRefresh();
        // Runs a search with the current fields before the default search handling.
        return super.onSearchRequested();
    }

    @Override
    public void onRefresh() {

        pageNo = 1;
        winOrders.clear();
        canUpdate = true;
        // Clearing the adapter first empties the visible list at once while page 1 loads.
        mWinOrderAdapter.setListData(null);

        // An empty type label means no filter. "订单号" searches by order number, and any other
        // label, such as "期  号", searches by issue number.
        if (TextUtils.isEmpty(mSearchType.getText().toString())) {
            number = "";
            qishuStr = "";
        } else {
            if (mSearchType.getText().equals("订单号")) {
                number = mSearchWord.getText().toString();
                qishuStr = "";
            } else {
                number = "";
                qishuStr = mSearchWord.getText().toString();
            }
        }

        getGoWinRecordList();
    }
}
