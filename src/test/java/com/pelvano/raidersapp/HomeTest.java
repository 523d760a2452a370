/*
 * Robolectric tests for the home screen and the screens its controls open: the shop header,
 * balance, visitors, ads, unread badge, service reminder and banner timer, sharing and the QR
 * code, the function grid's targets, the statistics per month, the web pages and their link
 * handling, the promotion and rule screens, and the about screen. Each test logs a shop in first
 * and then waits on the home screen's asynchronous loads before acting. popup() reads the window
 * most recently shown in the application, buyService orders a plan and pays it from the wallet by
 * calling the two DAOs in turn, and pages counts a ViewPager's pages, giving 0 while no adapter is
 * set.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AboutActivity;
import com.pelvano.raidersapp.activity.CouponManagerActivity;
import com.pelvano.raidersapp.activity.GoOrderActivity;
import com.pelvano.raidersapp.activity.GoProductActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.PopularizeActivity;
import com.pelvano.raidersapp.activity.RaiderGoodsActivity;
import com.pelvano.raidersapp.activity.RecommendManagerActivity;
import com.pelvano.raidersapp.activity.RenewGoShopActivity;
import com.pelvano.raidersapp.activity.ReportActivity;
import com.pelvano.raidersapp.activity.RuleActivity;
import com.pelvano.raidersapp.activity.ShopManagerActivity;
import com.pelvano.raidersapp.activity.StatisticDetailsActivity;
import com.pelvano.raidersapp.activity.StatisticManagerActivity;
import com.pelvano.raidersapp.activity.WebActivity;
import com.pelvano.raidersapp.activity.WebManagerActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends ShopTest {

    static PopupWindow popup() {
        // Reads the application shadow's latest popup window; callers check for null and isShowing
        // before using it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeShowsTheShopItsBalanceTilesAdsServiceAndBadge() {
        String name = loggedInShop();
        // The user id saved in preferences is the key for reading the shop's row from the local
        // database below.
        long userId = PreferenceUtil.readLongValue(app, "userId");
        HomeActivity home = start(HomeActivity.class);
        waitFor("the shop's name", () -> name.equals(text(home, R.id.home_shop_name)));
        waitFor("the balance", () -> "500.00".equals(text(home, R.id.home_shop_price)));
        // The balance shown must also be the one saved locally, within 0.001.
        assertEquals(500.0, ShopUserDbManager.getInstance(app).getUserInfo(userId).money, 0.001);
        waitFor("today's visitors", () -> "23".equals(text(home, R.id.home_shop_visit)));
        // The ads count as loaded once the top pager has 2 pages and the bottom pager has 1.
        waitFor("the ads", () -> pages(home, R.id.home_viewpager) == 2 && pages(home, R.id.home_viewpager_bottom) == 1);
        waitFor("the unread badge", () -> home.findViewById(R.id.system_msg_num).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home, R.id.system_msg_num));
        settle();
        assertEquals("开通云购服务", text(home, R.id.open_remind));
        click(home, R.id.open_remind);
        Intent renew = nextStarted(home);
        assertEquals(RenewGoShopActivity.class.getName(), renew.getComponent().getClassName());
        // The service is bought directly through the DAOs instead of through the renew screen.
        // That screen's result, code 1, is then delivered so the home screen reloads and shows the
        // 30 days left.
        buyService(1);
        shadowOf(home).receiveResult(renew, 1, null);
        waitFor("the days left", () -> text(home, R.id.open_remind).startsWith("还有30天到期"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.continue_remind).getVisibility());
    }

    @Test
    public void theTopBannerStopsTurningOnceHomeIsClosed() {
        loggedInShop();
        // An ActivityController is used so the home screen can be taken through pause, stop and
        // destroy.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager top = controller.get().findViewById(R.id.home_viewpager);
        waitFor("the ads", () -> pages(controller.get(), R.id.home_viewpager) == 2);
        controller.pause().stop().destroy();
        // The page is read after destroy. Advancing the main looper 6 seconds must leave it
        // unchanged, so no banner timer is left running.
        int page = top.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, top.getCurrentItem());
    }

    @Test
    public void homeSharesTheShopShowsItsQrCodeAndEachCellOpensItsScreen() throws Exception {
        loggedInShop();
        long shopId = PreferenceUtil.readLongValue(app, "userId");
        HomeActivity home = start(HomeActivity.class);

        GridView grid = (GridView) home.findViewById(R.id.home_function_grid);
        waitFor("the shop's name", () -> text(home, R.id.home_shop_name).length() > 0);
        // Cell 2 opens a share popup, not a screen; share item 4 copies the shop link built from
        // the saved user id.
        grid.performItemClick(null, 2, 2);
        waitFor("the share window", () -> popup() != null && popup().isShowing());
        ((GridView) popup().getContentView().findViewById(R.id.share_grid)).performItemClick(null, 4, 4);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GlobalConfig.SERVER_URL + "go/" + shopId + ".html?sharetextId=11",
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The tap is repeated inside the condition until a window holding the QR image is showing.
        waitFor("the QR code window", () -> {
            click(home, R.id.home_shop_qr_code);
            return popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.qr_code_image) != null;
        });
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup().getContentView().findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        // The bitmap is decoded at its own size, so the check does not depend on a fixed width.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(GlobalConfig.SERVER_URL + "go/" + shopId + ".html", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        popup().dismiss();

        // Array index equals grid position. The null at 2 is the share cell, which is skipped
        // because it starts no activity.
        Class<?>[] opens = {ShopManagerActivity.class, GoProductActivity.class, null, PopularizeActivity.class,
                RaiderGoodsActivity.class, GoOrderActivity.class, WebActivity.class, WebManagerActivity.class, AboutActivity.class};
        for (int i = 0; i < opens.length; i++) {
            if (opens[i] == null) continue;
            grid.performItemClick(null, i, i);
            Intent next = nextStarted(home);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // The web cell must also pass the explanation page's address as "webUrl".
            if (opens[i] == WebActivity.class) {
                assertEquals(GlobalConfig.SERVER_URL + "h5/lorrivo_shop_explain.html", next.getStringExtra("webUrl"));
            }
        }
    }

    @Test
    public void statisticsTilesOpenPerDayListsForAChosenMonth() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        waitFor("today's visitors", () -> "23".equals(text(home, R.id.home_shop_visit)));
        click(home, R.id.home_shop_visit_relative);
        StatisticManagerActivity stats = start(StatisticManagerActivity.class, nextStarted(home));
        // Each pair is today's figure followed by the total.
        assertEquals("23/216", text(stats, R.id.visitor_today) + "/" + text(stats, R.id.visitor_total));
        assertEquals("4/38", text(stats, R.id.order_today) + "/" + text(stats, R.id.order_total));
        assertEquals("268.00/2579.00", text(stats, R.id.money_today) + "/" + text(stats, R.id.money_total));

        int[] tiles = {R.id.visitor_linear, R.id.order_linear, R.id.money_linear};
        String[] titles = {"访客数据列表", "订单数据列表", "金额数据列表"};
        // YearMonth.toString gives the yyyy-MM form that the header and the row dates are compared
        // with.
        YearMonth month = YearMonth.now(), last = month.minusMonths(1);
        StatisticDetailsActivity details = null;
        for (int i = 0; i < tiles.length; i++) {
            click(stats, tiles[i]);
            // shown is a separate variable so the wait's lambda captures a value that is never
            // reassigned, while details keeps the last screen, the money list.
            StatisticDetailsActivity shown = details = start(StatisticDetailsActivity.class, nextStarted(stats));
            assertEquals(titles[i], text(shown, R.id.header_title));
            assertEquals(month.toString(), text(shown, R.id.header_right));
            waitFor("this month's rows", () -> showsRowsOf(shown, month));
        }
        StatisticDetailsActivity money = details;
        // Tapping the month header opens a list, and item 1 picks the previous month.
        click(money, R.id.header_right);
        ((ListView) popup().getContentView().findViewById(R.id.string_list)).performItemClick(null, 1, 1);
        assertEquals(last.toString(), text(money, R.id.header_right));
        waitFor("last month's rows", () -> showsRowsOf(money, last));
    }

    /** The list shows one row a day of the month with statistics (the data file dates them in days before today). */
    private static boolean showsRowsOf(StatisticDetailsActivity details, YearMonth month) {
        // Counts the offsets that fall in the month. For example, on the 5th of a month, offsets 0
        // to 4 land in it and give 5 rows, while 5 and larger fall in earlier months.
        int days = 0;
        for (int daysAgo : new int[] {0, 1, 2, 3, 4, 5, 6, 10, 20, 30, 40}) {
            if (YearMonth.from(LocalDate.now().minusDays(daysAgo)).equals(month)) days++;
        }
        ListView rows = (ListView) details.findViewById(R.id.data_list);
        // Besides the count, row 0 must be dated in the chosen month, so a list still showing the
        // other month fails.
        return rows.getAdapter().getCount() == days && ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.left_text)).getText().toString().startsWith(month.toString());
    }

    @Test
    public void webPagesOpenFromHomeHandTelAndApkLinksToTheSystemAndCopyTheShopUrl() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        GridView grid = (GridView) home.findViewById(R.id.home_function_grid);
        grid.performItemClick(null, 6, 6);
        WebActivity web = start(WebActivity.class, nextStarted(home));
        assertEquals("云购服务说明", text(web, R.id.header_title));
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(GlobalConfig.SERVER_URL + "h5/lorrivo_shop_explain.html", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Returning true means the page does not load a tel: link itself; it starts ACTION_DIAL
        // with the same data instead.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4001234567"));
        Intent dial = nextStarted(web);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // An .apk link is handed to the system as ACTION_VIEW.
        client.shouldOverrideUrlLoading(view, GlobalConfig.SERVER_URL + "app/lorrivo_shop.apk");
        Intent apk = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(GlobalConfig.SERVER_URL + "app/lorrivo_shop.apk", apk.getDataString());
        // Any other page address loads inside the WebView, and no activity is started for it.
        client.shouldOverrideUrlLoading(view, GlobalConfig.SERVER_URL + "h5/lorrivo_shop_agreement.html");
        assertEquals(GlobalConfig.SERVER_URL + "h5/lorrivo_shop_agreement.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(null, shadowOf(web).getNextStartedActivity());

        grid.performItemClick(null, 7, 7);
        WebManagerActivity manager = start(WebManagerActivity.class, nextStarted(home));
        // Tapping the image copies GlobalConfig.SHOP_URL to the clipboard and toasts.
        click(manager, R.id.image);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GlobalConfig.SHOP_URL, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功.", lastToast());

        grid.performItemClick(null, 3, 3);
        PopularizeActivity popularize = start(PopularizeActivity.class, nextStarted(home));
        click(popularize, R.id.btn_open_coupon);
        assertEquals(CouponManagerActivity.class.getName(), nextStarted(popularize).getComponent().getClassName());
        click(popularize, R.id.btn_open_recommend);
        // The recommend button starts its screen with mode 1, and the optimization button starts
        // the same RecommendManagerActivity with mode 2.
        assertEquals(1, nextStarted(popularize).getIntExtra("mode", 0));
        click(popularize, R.id.btn_open_optimization);
        Intent optimization = nextStarted(popularize);
        assertEquals(RecommendManagerActivity.class.getName(), optimization.getComponent().getClassName());
        assertEquals(2, optimization.getIntExtra("mode", 0));
        RecommendManagerActivity recommend = start(RecommendManagerActivity.class, optimization);
        click(recommend, R.id.btn_see_rule);
        RuleActivity rule = start(RuleActivity.class, nextStarted(recommend));
        ImageView picture = (ImageView) rule.findViewById(R.id.imageView);
        // The rule screen's picture must come from icon_desc_recommend.
        assertEquals(R.drawable.icon_desc_recommend, shadowOf(picture.getDrawable()).getCreatedFromResId());
        click(rule, R.id.btn_back);
        assertTrue(rule.isFinishing());
    }

    @Test
    public void moreShowsTheAppLinksChecksTheVersionAndLeadsToFeedback() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        View root = home.getWindow().getDecorView(), setting = home.findViewById(R.id.system_setting);
        // The decor view is measured and laid out at exactly 480x800, so the settings button gets
        // a real size and position to check against the width.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        int[] at = new int[2];
        setting.getLocationInWindow(at);
        // The button must have a width and lie wholly within the 480-pixel window.
        assertTrue(setting.getWidth() > 0 && at[0] >= 0 && at[0] + setting.getWidth() <= 480);
        click(home, R.id.system_setting);
        assertEquals(AboutActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        ((GridView) home.findViewById(R.id.home_function_grid)).performItemClick(null, 8, 8);
        AboutActivity about = start(AboutActivity.class, nextStarted(home));
        LinearLayout links = (LinearLayout) about.findViewById(R.id.about_links);
        // The about screen's links load asynchronously, two of them. The second opens the
        // explanation page in WebActivity.
        waitFor("the app links", () -> links.getChildCount() == 2);
        assertEquals("用户协议", ((TextView) links.getChildAt(0).findViewById(R.id.about_item_name)).getText().toString());
        links.getChildAt(1).performClick();
        Intent page = nextStarted(about);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GlobalConfig.SERVER_URL + "h5/lorrivo_shop_explain.html", page.getStringExtra("webUrl"));
        assertEquals("V1.0", text(about, R.id.version_name));
        click(about, R.id.about_version);
        // The version check reports that no newer version exists.
        waitFor("the version check", () -> "当前已是最新版本".equals(lastToast()));
        click(about, R.id.about_report);
        assertEquals(ReportActivity.class.getName(), nextStarted(about).getComponent().getClassName());
    }

    /** Buys the go-shop service plan of this type id, paid from the wallet. */
    static void buyService(long typeId) {
        // applyGoShop creates a service order for the plan, whose TranOrder comes back in the
        // response's result.
        AtomicReference<TranOrder> order = new AtomicReference<>();
        CollectionHelper.getInstance().getShopGoDao().applyGoShop(typeId, new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Only an OK reply stores the order, so a failed request keeps the wait below from
                // being satisfied.
                if (msg.what == OK) order.set((TranOrder) ((TranOrderResponse) msg.obj).result);
            }
        });
        waitFor("the service order", () -> order.get() != null);
        AtomicReference<Integer> paid = new AtomicReference<>();
        // The order is paid from the wallet by its tranOrderId. Any reply code is stored so the
        // wait ends, and the assert then requires OK.
        CollectionHelper.getInstance().getTranDao().walletPayTran(order.get().tranOrderId, new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                paid.set(msg.what);
            }
        });
        waitFor("the wallet payment", () -> paid.get() != null);
        assertEquals(CallBackHandler.OK, (int) paid.get());
    }

    static int pages(Activity a, int id) {
        ViewPager p = (ViewPager) a.findViewById(id);
        // A pager without an adapter counts as 0 pages, so waits can poll before the ads arrive
        // without a null dereference.
        return p.getAdapter() == null ? 0 : p.getAdapter().getCount();
    }
}
