/*
 * Robolectric tests for the shop app's goods screens: the list's tabs and paging, select mode,
 * creating and editing goods with pictures, form checks, sharing and QR codes, changing a goods'
 * issue count, the draws on line, taking goods off the shelf and deleting them, and the album.
 * Most tests build a logged-in home screen with home() and open the goods list from the home grid
 * with goodsScreen(), then act on rows that row() binds from the list adapter. A screen that a tap
 * opens is reached by starting its activity with the Intent the previous screen started, and its
 * result is handed back with shadowOf(...).receiveResult. Loading happens asynchronously, so each
 * step waits on an adapter count, a toast or a finishing state before the next step reads the
 * screen.
 */
package com.pelvano.raidersapp;

import static com.pelvano.raidersapp.ServiceTest.clickItem;
import static com.pelvano.raidersapp.ServiceTest.popup;
import static com.pelvano.raidersapp.ServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AlbumActivity;
import com.pelvano.raidersapp.activity.BatchHistoryActivity;
import com.pelvano.raidersapp.activity.GoBatchPastListActivity;
import com.pelvano.raidersapp.activity.GoGoodsCreateActivity;
import com.pelvano.raidersapp.activity.GoProductActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.ProImagesSequenceActivity;
import com.pelvano.raidersapp.activity.RaiderGoodsActivity;
import com.pelvano.raidersapp.activity.TranDetailsActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoGoods;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;

import shopserver.ShopServer;

/** Goods (GoProductActivity, GoGoodsCreateActivity), their issues, and the draws on line. */
public class GoodsTest extends ShopTest {

    /** The home screen of a new shop, once it has its shop saved; with a paid service when asked. */
    private static HomeActivity home(boolean service) {
        // The shop must be logged in and saved before HomeActivity starts, or the home screen has
        // no shop to load.
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        // The paid service is bought only when asked for, using the "立即开通" button and the first
        // plan; the add-goods test needs it, and the refusal test relies on its absence.
        if (service) ServiceTest.serviceFromHome(home, "立即开通", 0);
        // The wait ends only when both the name and a balance other than "0.00" are shown, so
        // later steps never read a half-loaded header.
        waitFor("the shop", () -> text(home, R.id.home_shop_name).length() > 0 && !text(home, R.id.home_shop_price).equals("0.00"));
        return home;
    }

    /** 商品管理 on the home screen, its list loaded. */
    private static GoProductActivity goodsScreen(HomeActivity home) {
        // Position 1 of the function grid is the goods entry, the same mapping HomeTest checks
        // against GoProductActivity.
        clickItem((GridView) home.findViewById(R.id.home_function_grid), 1);
        // The Intent the tap started is reused, so the goods screen gets exactly the extras the
        // home screen put in it.
        GoProductActivity goods = start(GoProductActivity.class, nextStarted(home));
        // Every caller expects exactly two approved goods at this point, and rows 0 and 1 are read
        // without further checks.
        waitFor("the approved goods", () -> count(goods) == 2);
        return goods;
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Counts adapter items rather than laid-out children, so the result does not depend on whether
     * the rows were measured.
     */
    private static int count(GoProductActivity goods) {
        return list(goods, R.id.go_goods_list).getAdapter().getCount();
    }

    /**
     * Passing null as convertView makes the adapter build and bind a new view on each call, so
     * repeated calls bind the same row afresh instead of reusing a view.
     */
    private static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static View row(GoProductActivity goods, int i) {
        return row(list(goods, R.id.go_goods_list), i);
    }

    private static GoGoods goodsAt(GoProductActivity goods, int i) {
        // Items of go_goods_list are read as GoGoods, the model the list is filled with.
        return (GoGoods) list(goods, R.id.go_goods_list).getAdapter().getItem(i);
    }

    /**
     * The tab is only considered loaded when it shows n rows. A tab expected to stay empty cannot
     * be awaited this way, which is why the callers settle and then assert 0.
     */
    private static void tab(GoProductActivity goods, int id, int n) {
        click(goods, id);
        waitFor("a tab of " + n + " goods", () -> count(goods) == n);
    }

    /** Scrolls to the end of the list and stops there. */
    private static void scrollToEnd(ListView list) throws Exception {
        // AbsListView keeps its scroll listener in the private field mOnScrollListener, so it is
        // read by reflection and called directly instead of scrolling real views.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        int n = list.getAdapter().getCount();
        // firstVisible 0 with visibleCount and totalCount both n reports the last row as visible;
        // with 10 loaded rows the call is onScroll(list, 0, 10, 10). The idle state then follows,
        // the same order in which a real fling ends.
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Picks 相册 in the TakePhoto popup a tap has opened and answers the gallery with these files. */
    private static void pick(Activity a, File... files) {
        // performClick returns true only when a click listener ran, so the assert fails if the
        // popup's 相册 item has no handler.
        assertTrue(popup(R.id.item_popupwindows_photo).findViewById(R.id.item_popupwindows_photo).performClick());
        Intent gallery = nextStarted(a);
        // The gallery request must use ACTION_GET_CONTENT for the result below to reach the right
        // handler.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The first file creates the ClipData with an empty label, and each further file is added
        // as an item in order, so a multi-pick returns every file. At least one file is required,
        // because files[0] is read unconditionally.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK with the clip to the activity's result handler for the gallery
        // request it started.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, data);
    }

    /** The Intent as another screen gets it: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        // The round trip keeps only what survives writeToParcel, as an Intent passed to another
        // activity does, so extras that cannot be parceled would show up here.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The position is rewound to 0 before reading; without that, createFromParcel would start
        // at the end of the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static String item(GridView grid, int i) {
        // The picture grids hold path strings, so order and replacement are checked by comparing
        // strings.
        return (String) grid.getAdapter().getItem(i);
    }

    @Test
    public void goodsListTabsPagingAndSelectMode() throws Exception {
        GoProductActivity goods = goodsScreen(home(false));
        assertEquals("商品管理", text(goods, R.id.header_title));
        // The approved tab is the one selected when the screen opens.
        assertTrue(goods.findViewById(R.id.success_goods).isSelected());
        assertEquals("保温杯", text(row(goods, 0), R.id.goods_name));
        assertEquals("当前期数：3期", text(row(goods, 1), R.id.surplus_number));
        tab(goods, R.id.back_goods, 1);
        assertEquals("退回原因：商品图片不清晰", text(row(goods, 0), R.id.goods_remark));
        // The pending tab of a new shop is empty. waitFor cannot detect a count that does not
        // change, so settle runs first and the 0 is asserted afterwards.
        click(goods, R.id.apply_goods);
        settle();
        assertEquals(0, count(goods));

        AtomicInteger added = new AtomicInteger();
        for (int i = 0; i < 11; i++) {
            CollectionHelper.getInstance().getShopGoDao().addGoGoods("商品" + i, "", "", "介绍", "100", "5", "1", 0, new CallBackHandler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only OK callbacks are counted, so a failed add keeps the wait below from
                    // ever being satisfied.
                    if (msg.what == OK) added.incrementAndGet();
                }
            });
        }
        waitFor("11 goods added", () -> added.get() == 11);
        tab(goods, R.id.apply_goods, 10);
        ListView list = list(goods, R.id.go_goods_list);
        // The first scroll to the end fetches the page holding the eleventh goods.
        scrollToEnd(list);
        waitFor("the second page", () -> count(goods) == 11);
        // A second scroll to the end, with nothing left to load, must keep the count at 11 and
        // must not add the same page twice.
        scrollToEnd(list);
        settle();
        assertEquals(11, count(goods));

        // The isSelectMode extra changes the title and turns a row tap into a pick that ends the
        // screen.
        Intent select = new Intent(app, GoProductActivity.class).putExtra("isSelectMode", true);
        GoProductActivity picker = start(GoProductActivity.class, select);
        assertEquals("选择商品", text(picker, R.id.header_title));
        waitFor("the approved goods", () -> count(picker) == 2);
        // In select mode, tapping row 1 finishes the screen with RESULT_OK and the chosen GoGoods
        // as the serializable extra "goGoods".
        row(picker, 1).findViewById(R.id.top_relative).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("充电宝", ((GoGoods) shadowOf(picker).getResultIntent().getSerializableExtra("goGoods")).name);
    }

    @Test
    public void addGoodsIsRefusedWithoutALiveServiceAndOffersThePlans() {
        HomeActivity home = home(false);
        GoProductActivity goods = goodsScreen(home);
        settle();
        // Without a service, the add button is refused with a toast and the plans popup opens
        // instead of the create screen.
        click(goods, R.id.top_right);
        assertEquals("请先开通云购服务", lastToast());
        View pw = popup(R.id.buy_service);
        assertEquals("购买", text(pw, R.id.buy_service));
        // Buying before choosing a plan is refused with a toast.
        pw.findViewById(R.id.buy_service).performClick();
        assertEquals("请选择服务时间", lastToast());
        GridView plans = pw.findViewById(R.id.type_grid);
        assertEquals(3, plans.getAdapter().getCount());
        // Choosing the first of the three plans shows its price "30.00  RMB", and buying then
        // starts TranDetailsActivity with its description extra.
        clickItem(plans, 0);
        assertEquals("30.00  RMB", text(pw, R.id.type_price));
        pw.findViewById(R.id.buy_service).performClick();
        Intent tran = nextStarted(goods);
        assertEquals(TranDetailsActivity.class.getName(), tran.getComponent().getClassName());
        assertEquals("开通云购功能", tran.getStringExtra("text"));

        // A second, new shop buys the service, and the server then expires it. The refusal now
        // reports the expiry and the button becomes 续费.
        String name = newName();
        register(name, "123456");
        login(name, "123456");
        HomeActivity paid = start(HomeActivity.class);
        ServiceTest.serviceFromHome(paid, "立即开通", 0);
        ShopServer.expireGoShop(name);
        GoProductActivity expired = goodsScreen(paid);
        settle();
        click(expired, R.id.top_right);
        assertEquals("您的云购服务已过期，将无法发布新商品", lastToast());
        assertEquals("续费", text(popup(R.id.buy_service), R.id.buy_service));
        assertEquals("您的云购服务已过期", text(popup(R.id.buy_service), R.id.surplus_time));
    }

    @Test
    public void addGoodsWithPicturesSortedDeletedAndReplaced() throws Exception {
        // home(true) buys the service, so the add button opens the create screen instead of
        // refusing.
        GoProductActivity goods = goodsScreen(home(true));
        settle();
        click(goods, R.id.top_right);
        Intent createIntent = nextStarted(goods);
        GoGoodsCreateActivity create = start(GoGoodsCreateActivity.class, createIntent);
        ImageView main = create.findViewById(R.id.goods_image);
        click(create, R.id.add_image);
        pick(create, png());
        waitFor("the main picture", () -> main.getDrawable() != null);
        GridView pics = create.findViewById(R.id.goods_pics_grid);
        click(create, R.id.add_pics);
        // Four files are picked, one of them a 1x1 image. The grid is expected to keep three of
        // them and show the failure toast.
        File small = File.createTempFile("small", ".png");
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", small);
        pick(create, png(), small, png(), png());
        waitFor("three pictures", () -> pics.getAdapter().getCount() == 3);
        assertEquals("获取图片失败", lastToast());
        // The three kept paths are recorded so their order can be traced through the sort screen.
        String a = item(pics, 0), b = item(pics, 1), c = item(pics, 2);

        clickItem(pics, 0);
        Intent sortIntent = nextStarted(create);
        ProImagesSequenceActivity sort = start(ProImagesSequenceActivity.class, parceled(sortIntent));
        GridView grid = sort.findViewById(R.id.pro_gallery_gv);
        settle();
        // A long press on item 0 starts the drag, the move goes to the centre of child 2, and the
        // up ends it. Item a moves from first to third place and the others shift left: a,b,c
        // becomes b,c,a.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View to = grid.getChildAt(2);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft(), to.getTop(), 0));
        assertEquals(b + c + a, item(grid, 0) + item(grid, 1) + item(grid, 2));
        // header_right is clicked before a row's delete button is used.
        click(sort, R.id.header_right);
        // Deleting the first item removes b, leaving c,a.
        row(grid, 0).findViewById(R.id.shop_images_delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping c and picking a new file replaces it in place. The wait lasts until slot 0 no
        // longer holds c, and d is its new path.
        clickItem(grid, 0);
        pick(sort, png());
        waitFor("the replaced picture", () -> !item(grid, 0).equals(c));
        String d = item(grid, 0);
        click(sort, R.id.header_back);
        assertTrue(sort.isFinishing());
        // The sort screen's result goes back to the create screen through a parcel, and the create
        // grid now holds d,a in that order.
        shadowOf(create).receiveResult(sortIntent, shadowOf(sort).getResultCode(), parceled(shadowOf(sort).getResultIntent()));
        assertEquals(2, pics.getAdapter().getCount());
        assertEquals(d + a, item(pics, 0) + item(pics, 1));

        type(create, R.id.goods_name, "台灯");
        type(create, R.id.goods_price, "120");
        type(create, R.id.goods_qishu, "4");
        type(create, R.id.goods_intro, "护眼台灯");
        // Tapping the join-share row turns it on, which is saved as joinShare 1.
        click(create, R.id.join_share_relative);
        click(create, R.id.add_goods_button);
        waitFor("the goods added", create::isFinishing);
        assertEquals("发布成功，请耐心等待审核", lastToast());
        // The create screen's result is handed to the goods list with no data, after which the
        // list shows the single new goods.
        shadowOf(goods).receiveResult(createIntent, shadowOf(create).getResultCode(), null);
        waitFor("the pending tab", () -> count(goods) == 1);
        assertEquals("台灯", goodsAt(goods, 0).name);
        // Pictures are saved comma-joined in grid order, so the sort and the replacement both show
        // in "d,a".
        assertEquals(d + "," + a, goodsAt(goods, 0).pics);
        assertEquals(120, goodsAt(goods, 0).price);
        assertEquals(1, goodsAt(goods, 0).joinShare);
    }

    @Test
    public void createFormRefusesEmptyAndWrongFields() throws Exception {
        // The home screen is started only so a shop is logged in. The create screen itself is
        // started without extras, as a new goods.
        home(false);
        GoGoodsCreateActivity create = start(GoGoodsCreateActivity.class);
        // Each row holds a name, a price, an issue count, an intro and the toast expected. The
        // checks run in this order, and each row fixes the fault the previous row hit, or changes
        // the amount type.
        String[][] steps = {
                {"", "", "", "", "请上传商品主图"},
                {"", "", "", "", "请填写商品名称"},
                {"台灯", "", "", "", "请填写商品价格"},
                {"台灯", "0", "", "", "商品价格不能为0"},
                {"台灯", "15", "", "", "最小云购金额为10元，总金额请设为10的整数倍"},
                {"台灯", "5", "", "", "商品价格一定要大于10元"},
                {"台灯", "1200000", "", "", "商品价格一定不要超过1200000元"},
                {"台灯", "100", "", "", "请填写发布期数"},
                {"台灯", "100", "0", "", "发布期数不能为0"},
                {"台灯", "100", "4", "", "请填写商品介绍"},
                {"台灯", "100", "4", "护眼台灯", "请上传详细图"}};
        for (int i = 0; i < steps.length; i++) {
            // The main picture is added only before step 1. Step 0 therefore hits the main-picture
            // check, and every later step passes it.
            if (i == 1) {
                click(create, R.id.add_image);
                pick(create, png());
                waitFor("the main picture", () -> ((ImageView) create.findViewById(R.id.goods_image)).getDrawable() != null);
            }
            ((RadioButton) create.findViewById(i == 4 ? R.id.ten_money : R.id.one_money)).setChecked(true);
            type(create, R.id.goods_name, steps[i][0]);
            type(create, R.id.goods_price, steps[i][1]);
            type(create, R.id.goods_qishu, steps[i][2]);
            type(create, R.id.goods_intro, steps[i][3]);
            click(create, R.id.add_goods_button);
            assertEquals(steps[i][4], lastToast());
        }
        // After all the refusals the screen must still be open.
        settle();
        assertFalse(create.isFinishing());
    }

    @Test
    public void editGoodsShowsTheLoadedPerDrawAmount() {
        GoProductActivity goods = goodsScreen(home(false));
        // An approved goods cannot be edited; its tap only toasts.
        row(goods, 0).findViewById(R.id.top_relative).performClick();
        assertEquals("已经审核通过的产品不能修改！", lastToast());
        tab(goods, R.id.back_goods, 1);
        // A rejected goods opens the form loaded with its saved name, price, issues and per-draw
        // amount.
        row(goods, 0).findViewById(R.id.top_relative).performClick();
        Intent editIntent = nextStarted(goods);
        GoGoodsCreateActivity edit = start(GoGoodsCreateActivity.class, editIntent);
        waitFor("the goods", () -> text(edit, R.id.goods_name).equals("蓝牙耳机"));
        assertEquals("199", text(edit, R.id.goods_price));
        assertEquals("5", text(edit, R.id.goods_qishu));
        assertTrue(((RadioButton) edit.findViewById(R.id.one_money)).isChecked());
        // Switching to ten_money and a price of 200 is saved; the pending row then shows 10 as its
        // per-draw amount.
        edit.findViewById(R.id.ten_money).performClick();
        type(edit, R.id.goods_price, "200");
        click(edit, R.id.join_share_relative);
        click(edit, R.id.add_goods_button);
        waitFor("the update", edit::isFinishing);
        assertEquals("修改成功，请耐心等待审核", lastToast());
        shadowOf(goods).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitFor("the pending tab", () -> count(goods) == 1);
        assertEquals("10", text(row(goods, 0), R.id.go_money));

        row(goods, 0).findViewById(R.id.top_relative).performClick();
        // Reopening the edited goods shows the saved price, amount type and join-share choice.
        GoGoodsCreateActivity again = start(GoGoodsCreateActivity.class, nextStarted(goods));
        waitFor("the goods", () -> text(again, R.id.goods_price).equals("200"));
        assertTrue(((RadioButton) again.findViewById(R.id.ten_money)).isChecked());
        assertTrue(again.findViewById(R.id.join_share_relative).isSelected());
    }

    @Test
    public void shareGoodsAndItsQrCode() throws Exception {
        GoProductActivity goods = goodsScreen(home(false));
        row(goods, 1).findViewById(R.id.goods_share).performClick();
        GridView share = popup(R.id.share_grid).findViewById(R.id.share_grid);
        // The first share target fails under the test environment with a toast, while item 4
        // copies the goods link to the clipboard.
        clickItem(share, 0);
        assertEquals("WEIXIN 分享失败啦", lastToast());
        row(goods, 1).findViewById(R.id.goods_share).performClick();
        clickItem((GridView) popup(R.id.share_grid).findViewById(R.id.share_grid), 4);
        assertEquals("复制成功.", lastToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GlobalConfig.SERVER_URL + "duobao/1.html?sharetextId=21", clip.getPrimaryClip().getItemAt(0).getText().toString());

        row(goods, 1).findViewById(R.id.goods_code).performClick();
        // The QR code is made after choosing item 1 of the size list; the bitmap checked is 512
        // pixels wide.
        clickItem((ListView) popup(R.id.string_list).findViewById(R.id.string_list), 1);
        View qr = popup(R.id.qr_code_image);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        assertEquals(512, code.getWidth());
        // The ARGB pixels are read with a stride of 512 and decoded by ZXing, after
        // HybridBinarizer turns them into black and white, to the goods detail URL.
        int[] px = new int[512 * 512];
        code.getPixels(px, 0, 512, 0, 0, 512, 512);
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(512, 512, px)))).getText();
        assertEquals(GlobalConfig.SERVER_URL + "mobile/GoGoodsMobile_goGoodsDetail?goodsId=1", content);
        qr.findViewById(R.id.qr_code_save).performClick();
        // The saved file's path sits between the toast's prefix and its end, so cutting off the
        // prefix gives the file, which must not be empty.
        assertTrue(lastToast(), lastToast().startsWith("二维码已保存到") && lastToast().endsWith("(512X512)充电宝.png"));
        assertTrue(new File(lastToast().substring("二维码已保存到".length())).length() > 0);

        tab(goods, R.id.back_goods, 1);
        // A rejected goods can be neither shared nor turned into a QR code; each tap only toasts.
        row(goods, 0).findViewById(R.id.goods_share).performClick();
        assertEquals("通过审核才能分享商品", lastToast());
        row(goods, 0).findViewById(R.id.goods_code).performClick();
        assertEquals("通过审核才能生成二维码", lastToast());
    }

    @Test
    public void issuesOfAGoodsChangeInNumber() {
        GoProductActivity goods = goodsScreen(home(false));
        row(goods, 1).findViewById(R.id.goods_more).performClick();
        View more = popup(R.id.modify_btn);
        // For an approved goods the more popup offers taking it off the shelf and hides delete.
        assertEquals(View.VISIBLE, more.findViewById(R.id.xia_jia_btn).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.delete_btn).getVisibility());
        more.findViewById(R.id.modify_btn).performClick();
        View edit = popup(R.id.dialog_msg);
        // The dialog starts with the current issue count, 3. The value 2 is refused as below it,
        // and 12 is accepted.
        assertEquals("3", text(edit, R.id.dialog_msg));
        ((EditText) edit.findViewById(R.id.dialog_msg)).setText("2");
        edit.findViewById(R.id.sure).performClick();
        assertEquals("不能小于当前期数", lastToast());
        ((EditText) edit.findViewById(R.id.dialog_msg)).setText("12");
        edit.findViewById(R.id.sure).performClick();
        waitFor("the change", () -> "修改成功".equals(lastToast()));
        assertEquals("总期数：12期", text(row(goods, 1), R.id.total_number));
        // Leaving the tab and coming back reads the goods again, so the 12 is confirmed on the
        // loaded GoGoods and not only on the row's text.
        click(goods, R.id.apply_goods);
        tab(goods, R.id.success_goods, 2);
        assertEquals(12, goodsAt(goods, 1).qishu);
    }

    @Test
    public void drawsOnLineWithPastIssuesAndTheirRecords() {
        HomeActivity home = home(false);
        // Grid position 4 opens the draws on line, as HomeTest's cell mapping also checks.
        clickItem((GridView) home.findViewById(R.id.home_function_grid), 4);
        RaiderGoodsActivity draws = start(RaiderGoodsActivity.class, nextStarted(home));
        ListView online = list(draws, R.id.go_batch_list);
        waitFor("the draws on line", () -> online.getAdapter().getCount() == 1);
        // With one draw loaded, the empty layout stays hidden.
        assertEquals(View.GONE, draws.findViewById(R.id.layout_empty).getVisibility());
        View draw = row(online, 0);
        assertEquals("充电宝", text(draw, R.id.goods_name));
        assertEquals("3期正在火热进行中...", text(draw, R.id.tv_qi_shu));
        assertEquals("剩余人次：40次", text(draw, R.id.surplus_number));
        clickItem(online, 0);
        // Tapping a draw opens its past issues. The oldest, at row 2, is still waiting for its
        // result.
        GoBatchPastListActivity past = start(GoBatchPastListActivity.class, nextStarted(draws));
        ListView issues = list(past, R.id.go_batch_list);
        waitFor("the past issues", () -> issues.getAdapter().getCount() == 3);
        assertEquals("1期等待开奖", text(row(issues, 2), R.id.tv_qi_shu));
        // Each issue's record button opens the buyers of that issue, two here.
        row(issues, 0).findViewById(R.id.record).performClick();
        BatchHistoryActivity records = start(BatchHistoryActivity.class, nextStarted(past));
        ListView buyers = list(records, R.id.batch_history_list);
        waitFor("the records", () -> buyers.getAdapter().getCount() == 2);
        assertEquals("陈静", text(row(buyers, 0), R.id.user_name));
        assertEquals("20", text(row(buyers, 0), R.id.go_cishu));
        // a row bound again, as a list scrolling back to it binds it, keeps its day's header
        row(buyers, 1);
        // The result of the first binding is discarded, so the assertion reads a second, fresh
        // binding of the same row.
        assertEquals(View.VISIBLE, row(buyers, 1).findViewById(R.id.pay_date).getVisibility());
    }

    @Test
    public void takeOffShelfAndDeleteAndTheListFollows() {
        HomeActivity home = home(false);
        GoProductActivity goods = goodsScreen(home);
        row(goods, 1).findViewById(R.id.goods_more).performClick();
        popup(R.id.xia_jia_btn).findViewById(R.id.xia_jia_btn).performClick();
        // Taking a goods off the shelf needs the confirm dialog. Afterwards the approved tab drops
        // from 2 to 1.
        popup(R.id.sure).findViewById(R.id.sure).performClick();
        waitFor("the goods off the shelf", () -> count(goods) == 1);
        assertEquals("下架成功", lastToast());
        row(goods, 0).findViewById(R.id.goods_more).performClick();
        View more = popup(R.id.delete_btn);
        // For the goods left, the more popup hides the off-shelf button, and delete removes it.
        assertEquals(View.GONE, more.findViewById(R.id.xia_jia_btn).getVisibility());
        more.findViewById(R.id.delete_btn).performClick();
        waitFor("the goods deleted", () -> count(goods) == 0);
        assertEquals("删除成功", lastToast());
        tab(goods, R.id.back_goods, 1);
        // On the rejected tab the more button reads 编辑, and its popup can delete the goods as
        // well.
        assertEquals("编辑", text(row(goods, 0), R.id.goods_more));
        row(goods, 0).findViewById(R.id.goods_more).performClick();
        popup(R.id.delete_btn).findViewById(R.id.delete_btn).performClick();
        waitFor("the goods deleted", () -> count(goods) == 0);

        clickItem((GridView) home.findViewById(R.id.home_function_grid), 1);
        // goodsScreen cannot be used here because it waits for two goods. A fresh goods screen
        // must settle at 0, showing the deletions were saved rather than only removed from the
        // list.
        GoProductActivity again = start(GoProductActivity.class, nextStarted(home));
        settle();
        assertEquals(0, count(again));
    }

    @Test
    public void albumOpensByIntentWithItsLayout() {
        // The "size" and "maxSize" extras appear as the counter "完成（2/8）" on the done button.
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("size", 2).putExtra("maxSize", 8);
        AlbumActivity album = start(AlbumActivity.class, intent);
        assertEquals("相册", text(album, R.id.header_title));
        assertEquals("完成（2/8）", text(album, R.id.images_complete));
        assertTrue(album.findViewById(R.id.camera) instanceof GridView);
    }
}
