/*
 * Drives the message features end to end under Robolectric: the unread badge and message list, the
 * feedback chat, push notices and the WeChat entry screen. It relies on ShopTest helpers (start,
 * click, type, waitFor, settle, nextStarted, lastToast) and acts the way a user would. The tests
 * click views, call list listeners directly, hand results back to callers with receiveResult, and
 * idle the main looper so that timers fire. Several tests run two instances of one screen side by
 * side, so that a change made in one shows up in the other on reload or poll. The helpers at the
 * end build rows through the adapters, so off-screen rows can be checked too.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AboutActivity;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.GoMsgActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.ReportActivity;
import com.pelvano.raidersapp.activity.WinOrderDetailsActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Messages, the feedback chat, push notices, the WeChat entry. */
public class MessageTest extends ShopTest {

    @Test
    public void messagesFromHomeReadOpenReadAllDeleteAndTheBadgeFollows() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        TextView badge = home.findViewById(R.id.system_msg_num);
        // The badge appears only after an asynchronous load, so the test polls for it: the seeded
        // data has two unread messages.
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));

        click(home, R.id.system_message);
        Intent toMessages = nextStarted(home);
        GoMsgActivity messages = start(GoMsgActivity.class, toMessages);
        ListView list = messages.findViewById(R.id.msg_list);
        waitFor("the messages", () -> rows(list) == 3);
        assertEquals("新的获奖订单", rowText(list, 0, R.id.msg_title));
        assertEquals("05-03 20:10", rowText(list, 0, R.id.msg_time));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.red_circle).getVisibility());

        // Position 1 is the first message because the pull-to-refresh header takes position 0;
        // row() applies the same offset, which is why row 0's red dot is the one that goes out.
        list.performItemClick(null, 1, 1);
        Intent order = nextStarted(messages);
        assertEquals(WinOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(5, order.getLongExtra("recordId", 0));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.red_circle).getVisibility());
        settle();
        click(messages, R.id.header_back);
        // Going back sets result code 10. Passing that code to home's receiveResult makes home
        // reload its count, and 2 unread minus the one just opened leaves "1".
        assertEquals(10, shadowOf(messages).getResultCode());
        shadowOf(home).receiveResult(toMessages, 10, null);
        waitFor("one unread left", () -> "1".contentEquals(badge.getText()));

        click(home, R.id.system_message);
        toMessages = nextStarted(home);
        GoMsgActivity again = start(GoMsgActivity.class, toMessages);
        ListView list2 = again.findViewById(R.id.msg_list);
        waitFor("the messages", () -> rows(list2) == 3);
        assertEquals(View.GONE, row(list2, 0).findViewById(R.id.red_circle).getVisibility());
        click(again, R.id.layout_read_all);
        waitFor("all read", () -> "设置所有未读消息为已读".equals(lastToast()));
        assertEquals(View.GONE, row(list2, 1).findViewById(R.id.red_circle).getVisibility());

        // Position 3 is the third message after the header; confirming the popup removes it, so
        // the rows fall from 3 to 2.
        list2.getOnItemLongClickListener().onItemLongClick(list2, null, 3, 3);
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除消息？", ((TextView) ask.findViewById(R.id.dialog_msg)).getText().toString());
        assertTrue(ask.findViewById(R.id.sure).performClick());
        waitFor("the message deleted", () -> rows(list2) == 2);
        assertEquals("消息已删除", lastToast());

        click(again, R.id.header_back);
        // This time the screen's actual result code is passed back instead of a literal. After
        // read-all and the delete there is nothing unread, so the badge hides.
        shadowOf(home).receiveResult(toMessages, shadowOf(again).getResultCode(), null);
        waitFor("the badge gone", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void messageListPullsToRefreshAndPagesUntilNone() {
        loggedInShop();
        GoMsgActivity messages = start(GoMsgActivity.class);
        ListView list = messages.findViewById(R.id.msg_list);
        waitFor("the messages", () -> rows(list) == 3);

        // the end of the list asks for page 2: none, the rows stay
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible 0, 4 visible, 4 total (three rows plus the header) puts the last item on
        // screen. The idle state that follows is what triggers the page-2 request.
        scroll.onScroll(list, 0, 4, 4);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(3, rows(list));

        // another screen deletes a message; pulling the list down loads it anew
        GoMsgActivity other = start(GoMsgActivity.class);
        ListView otherList = other.findViewById(R.id.msg_list);
        waitFor("the messages", () -> rows(otherList) == 3);
        otherList.getOnItemLongClickListener().onItemLongClick(otherList, null, 3, 3);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        waitFor("the message deleted", () -> rows(otherList) == 2);

        // All three events share down time t and drag 290 px downward from the top. That is the
        // pull gesture that refreshes the list.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 300, 0));
        // The reload must reflect the delete made by the other screen, leaving two messages.
        waitFor("the list reloaded", () -> rows(list) == 2);
        assertEquals("新的获奖订单", rowText(list, 0, R.id.msg_title));
        assertEquals("商品审核未通过", rowText(list, 1, R.id.msg_title));
    }

    @Test
    public void feedbackChatGreetsSendsTextAndPicturePollsLoadsPagesAndCloses() throws IOException {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        waitFor("the shop's name", () -> ((TextView) home.findViewById(R.id.home_shop_name)).getText().length() > 0);
        click(home, R.id.system_setting);
        AboutActivity about = start(AboutActivity.class, nextStarted(home));
        click(about, R.id.about_report);
        ReportActivity chat = start(ReportActivity.class, nextStarted(about));
        RecyclerView list = chat.findViewById(R.id.list_message);
        // With no conversation, the chat shows a single greeting row.
        waitFor("the greeting", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0), R.id.tv_message).startsWith("亲爱的用户"));

        // closing while only the greeting shows has nothing to close
        click(chat, R.id.header_right);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick());
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Each send adds one row, so after message i the count is i + 1 (greeting plus i
        // messages). Newest rows come first, which puts "留言10" at position 0 after the loop.
        for (int i = 1; i <= 10; i++) {
            type(chat, R.id.et_message, "留言" + i);
            assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send_message).getVisibility());
            click(chat, R.id.btn_send_message);
            int n = i + 1;
            waitFor("message " + i + " shown", () -> list.getAdapter().getItemCount() == n);
        }
        assertEquals("留言10", text(row(list, 0), R.id.tv_message));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send_image).getVisibility());
        assertEquals("关闭", text(chat, R.id.header_right));

        // 4096 zero bytes are enough here because Robolectric's bitmap decoding accepts invalid
        // image data by default. The picture then counts as row 12: greeting, ten texts, one
        // picture.
        File picture = new File(chat.getCacheDir(), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[4096]);
        }
        sendPicture(chat, picture);
        waitFor("the picture shown", () -> list.getAdapter().getItemCount() == 12);
        // A picture row shows the image view and hides the text view.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_message).getVisibility());

        // a large file that is no picture is not sent
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[400 * 1024]);
        }
        sendPicture(chat, picture);
        waitFor("the upload refused", () -> "图片上传失败".equals(lastToast()));
        settle();
        assertEquals(12, list.getAdapter().getItemCount());

        // a second screen loads the history page by page (10 a page), newest first
        ReportActivity other = start(ReportActivity.class);
        RecyclerView otherList = other.findViewById(R.id.list_message);
        waitFor("the history", () -> "关闭".equals(text(other, R.id.header_right)));
        assertEquals(11, otherList.getAdapter().getItemCount());
        assertEquals("留言1", text(row(otherList, 10), R.id.tv_message));

        // what one screen sends, the other gets at its next poll (every 15 s)
        type(other, R.id.et_message, "再问一下");
        click(other, R.id.btn_send_message);
        waitFor("the message sent", () -> otherList.getAdapter().getItemCount() == 12);
        // Advancing the clock 15 s lets the first screen's poll run, which brings in the other
        // screen's message as a 13th row at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the poll", () -> list.getAdapter().getItemCount() == 13);
        assertEquals("再问一下", text(row(list, 0), R.id.tv_message));

        // Once the chat is closed the header button's text empties. After one more poll interval
        // the list is back to only the greeting.
        click(chat, R.id.header_right);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick());
        waitFor("the chat closed", () -> "".equals(text(chat, R.id.header_right)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the greeting again", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0), R.id.tv_message).startsWith("亲爱的用户"));
    }

    @Test
    public void aChatRowBoundAgainKeepsItsOwnPicture() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        waitFor("the shop's name", () -> ((TextView) home.findViewById(R.id.home_shop_name)).getText().length() > 0);
        // Builds the history straight through the DAO as four texts, a picture, four texts and
        // another picture. Newest first, that puts the last picture at position 0 and the earlier
        // one at position 5.
        for (int i = 1; i <= 4; i++) send("留言" + i, "");
        send("", GlobalConfig.SERVER_URL + "img/chat_earlier.png");
        for (int i = 5; i <= 8; i++) send("留言" + i, "");
        send("", GlobalConfig.SERVER_URL + "img/chat_last.png");
        ReportActivity chat = start(ReportActivity.class);
        RecyclerView list = chat.findViewById(R.id.list_message);
        waitFor("the history", () -> "关闭".equals(text(chat, R.id.header_right)));
        assertNull("the earlier picture is out of sight", list.findViewHolderForAdapterPosition(5));
        ImageView last = row(list, 0).findViewById(R.id.image);
        waitFor("the last picture", () -> last.getDrawable() != null);

        // a row that starts loading the earlier picture is recycled for the last one, which is at hand
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binding position 5 starts the earlier picture's load; rebinding the same holder to
        // position 0 before that load ends mimics recycling. The row must take the last picture's
        // already-loaded bitmap, and after settle() the drawable must be unchanged, so the late
        // load may not overwrite it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(5));
        adapter.bindViewHolder(holder, 5);
        adapter.bindViewHolder(holder, 0);
        ImageView image = holder.itemView.findViewById(R.id.image);
        assertSame(((BitmapDrawable) last.getDrawable()).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        Drawable shown = image.getDrawable();
        settle();
        assertSame(shown, image.getDrawable());
    }

    @Test
    public void pushClientIdGoesWithTheLoginAndAMessageBecomesANoticeThatOpensItsScreen() throws Exception {
        String name = newName();
        register(name, "123456");
        // Action 10002 carries the push client id. After login the server must hold that id for
        // this shop.
        app.sendBroadcast(getui().putExtra("action", 10002).putExtra("clientid", "cid-" + name));
        shadowOf(Looper.getMainLooper()).idle();
        login(name, "123456");
        assertEquals("cid-" + name, ShopServer.channelId(name));

        start(HomeActivity.class);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The payload targets the logged-in user and names GoMsgActivity as the screen to open.
        String mine = "{\"title\":\"云购消息\",\"description\":\"您有新的获奖订单\",\"custom_content\":{\"userId\":"
                + BaseActivity.userId + ",\"Activity\":{\"name\":\"GoMsgActivity\"}}}";
        PushManager.deliver(app, "task1", "msg1", mine.getBytes("UTF-8"));
        List<Notification> shown = shadowOf(notices).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("云购消息", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The content intent holds two intents, HomeActivity then GoMsgActivity, so the message
        // screen opens with home beneath it.
        List<Intent> opens = Arrays.asList(shadowOf(shown.get(0).contentIntent).getSavedIntents());
        assertEquals(HomeActivity.class.getName(), opens.get(0).getComponent().getClassName());
        assertEquals(GoMsgActivity.class.getName(), opens.get(1).getComponent().getClassName());

        // a notice for another shop keeper is not shown
        PushManager.deliver(app, "task2", "msg2", mine.replace("\"userId\":" + BaseActivity.userId, "\"userId\":1").getBytes("UTF-8"));
        assertEquals(1, shadowOf(notices).getAllNotifications().size());

        // the receiver's notice with a web address opens it
        app.sendBroadcast(getui().putExtra("action", 10001).putExtra("taskid", "task3").putExtra("messageid", "msg3")
                .putExtra("payload", "{\"title\":\"活动\",\"open_type\":1,\"url\":\"http://127.0.0.1/h5/a.html\"}".getBytes("UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notice = null;
        // Several notices may exist by now, so the one titled "活动" is picked out; if more than one
        // matches, the last wins.
        for (Notification n : shadowOf(notices).getAllNotifications()) {
            if ("活动".equals(n.extras.getString(Notification.EXTRA_TITLE))) notice = n;
        }
        assertNotNull(notice);
        Intent web = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/h5/a.html"), web.getData());
    }

    @Test
    public void wechatEntryStartsUnderBothNamesAndFinishes() throws PackageManager.NameNotFoundException {
        // The entry screen finishes as soon as it starts, both under its own class and through the
        // alias.
        assertTrue(start(WXEntryActivity.class).isFinishing());
        ComponentName alias = new ComponentName(app, "com.lorrivo.shop.wxapi.WXEntryActivity");
        // The alias sits under the other package name, and its targetActivity must resolve to the
        // real class.
        ActivityInfo info = app.getPackageManager().getActivityInfo(alias, 0);
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
        assertTrue(start(WXEntryActivity.class, new Intent().setComponent(alias)).isFinishing());
    }

    /** The broadcast the push SDK sends to the app's receiver. */
    private Intent getui() {
        // The action is the fixed prefix plus the package name. setPackage limits delivery to this
        // app's own receivers.
        return new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
    }

    /** Picks this file for the chat, as a user does through 相册. */
    private static void sendPicture(ReportActivity chat, File picture) {
        // The photo item must launch an ACTION_GET_CONTENT pick; the test answers it with
        // RESULT_OK and a file URI, as a gallery would.
        click(chat, R.id.btn_send_image);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.item_popupwindows_photo).performClick());
        Intent pick = nextStarted(chat);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Sends a chat message as the app does, without a screen. */
    private static void send(String text, String picture) {
        // The holder lets the callback hand msg.what to the waitFor lambda, which can only capture
        // effectively final variables; null means no reply yet.
        AtomicReference<Integer> sent = new AtomicReference<>();
        CollectionHelper.getInstance().getShopReportDao().sendMessage(text, picture, new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                sent.set(msg.what);
            }
        });
        waitFor("the message sent", () -> sent.get() != null);
        assertEquals(CallBackHandler.OK, (int) sent.get());
    }

    /** Rows of a list with the pull-to-refresh header row. */
    private static int rows(ListView list) {
        // The adapter count includes the pull-to-refresh header views, so they are subtracted. For
        // example, 4 items with 1 header gives 3 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static View row(ListView list, int row) {
        // The header count is added so that row 0 is the first message. Passing a null convertView
        // makes a fresh view from the current data.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    private static String rowText(ListView list, int row, int id) {
        return text(row(list, row), id);
    }

    /** The chat row as the list draws it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound outside the RecyclerView's layout. That way a position
        // can be read even when it is not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
