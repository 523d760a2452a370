/*
 * Exercises the winners'-order screens: the tabbed lists with counts in their titles, search,
 * order details and shipping. Tests reach GoOrderActivity from the home grid or start it directly,
 * then wait for each tab's fragment list to appear before reading its rows. Details, search,
 * shipping and barcode scanning are separate activities. Each one's result is handed back to its
 * caller with receiveResult, and the caller then reloads. The shipping tests change server data,
 * so later checks on tab titles, list sizes and details confirm the change reached every screen.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.CaptureActivity;
import com.pelvano.raidersapp.activity.ExpressageActivity;
import com.pelvano.raidersapp.activity.GoOrderActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.SearchActivity;
import com.pelvano.raidersapp.activity.WebActivity;
import com.pelvano.raidersapp.activity.WinOrderDetailsActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.model.HomeFunItem;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Winners' orders: the tabs and their lists, search, the order's details, shipping. */
public class OrderTest extends ShopTest {

    @Test
    public void ordersFromTheHomeGridShowTabCountsAndEachTabsListPageByPage() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        GridView grid = home.findViewById(R.id.home_function_grid);
        // Finds the grid entry whose imageName is "我的订单" and clicks it. The loop relies on exactly
        // one matching entry.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("我的订单".equals(((HomeFunItem) grid.getItemAtPosition(i)).imageName)) grid.performItemClick(null, i, i);
        }
        GoOrderActivity orders = start(GoOrderActivity.class, nextStarted(home));
        TabLayout tabs = orders.findViewById(R.id.recycler_tab_layout);
        // Counts reach the tab titles only after loading, so the test waits on tab 2's title
        // before reading all five.
        waitFor("the counts in the tabs", () -> "待发货(2)".equals(String.valueOf(tabs.getTabAt(2).getText())));
        assertEquals(Arrays.asList("全部", "无地址(1)", "待发货(2)", "待收货(1)", "完成"),
                Arrays.asList(tab(tabs, 0), tab(tabs, 1), tab(tabs, 2), tab(tabs, 3), tab(tabs, 4)));

        ListView all = list(orders, 0);
        waitFor("all orders", () -> all.getAdapter().getCount() == 6);
        // This file's rowText uses adapter positions directly, with no header offset. Newest
        // orders come first, so order 6 is row 0.
        assertEquals("订单号：GO2024051500006", rowText(all, 0, R.id.order_number));
        assertEquals("等待用户填写收货地址", rowText(all, 0, R.id.order_status));
        assertEquals("（3期）保温杯", rowText(all, 1, R.id.goods_name));
        assertEquals("已晒单", rowText(all, 5, R.id.order_status));

        // the end of the list asks for page 2: -1 ends the paging, keeps the rows and shows no empty view
        AbsListView.OnScrollListener scroll = shadowOf(all).getOnScrollListener();
        // First visible 0 with all six items visible makes the last row visible; going idle then
        // requests page 2. The reply ends paging, and the rows must neither change nor give way to
        // the empty view.
        scroll.onScroll(all, 0, 6, 6);
        scroll.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(6, all.getAdapter().getCount());
        assertEquals(View.GONE, emptyView(all).getVisibility());

        // Lets the pending loads finish before switching tabs, so the switch doesn't race them.
        settle();
        tabs.getTabAt(2).select();
        ListView toSend = list(orders, 2);
        waitFor("the orders to send", () -> toSend.getAdapter().getCount() == 2);
        assertEquals("待发货", rowText(toSend, 0, R.id.order_status));
        assertEquals("订单号：GO2024042500004", rowText(toSend, 1, R.id.order_number));

        // Row 1 of the to-send tab is order GO2024042500004, and its details intent carries
        // recordId 4.
        toSend.performItemClick(null, 1, 1);
        Intent details = nextStarted(orders);
        assertEquals(WinOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getLongExtra("recordId", 0));
    }

    @Test
    public void searchByOrderNumberOrByIssueAndOpenARow() {
        loggedInShop();
        GoOrderActivity orders = start(GoOrderActivity.class);
        click(orders, R.id.layout_right);
        SearchActivity search = start(SearchActivity.class, nextStarted(orders));
        ListView list = search.findViewById(R.id.list_search);

        // The default search type is by order number, so an exact number yields one row.
        type(search, R.id.et_search_word, "GO2024042500004");
        click(search, R.id.layout_right);
        waitFor("the order found by its number", () -> list.getAdapter().getCount() == 1);
        assertEquals("（2期）充电宝", rowText(list, 0, R.id.goods_name));

        click(search, R.id.tv_search_type);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking the issue-number type from the popup changes the label before the next search.
        assertTrue(types.getContentView().findViewById(R.id.type_qishu).performClick());
        assertEquals("期  号", ((TextView) search.findViewById(R.id.tv_search_type)).getText().toString());
        type(search, R.id.et_search_word, "1");
        click(search, R.id.layout_right);
        waitFor("the orders of issue 1", () -> list.getAdapter().getCount() == 2);
        assertEquals("订单号：GO2024041000003", rowText(list, 0, R.id.order_number));
        assertEquals("订单号：GO2024031000001", rowText(list, 1, R.id.order_number));

        // Row 1 of the issue-1 results is GO2024031000001, so the details open with recordId 1.
        list.performItemClick(null, 1, 1);
        Intent details = nextStarted(search);
        assertEquals(WinOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getLongExtra("recordId", 0));

        // An issue with no orders must clear the earlier results, leaving an empty list.
        type(search, R.id.et_search_word, "99");
        click(search, R.id.layout_right);
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void orderDetailsShowTheWinnerCallTrackDelayAndRemind() {
        loggedInShop();
        // Record 5 is an order awaiting shipment with an address, so its button reads "确认发货".
        // Tapping the phone number opens the dialer with a tel: URI.
        WinOrderDetailsActivity toSend = details(5);
        waitFor("the order's details", () -> "李娜".equals(text(toSend, R.id.user_name)));
        assertEquals("13900000003", text(toSend, R.id.user_phone));
        assertEquals("上海市浦东新区世纪大道100号", text(toSend, R.id.user_addr));
        assertEquals("（3期）保温杯", text(toSend, R.id.goods_name));
        assertEquals("获奖者：李娜", text(toSend, R.id.tv_desc));
        assertEquals("客户备注：请尽快发货", text(toSend, R.id.remark));
        assertEquals(View.VISIBLE, toSend.findViewById(R.id.layout_card).getVisibility());
        assertEquals("待发货", text(toSend, R.id.order_status));
        assertEquals("确认发货", text(toSend, R.id.send));
        click(toSend, R.id.user_phone);
        Intent call = nextStarted(toSend);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:13900000003"), call.getData());

        // Record 3 is shipped and delayed. Its tracking button opens WebActivity, whose URL ends
        // with the courier code and the tracking number as query parameters.
        WinOrderDetailsActivity sent = details(3);
        waitFor("the delayed label", () -> sent.findViewById(R.id.delay_status).getVisibility() == View.VISIBLE);
        assertEquals("待确认收货", text(sent, R.id.order_status));
        assertEquals("顺丰速运", text(sent, R.id.delivery_name));
        assertEquals("SF1000000001", text(sent, R.id.delivery_num));
        click(sent, R.id.order_check);
        Intent track = nextStarted(sent);
        assertEquals(WebActivity.class.getName(), track.getComponent().getClassName());
        assertTrue(track.getStringExtra("webUrl").endsWith("?type=shunfeng&postid=SF1000000001"));

        WinOrderDetailsActivity done = details(2);
        waitFor("a finished order", () -> "订单完成".equals(text(done, R.id.order_status)));
        // settle() lets any late update finish, so the hidden delay label is checked in its final
        // state.
        settle();
        assertEquals(View.GONE, done.findViewById(R.id.delay_status).getVisibility());
        assertEquals("全额购买", text(done, R.id.tv_order_type));

        // Record 99 doesn't exist: after the refusal toast, tapping the phone field starts nothing
        // because no number was loaded.
        WinOrderDetailsActivity missing = details(99);
        waitFor("the load refused", () -> "记录不存在".equals(lastToast()));
        click(missing, R.id.user_phone);
        assertEquals(null, shadowOf(missing).getNextStartedActivity());

        // Record 6 has no address, so the button turns into a reminder that stays on this screen
        // after it is sent.
        WinOrderDetailsActivity noAddress = details(6);
        waitFor("an order without address", () -> "提醒用户填写发货信息".equals(text(noAddress, R.id.send)));
        click(noAddress, R.id.send);
        waitFor("the reminder sent", () -> "提醒信息已发送，请等待用户填写信息".equals(lastToast()));
        assertFalse(noAddress.isFinishing());
    }

    @Test
    public void shipWithAScannedNumberThenTheOrdersReload() throws WriterException {
        loggedInShop();
        GoOrderActivity orders = start(GoOrderActivity.class);
        TabLayout tabs = orders.findViewById(R.id.recycler_tab_layout);
        waitFor("the counts", () -> "待发货(2)".equals(tab(tabs, 2)));
        settle();
        tabs.getTabAt(2).select();
        ListView toSend = list(orders, 2);
        waitFor("the orders to send", () -> toSend.getAdapter().getCount() == 2);
        ListView sent = list(orders, 3);
        waitFor("the orders sent", () -> sent.getAdapter().getCount() == 1);

        toSend.performItemClick(null, 0, 0);
        Intent toDetails = nextStarted(orders);
        WinOrderDetailsActivity details = start(WinOrderDetailsActivity.class, toDetails);
        waitFor("the ship button", () -> "确认发货".equals(text(details, R.id.send)));
        click(details, R.id.send);
        Intent toShip = nextStarted(details);
        ExpressageActivity ship = start(ExpressageActivity.class, toShip);
        Spinner couriers = ship.findViewById(R.id.spinner_express);
        waitFor("the couriers", () -> couriers.getAdapter() != null && couriers.getAdapter().getCount() == 4);

        // An empty tracking number is refused with a toast, and the screen stays open.
        click(ship, R.id.complete);
        assertEquals("请输入快递单号 ！", lastToast());
        assertFalse(ship.isFinishing());

        click(ship, R.id.express_code);
        Intent toScan = nextStarted(ship);
        CaptureActivity scan = start(CaptureActivity.class, toScan);
        // An all-zero frame of 320 × 120 × 3 / 2 = 57600 bytes holds no barcode, so scanning goes
        // on.
        scan.handleFrame(new byte[320 * 120 * 3 / 2], 320, 120);
        assertFalse("a frame without a code is skipped", scan.isFinishing());
        // The 640 × 120 barcode frame decodes, and the scanner finishes with the number as its
        // result. Feeding that result to the ship screen fills the tracking field.
        scan.handleFrame(barcodeFrame("YT9000000005", 640, 120), 640, 120);
        assertTrue(scan.isFinishing());
        shadowOf(ship).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("YT9000000005", text(ship, R.id.edit_logistics));

        // Courier index 1 is the one the shipped order later shows; the carrier typed in
        // other-carrier mode is dropped once express mode is chosen again.
        couriers.setSelection(1);
        settle();
        click(ship, R.id.send_by_other_relative);
        type(ship, R.id.edit_express, "德邦物流");
        String server = GlobalConfig.SERVER_URL;
        // Port 1 on the loopback address has nothing listening, so the submit fails. The test
        // waits for the progress dialog to close. The finally block restores the real address for
        // the rest of this test and for later tests.
        GlobalConfig.SERVER_URL = "http://127.0.0.1:1/";
        try {
            click(ship, R.id.complete);
            waitFor("the send failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            GlobalConfig.SERVER_URL = server;
        }
        click(ship, R.id.send_by_express_relative);
        click(ship, R.id.complete);
        waitFor("the shipment", ship::isFinishing);
        assertEquals("发货成功 !", lastToast());
        // The chain of results runs from ship to details, which finishes, and then to orders,
        // which reloads its counts and lists.
        shadowOf(details).receiveResult(toShip, shadowOf(ship).getResultCode(), null);
        assertTrue(details.isFinishing());
        shadowOf(orders).receiveResult(toDetails, shadowOf(details).getResultCode(), null);

        // One order moves from to-send to to-receive: to-send goes from 2 to 1 and to-receive from
        // 1 to 2. The pager stays on tab 2.
        waitFor("the new counts", () -> "待发货(1)".equals(tab(tabs, 2)) && "待收货(2)".equals(tab(tabs, 3)));
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.container)).getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        waitFor("the lists reloaded", () -> toSend.getAdapter().getCount() == 1 && sent.getAdapter().getCount() == 2);
        settle();
        assertEquals(1, toSend.getAdapter().getCount());
        assertEquals("订单号：GO2024042500004", rowText(toSend, 0, R.id.order_number));
        assertEquals(2, sent.getAdapter().getCount());

        WinOrderDetailsActivity shipped = details(5);
        waitFor("the shipped order", () -> "待确认收货".equals(text(shipped, R.id.order_status)));
        assertEquals("圆通速递", text(shipped, R.id.delivery_name));
        assertEquals("YT9000000005", text(shipped, R.id.delivery_num));
    }

    @Test
    public void shipByAnotherCarrierWantsItsNameAndTheLastShipmentEmptiesTheTab() {
        loggedInShop();
        GoOrderActivity orders = start(GoOrderActivity.class);
        TabLayout tabs = orders.findViewById(R.id.recycler_tab_layout);
        waitFor("the counts", () -> "待发货(2)".equals(tab(tabs, 2)));
        settle();
        tabs.getTabAt(2).select();
        ListView toSend = list(orders, 2);
        waitFor("the orders to send", () -> toSend.getAdapter().getCount() == 2);

        // Each pass ships row 0 of the to-send tab: first record 5 with DB0005, then record 4 with
        // DB0004. Other-carrier mode refuses to submit without a carrier name.
        for (String number : new String[] {"DB0005", "DB0004"}) {
            toSend.performItemClick(null, 0, 0);
            Intent toDetails = nextStarted(orders);
            WinOrderDetailsActivity details = start(WinOrderDetailsActivity.class, toDetails);
            waitFor("the ship button", () -> "确认发货".equals(text(details, R.id.send)));
            click(details, R.id.send);
            Intent toShip = nextStarted(details);
            ExpressageActivity ship = start(ExpressageActivity.class, toShip);
            click(ship, R.id.send_by_other_relative);
            type(ship, R.id.edit_logistics, number);
            click(ship, R.id.complete);
            assertEquals("请输入快递公司！", lastToast());
            type(ship, R.id.edit_express, "德邦物流");
            click(ship, R.id.complete);
            waitFor("the shipment", ship::isFinishing);
            shadowOf(details).receiveResult(toShip, shadowOf(ship).getResultCode(), null);
            shadowOf(orders).receiveResult(toDetails, shadowOf(details).getResultCode(), null);
            // The count of orders left to send is 1 after the first shipment and 0 after the
            // second.
            int left = number.equals("DB0005") ? 1 : 0;
            waitFor("the list reloaded", () -> toSend.getAdapter().getCount() == left);
            settle();
        }
        // With no orders left to send, the empty view shows, the tab title drops its count, and
        // to-receive rises to 3.
        assertEquals(View.VISIBLE, emptyView(toSend).getVisibility());
        waitFor("the count gone from the tab", () -> "待发货".equals(tab(tabs, 2)));
        assertEquals("待收货(3)", tab(tabs, 3));

        WinOrderDetailsActivity shipped = details(4);
        waitFor("the shipped order", () -> "德邦物流".equals(text(shipped, R.id.delivery_name)));
        assertEquals("DB0004", text(shipped, R.id.delivery_num));
    }

    private static WinOrderDetailsActivity details(long recordId) {
        // Starts the details screen straight from a recordId, without going through a list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinOrderDetailsActivity.class);
        return start(WinOrderDetailsActivity.class, intent.putExtra("recordId", recordId));
    }

    /** A camera preview frame (luminance plane, then chroma) showing a Code 128 barcode of the text. */
    private static byte[] barcodeFrame(String text, int width, int height) throws WriterException {
        // Lays the barcode out in the luminance plane: black (0) for bars, white (255) for gaps.
        // Every chroma byte is 128, which means no colour. For 640 × 120 the frame is 76800 +
        // 38400 = 115200 bytes.
        BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
        }
        return frame;
    }

    private static String tab(TabLayout tabs, int i) {
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    /** The list of the tab's OrderFragment, once shown (the fragment keeps it while the tab is off screen). */
    private static ListView list(GoOrderActivity orders, int tab) {
        // This is the tag FragmentPagerAdapter gives the fragment at each position in the
        // ViewPager with id R.id.container. The wait ends once that fragment exists and has
        // created its view.
        String tag = "android:switcher:" + R.id.container + ":" + tab;
        waitFor("tab " + tab + "'s list", () -> {
            Fragment f = orders.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return orders.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.msg_list);
    }

    /** The empty view beside the list in the fragment's layout. */
    private static View emptyView(ListView list) {
        // The empty view is a sibling two levels up from the list, not a child of the list itself.
        return ((View) list.getParent().getParent()).findViewById(R.id.layout_empty);
    }

    private static String rowText(ListView list, int row, int id) {
        // A null convertView makes the adapter build a fresh row from its current data.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
