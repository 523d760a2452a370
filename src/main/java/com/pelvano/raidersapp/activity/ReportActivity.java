/*
 * Runs a support chat for the user's shop. On start, getLastMessage pulls the history page by page
 * until the server answers NODATA, then hands over to mRunnable, which polls every 15 seconds for
 * messages newer than the newest one held. Messages are kept in mReportMessages newest-first, so
 * index 0 is the reference for polling, closing and skipping duplicates. Text goes out through
 * sendMessage; pictures go through the photo picker, uploadImage and sendImage. Each successful
 * send triggers an immediate getMessageList, and closing the report from the header button clears
 * the list and resets paging.
 */
package com.pelvano.raidersapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.adapter.ReportAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.model.ReportMessage;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.response.ReportMessageListResp;
import com.pelvano.raidersapp.utils.DateUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.views.CustomDialog;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.lorrivo.shop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_report)
public class ReportActivity extends BaseActivity {

    @ViewInject(R.id.header_right)
    TextView mBtnRight;

    @ViewInject(R.id.list_message)
    RecyclerView mListView;

    private ReportAdapter mReportAdapter;

    /**
     * Kept newest-first: index 0 holds the latest message, whose id drives polling and duplicate
     * filtering and whose report order id is used to close the report.
     */
    private List<ReportMessage> mReportMessages = new ArrayList<>();

    @ViewInject(R.id.et_message)
    EditText mMessage;

    /**
     * 商铺信息
     */
    private ShopInfo mShopInfo;

    @ViewInject(R.id.header_title)
    TextView mTitle;

    @ViewInject(R.id.btn_send_image)
    ImageView mBtnSendImage;

    @ViewInject(R.id.btn_send_message)
    TextView mBtnSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        mTitle.setText("云购商城客服");

        // The shop record for userId is read once here and handed to the adapter for rendering.
        mShopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // With reverse layout, adapter position 0 (the newest message) is drawn at the bottom as
        // in a chat, and scrollToPosition(0) jumps to the latest message.
        layout.setStackFromEnd(true);
        layout.setReverseLayout(true);
        mListView.setLayoutManager(layout);
        mReportAdapter = new ReportAdapter(mReportMessages, mShopInfo);
        mListView.setAdapter(mReportAdapter);

        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only one of the two send buttons is visible at a time: the image button while
                // the box is empty, the text send button once anything is typed.
                if (s.length() > 0) {
                    mBtnSendImage.setVisibility(View.GONE);
                    mBtnSendMessage.setVisibility(View.VISIBLE);
                } else {
                    mBtnSendImage.setVisibility(View.VISIBLE);
                    mBtnSendMessage.setVisibility(View.GONE);
                }
            }
        });
        // Loading history here starts the chain that ends in polling, so polling does not begin
        // until history loading has finished.
        getLastMessage();
    }

    /**
     * Next history page to request. After history loading it is one more than the number of
     * non-empty pages, so it stays 1 only when there was no history, or after a close resets it.
     */
    private int pageNo = 1;

    private void getLastMessage() {
        // maxId 0 requests plain pages. Each OK page is appended, pageNo advances and the method
        // calls itself. With two pages of history it fetches pages 1, 2 and 3, and stops when page
        // 3 returns NODATA, leaving pageNo at 3.
        CollectionHelper.getInstance().getShopReportDao().messageList(0, pageNo, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case CallBackHandler.OK: {
                        ReportMessageListResp resp = (ReportMessageListResp) msg.obj;
                        mReportAdapter.addData(resp.result);
                        pageNo++;
                        getLastMessage();

                    }
                    break;
                    case CallBackHandler.NODATA: {
                        // The close label appears only when history exists, so an empty
                        // conversation shows nothing to close.
                        if (mReportAdapter.getItemCount() > 0) {
                            mBtnRight.setText("关闭");
                            mListView.scrollToPosition(0);
                        }
                        // History is complete, so polling starts here with an immediate first run.
                        mHandler.post(mRunnable);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Built on the first close click and reused for later clicks.
     */
    private CustomDialog dialog;

    private TextView emptyView;

    /**
     * 关闭反馈
     *
     * @param view
     */
    @OnClick(R.id.header_right)
    void close(View view) {
        if (dialog == null) {
            dialog = new CustomDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("您确定要关闭这次用户反馈吗")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeReport();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        dialog.show();
    }


    private void closeReport() {
        // With no messages, or only the local greeting (no report order id), there is nothing to
        // close. The report order id is taken from the newest message.
        if (mReportMessages.isEmpty() || mReportMessages.get(0).getReportOrderId() == null) {
            return;
        }
        CollectionHelper.getInstance().getShopReportDao().closeReport(mReportMessages.get(0).getReportOrderId(), new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case CallBackHandler.OK: {
                        // After a successful close the list is emptied, the header label blanked
                        // and pageNo reset to 1. The next poll that returns NODATA therefore shows
                        // the greeting again.
                        mReportMessages.clear();
                        pageNo = 1;
                        mReportAdapter.setNewData(mReportMessages);
                        mBtnRight.setText("");
                        closeImplicit(mMessage);
                    }
                    break;
                }

            }
        });
    }

    @OnClick(R.id.header_Left)
    void back(View view) {
        finish();
    }

    /**
     * Used only for the first post of mRunnable. The runnable reschedules itself through handler,
     * which is also the handler cleared in onDestroy.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With an empty list maxId stays 0, the same value history loading starts from.
            long maxId = 0;
            if (mReportMessages.size() > 0) {
                maxId = mReportMessages.get(0).id;
            }
            getMessageList(maxId);
            // Reschedules itself 1000 * 15 = 15000 ms later, so polling continues until the
            // callback is removed in onDestroy.
            handler.postDelayed(mRunnable, 1000 * 15);
        }
    };

    /**
     * 获取消息
     *
     * @param maxId
     */
    private void getMessageList(long maxId) {
        // Always asks for page 1 of messages relative to maxId.
        CollectionHelper.getInstance().getShopReportDao().messageList(maxId, 1, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case CallBackHandler.OK: {
                        ReportMessageListResp resp = (ReportMessageListResp) msg.obj;
                        // New messages are inserted ahead of the existing ones to keep
                        // newest-first order. setNewData then refreshes from the whole list. A send
                        // and a poll may both bring a message: only those newer than the list's are taken.
                        long newest = mReportMessages.size() > 0 ? mReportMessages.get(0).id : 0;
                        // Walking the response backwards while inserting at 0 keeps the response's
                        // own order at the front. Example: the newest held id is 6 and the
                        // response ids are [9, 8, 6]. Id 6 is skipped, 8 goes to index 0, then 9
                        // goes ahead of it, giving [9, 8, ...older].
                        for (int i = resp.result.size() - 1; i >= 0; i--) {
                            if (resp.result.get(i).id > newest) mReportMessages.add(0, resp.result.get(i));
                        }
                        mReportAdapter.setNewData(mReportMessages);

                        if (mReportAdapter.getItemCount() > 0) {
                            mBtnRight.setText("关闭");
                            mListView.scrollToPosition(0);
                        }
                    }
                    break;
                    case CallBackHandler.NODATA: {
                        // The greeting is only added locally, when no history was found (pageNo
                        // still 1) and the list is empty. It carries no report order id, which is
                        // why closeReport ignores it. Once it is added the list is non-empty, so
                        // later empty polls do not repeat it.
                        if (pageNo == 1 && mReportMessages.size() == 0) {
                            ReportMessage reportMessage = new ReportMessage();
                            reportMessage.setIsFromUser(0);
                            reportMessage.setStanza("亲爱的用户，如果您需要帮助,请在这里给我留言。小宝会在工作时间第一时间回复您。谢谢！");
                            reportMessage.setMsgType(1);
                            reportMessage.setCreateTime(DateUtil.now_yyyy_MM_dd_HH_mm_ss());
                            mReportMessages.add(reportMessage);
                            mReportAdapter.setNewData(mReportMessages);
                        }
                    }
                    break;
                }

            }
        });
    }

    @OnClick(R.id.btn_send_message)
    void sendMessage(View view) {
        // Only null or zero-length text is rejected; whitespace-only text is still sent.
        if (TextUtils.isEmpty(mMessage.getText().toString())) {
            SCToastUtil.showToast(context, "反馈内容不能为空");
        } else {
            startProgress(this);
            // Text messages go with an empty image URL; sendImage uses the reverse pairing.
            CollectionHelper.getInstance().getShopReportDao().sendMessage(mMessage.getText().toString(), "", new CallBackHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The progress dialog is dismissed for every result, not only OK.
                    cancleProgress();

                    switch (msg.what) {
                        case CallBackHandler.OK: {
                            long maxId = 0;
                            if (mReportMessages.size() > 0) {
                                maxId = mReportMessages.get(0).id;
                            }
                            // Fetching right after the send shows the sent message without waiting
                            // for the next poll. The id filter in getMessageList stops a later
                            // poll from adding it a second time.
                            getMessageList(maxId);
                            // The input is cleared only on success, so text from a failed send
                            // stays in the box. Clearing it also swaps the buttons back through
                            // the text watcher.
                            mMessage.setText("");
                        }
                        break;
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_send_image)
    void selectImage(View view) {
        TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
        // Limits the picker to one image per send.
        builder.setMaxSize(1);
        new TakePhotoPopWindow(this, view, getTakePhoto(), builder.create());
    }

    /**
     * Written by takeSuccess and read by mUpdateResults, so the upload sends the most recently
     * picked image.
     */
    private File file = null;

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A null result is ignored and no message is shown.
        if (result != null) {
            file = new File(result.getImage().getOriginalPath());
            uploadImage();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        SCToastUtil.showToast(this, "图片获取失败");
    }

    private Handler uploadHandler = new Handler();

    private void uploadImage() {
        // The thread only posts mUpdateResults to uploadHandler, which is created along with the
        // activity on the main thread. The upload call and progress dialog therefore start on the
        // main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                uploadHandler.post(mUpdateResults);
            }
        }).start();
    }

    private Runnable mUpdateResults = new Runnable() {

        @Override
        public void run() {
            startProgress(ReportActivity.this);
            UpLoadImage.upload(ReportActivity.this, file, file.getName(), new UpLoadImage.Back() {
                @Override
                public void back(String url) {
                    cancleProgress();
                    // The upload callback signals failure with an empty string; any other URL is
                    // sent as an image message.
                    if (!url.equals("")) {
                        sendImage(url);
                    } else {
                        SCToastUtil.showToast(context, "图片上传失败");
                    }
                }
            });
        }
    };

    private void sendImage(String imageUrl) {
        startProgress(this);
        // Image messages carry empty text and the uploaded URL. On success the list is refreshed
        // in the same way as after a text send.
        CollectionHelper.getInstance().getShopReportDao().sendMessage("", imageUrl, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                cancleProgress();

                switch (msg.what) {
                    case CallBackHandler.OK: {
                        long maxId = 0;
                        if (mReportMessages.size() > 0) {
                            maxId = mReportMessages.get(0).id;
                        }
                        getMessageList(maxId);
                    }
                    break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending polls queued on handler, which is where mRunnable reschedules itself.
        handler.removeCallbacks(mRunnable);
    }

}
