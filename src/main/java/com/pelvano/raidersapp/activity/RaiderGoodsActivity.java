/*
 * Lists the user's order batches page by page and opens the past-batch list for a tapped entry.
 * goBatchListOnLine loads one page into the shared goBatchs list. onCreate calls it for page 1,
 * and the scroll listener calls it again when the last row is visible and scrolling stops. The
 * canUpdate flag keeps a second request from starting while one is pending, and stops paging once
 * no more data comes back.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.GoBatchAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoBatch;
import com.pelvano.raidersapp.response.GoBatchListResponse;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订批管理
 *
 */
@ContentView(R.layout.ac_raider_goods)
public class RaiderGoodsActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.go_batch_list)
    ListView goBatchList;
    @ViewInject(R.id.layout_empty)
    LinearLayout layoutEmpty;

    private GoBatchAdapter goBatchAdapter;
    /**
     * Paging starts at page 1. It goes up once a page has loaded, so a failed page is asked again.
     */
    private int batchPageNo = 1;
    private List<GoBatch> goBatchs = new ArrayList<>();
    /**
     * False while a page is loading. Becomes false for good the first time the server answers -1,
     * so no further pages are requested on this screen.
     */
    private boolean canUpdate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("订单记录");

        goBatchAdapter = new GoBatchAdapter(this,false);
        goBatchList.setAdapter(goBatchAdapter);
        goBatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the batch's goods id as the only extra to the next screen.
                GoBatch goBatch = (GoBatch) goBatchAdapter.getItem(position);
                Intent intent = new Intent(context, GoBatchPastListActivity.class);
                intent.putExtra("goodsId",goBatch.goods.id);
                startActivity(intent);
            }
        });
        goBatchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Index one past the last visible row, updated on every scroll.
            private int lastItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once the last row is on screen and the list has come to rest.
                // Example: with 20 rows, first visible 14 and 6 visible give 20, so the next page
                // is requested. A list shorter than the screen meets this on any idle scroll;
                // canUpdate filters out the repeat calls.
                if (lastItem == goBatchAdapter.getCount()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    goBatchListOnLine();
                }
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
            }
        });
        goBatchListOnLine();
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

    /**
     * 返回
     * @param v
     */
    @OnClick(R.id.header_back)
    void back(View v){
        finish();
    }

    private void goBatchListOnLine() {
        if(canUpdate) {
            // Cleared before the request so overlapping scroll events cannot load the same page
            // twice.
            canUpdate = false;
            startProgress(this);
            CollectionHelper.getInstance().getShopGoDao().goBatchListOnLine(batchPageNo, new CallBackHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cancleProgress();
                    switch (msg.what) {
                        case CallBackHandler.OK:
                            GoBatchListResponse response = (GoBatchListResponse) msg.obj;
                            // Each page is appended, and the whole list is handed to the adapter
                            // again.
                            goBatchs.addAll(response.result);
                            goBatchAdapter.setListData(goBatchs);
                            layoutEmpty.setVisibility(View.GONE);
                            batchPageNo++;
                            canUpdate = true;
                            break;
                        case CallBackHandler.NODATA:
                            canUpdate = false;
                            // The empty layout shows only when the first page has nothing; a later
                            // empty page keeps the rows already loaded.
                            if(batchPageNo == 1)
                                layoutEmpty.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // Any other result re-enables loading with the page number unchanged,
                            // so the next idle scroll at the bottom retries the same page.
                            canUpdate = true;
                            break;
                    }
                }
            });
        }
    }
}
