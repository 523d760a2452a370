/*
 * Shows a paged list of buyer messages in a pull-to-refresh list, loading the next page when
 * scrolling stops at the end and starting over from page one on pull-down. Tapping a message marks
 * it read, locally and through the dao, and then opens a screen chosen by its type. A long press
 * asks for confirmation before deleting the message, and the header action marks every message
 * read. Each change edits the shared goMsgs list and then hands the whole list back to the
 * adapter. isRead records whether anything was marked read, so that leaving the screen returns
 * result code 10.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.GoMsgAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoMsg;
import com.pelvano.raidersapp.response.GoMsgListResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.views.DropDownListView;
import com.pelvano.raidersapp.windows.TextViewPW;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//买家消息中心
@ContentView(R.layout.ac_system_msg)
public class GoMsgActivity extends BaseActivity{

    @ViewInject(R.id.header_title)
    TextView title;

    @ViewInject(R.id.header_right)
    TextView right;

    @ViewInject(R.id.msg_list)
    DropDownListView msgList;

    private GoMsgAdapter adapter;
    /**
     * Holds every page fetched so far, in order; only a refresh clears it.
     */
    private List<GoMsg> goMsgs=new ArrayList<>();
    /**
     * Page number sent with the next request: it starts at 1, each scroll-to-end adds one and a
     * refresh resets it to 1.
     */
    private int pagerNo=1;
    /**
     * Becomes false when the server answers NODATA, which makes goMsgList do nothing until a
     * refresh sets it back to true.
     */
    private boolean canUpdate = true;

    /**
     * Set by a tap on any message or by a successful read-all; back() reads it to decide the
     * result code.
     */
    private boolean isRead=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        title.setText("消息中心");
        right.setText("全部已读");
        adapter = new GoMsgAdapter(this);
        msgList.setAdapter(adapter);
        goMsgList();

        msgList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItem comes from onScroll as first visible plus visible count; with 10
                // messages, the next page loads only when that sum is 11 and scrolling has
                // stopped.
                if (lastItem - 1 == adapter.getCount()
                        && scrollState == SCROLL_STATE_IDLE) {
                    pagerNo++;
                    goMsgList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
                // Pull-to-refresh is allowed only while the first row is at the top.
                if(firstVisibleItem == 0){
                    msgList.isRefreshable = true;
                }else{
                    msgList.isRefreshable = false;
                }
            }
        });

        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int poi=position;
                // Turns the list position into an adapter index: position 3 reads item 2, while
                // positions 0 and 1 both read item 0.
                if(position>0)poi=position-1;
                GoMsg goMsg = (GoMsg) adapter.getItem(poi);
                // The dao is asked to mark the message read only if it was unread, but the local
                // copy is set to read either way.
                if(goMsg.isRead==0)readGoMsg(goMsg.id);
                isRead=true;
                goMsg.isRead=1;
                goMsgs.set(poi,goMsg);
                adapter.setListData(goMsgs);

                // The message type picks the destination: 0 opens a web page with the message's
                // title and url, 1 opens the product screen, 2 opens order details with orderId as
                // recordId, 3 opens the product screen with isBack=1, and any other type opens
                // nothing.
                if(goMsg.type==0){
                    Intent intent=new Intent(context,WebActivity.class);
                    intent.putExtra("webTitle",goMsg.title);
                    intent.putExtra("webUrl",goMsg.url);
                    startActivity(intent);
                }else if(goMsg.type==1){
                    startActivity(new Intent(GoMsgActivity.this, GoProductActivity.class));
                }else if(goMsg.type==2){
                    Intent intent=new Intent(GoMsgActivity.this,WinOrderDetailsActivity.class);
                    intent.putExtra("recordId",goMsg.orderId);
                    startActivity(intent);
                }else if(goMsg.type==3){
                    Intent intent=new Intent(GoMsgActivity.this,GoProductActivity.class);
                    intent.putExtra("isBack",1);
                    startActivity(intent);
                }

            }
        });
        msgList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int poi=position;
                if(position>0)poi=position-1;
                final GoMsg goMsg = (GoMsg) adapter.getItem(poi);
                // The popup is anchored on the title view, and the delete request is sent only
                // from its confirm callback.
                new TextViewPW(GoMsgActivity.this,title, "云购消息", "删除消息？",new TextViewPW.CallBack() {
                    @Override
                    public void back() {
                        deleteGoMsg(goMsg.id);
                    }
                });

                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        msgList.setonRefreshListener(onRefreshListener);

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
        // Result 10 is set only when some message was marked read here; otherwise the screen
        // closes with no result set.
        if(isRead)setResult(10);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same path as the header button; any other key
        // returns false and is left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return false;
    }

    @OnClick(R.id.layout_read_all)
    void right(View v){
        readAllGoMsg();
    }

    private DropDownListView.OnRefreshListener onRefreshListener=new DropDownListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The one-second sleep runs off the main thread, and message 1 makes mHandler do the
            // reload; onPostExecute then hides the refresh indicator.
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void[] params) {
                    // Short delay before reloading the list.
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(1);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    msgList.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            cancleProgress();
            switch (msg.what) {
                case 1:
                    // Resets paging state and re-enables loading before fetching, so page 1
                    // replaces the old list instead of being appended to it.
                    pagerNo = 1;
                    goMsgs.clear();
                    adapter.setListData(null);
                    canUpdate = true;
                    goMsgList();
                    break;
            }
        }
    };

    //买家消息中心列表
    private void goMsgList(){
        // When loading is disabled, nothing is sent and no progress is shown.
        if(canUpdate){
            startProgress(this);
            CollectionHelper.getInstance().getShopGoDao().goMsgList(pagerNo, new CallBackHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cancleProgress();
                    switch (msg.what){
                        // NODATA stops further paging; OK appends the page to goMsgs and gives the
                        // adapter the whole list; any other code only hides the progress.
                        case CallBackHandler.NODATA:
                            canUpdate=false;
                            break;
                        case CallBackHandler.OK:
                            GoMsgListResponse response= (GoMsgListResponse) msg.obj;
                            goMsgs.addAll(response.result);
                            adapter.setListData(goMsgs);
                            break;
                    }
                }
            });
        }
    }

    //阅读单条买家消息
    private void readGoMsg(long msgId){
        CollectionHelper.getInstance().getShopGoDao().readGoMsg(msgId, new CallBackHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The reply is not used here beyond what the base handler does.
                switch (msg.what){

                }
            }
        });
    }

    //阅读所有买家消息
    private void readAllGoMsg(){
        CollectionHelper.getInstance().getShopGoDao().readAllGoMsg(new CallBackHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CallBackHandler.OK:
                        SCToastUtil.showToast(context,"设置所有未读消息为已读");

                        // Only messages already loaded are flipped to read locally, and only after
                        // the server answers OK.
                        for(int i=0;i<goMsgs.size();i++){
                            GoMsg goMsg=goMsgs.get(i);
                            goMsg.isRead=1;
                        }
                        adapter.setListData(goMsgs);

                        isRead=true;
                        break;
                }
            }
        });
    }

    //删除买家消息
    private void deleteGoMsg(final long msgId){
        CollectionHelper.getInstance().getShopGoDao().deleteGoMsg(msgId, new CallBackHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CallBackHandler.OK:
                        SCToastUtil.showToast(context,"消息已删除");
                        // Removes just the first message with a matching id and then stops
                        // scanning.
                        Iterator<GoMsg> iterator = goMsgs.iterator();
                        while(iterator.hasNext()){
                            GoMsg goMsg= iterator.next();
                            if(msgId==goMsg.id){
                                iterator.remove();
                                break;
                            }
                        }
                        adapter.setListData(goMsgs);
                        break;
                }
            }
        });
    }

}
