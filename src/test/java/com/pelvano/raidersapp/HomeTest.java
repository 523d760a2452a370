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
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AboutActivity;
import com.pelvano.raidersapp.activity.GoOrderActivity;
import com.pelvano.raidersapp.activity.GoProductActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.PopularizeActivity;
import com.pelvano.raidersapp.activity.RaiderGoodsActivity;
import com.pelvano.raidersapp.activity.RenewGoShopActivity;
import com.pelvano.raidersapp.activity.ShopManagerActivity;
import com.pelvano.raidersapp.activity.WebActivity;
import com.pelvano.raidersapp.activity.WebManagerActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends ShopTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeShowsTheShopItsBalanceTilesAdsServiceAndBadge() {
        String name = loggedInShop();
        long userId = PreferenceUtil.readLongValue(app, "userId");
        HomeActivity home = start(HomeActivity.class);
        waitFor("the shop's name", () -> name.equals(text(home, R.id.home_shop_name)));
        waitFor("the balance", () -> "500.00".equals(text(home, R.id.home_shop_price)));
        assertEquals(500.0, ShopUserDbManager.getInstance(app).getUserInfo(userId).money, 0.001);
        waitFor("today's visitors", () -> "23".equals(text(home, R.id.home_shop_visit)));
        waitFor("the ads", () -> pages(home, R.id.home_viewpager) == 2 && pages(home, R.id.home_viewpager_bottom) == 1);
        waitFor("the unread badge", () -> home.findViewById(R.id.system_msg_num).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home, R.id.system_msg_num));
        settle();
        assertEquals("开通云购服务", text(home, R.id.open_remind));
        click(home, R.id.open_remind);
        Intent renew = nextStarted(home);
        assertEquals(RenewGoShopActivity.class.getName(), renew.getComponent().getClassName());
        buyService(1);
        shadowOf(home).receiveResult(renew, 1, null);
        waitFor("the days left", () -> text(home, R.id.open_remind).startsWith("还有30天到期"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.continue_remind).getVisibility());
    }

    @Test
    public void homeSharesTheShopShowsItsQrCodeAndEachCellOpensItsScreen() throws Exception {
        loggedInShop();
        long shopId = PreferenceUtil.readLongValue(app, "userId");
        HomeActivity home = start(HomeActivity.class);

        GridView grid = (GridView) home.findViewById(R.id.home_function_grid);
        waitFor("the shop's name", () -> text(home, R.id.home_shop_name).length() > 0);
        grid.performItemClick(null, 2, 2);
        waitFor("the share window", () -> popup() != null && popup().isShowing());
        ((GridView) popup().getContentView().findViewById(R.id.share_grid)).performItemClick(null, 4, 4);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GlobalConfig.SERVER_URL + "go/" + shopId + ".html&sharetextId=11",
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        waitFor("the QR code window", () -> {
            click(home, R.id.home_shop_qr_code);
            return popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.qr_code_image) != null;
        });
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup().getContentView().findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(GlobalConfig.SERVER_URL + "go/" + shopId + ".html", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        popup().dismiss();

        Class<?>[] opens = {ShopManagerActivity.class, GoProductActivity.class, null, PopularizeActivity.class,
                RaiderGoodsActivity.class, GoOrderActivity.class, WebActivity.class, WebManagerActivity.class, AboutActivity.class};
        for (int i = 0; i < opens.length; i++) {
            if (opens[i] == null) continue;
            grid.performItemClick(null, i, i);
            Intent next = nextStarted(home);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            if (opens[i] == WebActivity.class) {
                assertEquals(GlobalConfig.SERVER_URL + "h5/lorrivo_shop_explain.html", next.getStringExtra("webUrl"));
            }
        }
    }

    /** Opens the go-shop service for this many months' plan (type id), paid from the wallet. */
    static void buyService(long typeId) {
        AtomicReference<TranOrder> order = new AtomicReference<>();
        CollectionHelper.getInstance().getShopGoDao().applyGoShop(typeId, new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == OK) order.set((TranOrder) ((TranOrderResponse) msg.obj).result);
            }
        });
        waitFor("the service order", () -> order.get() != null);
        AtomicReference<Integer> paid = new AtomicReference<>();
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
        return p.getAdapter() == null ? 0 : p.getAdapter().getCount();
    }
}
