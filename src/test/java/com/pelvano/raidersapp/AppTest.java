/*
 * Robolectric tests for the shop's generated app, driven against the local server at BASE. One
 * test builds an app: it picks a logo through a gallery Intent, names the app, confirms the price,
 * pays from the wallet and sees the status turn to building. A second test shows that submitting
 * is ignored when the price request fails. A third test copies, shares and draws as a QR code the
 * download address of an app that is already built. Each test first sets up a logged-in shop with
 * its details stored, through shopAtHome.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AppCreateActivity;
import com.pelvano.raidersapp.activity.AppManagerActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.activity.RaiderAppActivity;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.AppInfo;
import com.pelvano.raidersapp.model.AppStatus;
import com.pelvano.raidersapp.model.TranOrder;
import com.pelvano.raidersapp.utils.PreferenceUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shop's own app: its list and status, building one, and sharing a built one. No screen opens these: each opens by Intent. */
public class AppTest extends ShopTest {
    /**
     * Local server address. The port comes from the shop.port system property and defaults to
     * 18760, and the expected logo and download URLs are built from it.
     */
    private static final String BASE = "http://127.0.0.1:" + System.getProperty("shop.port", "18760");

    @Test
    public void anAppIsBuiltWithALogoAndANamePaidFromTheWalletThenShowsAsBuilding() throws Exception {
        shopAtHome();
        // Kept as a controller so it can later be paused and resumed to reload the app status.
        ActivityController<RaiderAppActivity> raider = Robolectric.buildActivity(RaiderAppActivity.class).setup();
        settle();
        click(raider.get(), R.id.android_app);
        Intent next = nextStarted(raider.get());
        assertEquals(AppCreateActivity.class.getName(), next.getComponent().getClassName());
        AppCreateActivity create = start(AppCreateActivity.class, next);
        assertEquals("Android", text(create, R.id.header_title));
        // The price arrives asynchronously, so the test waits for the formatted ￥99.00 before
        // submitting.
        waitFor("the price", () -> text(create, R.id.app_price).equals("￥99.00"));
        click(create, R.id.btn_create_app);
        // The logo is checked before the name, so an empty form reports the missing logo first.
        assertEquals("请上传应用LOGO", lastToast());

        click(create, R.id.app_logo_layout);
        // The photo entry starts a gallery pick, which the test answers with a PNG file Uri as
        // RESULT_OK.
        popup().getContentView().findViewById(R.id.item_popupwindows_photo).performClick();
        Intent gallery = nextStarted(create);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        waitFor("the uploaded logo", () -> ((ImageView) create.findViewById(R.id.app_logo)).getDrawable() != null);
        click(create, R.id.btn_create_app);
        assertEquals("请填写应用昵称", lastToast());
        type(create, R.id.app_name, "小店APP");
        click(create, R.id.btn_create_app);
        View confirm = popup().getContentView();
        // The confirmation prints the price as the double 99.0.
        assertEquals("本次APP生成将花费99.0元，是否生成？", text(confirm, R.id.dialog_msg));
        confirm.findViewById(R.id.sure).performClick();

        Intent payIntent = nextStarted(create);
        assertEquals(99.0, ((TranOrder) payIntent.getSerializableExtra("tranOrderId")).totalMoney, 0.001);
        PayActivity pay = start(PayActivity.class, payIntent);
        click(pay, R.id.btn_pay);
        waitFor("the wallet payment", pay::isFinishing);
        // Only the result code is forwarded, and on it AppCreateActivity finishes.
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertTrue(create.isFinishing());
        // Resuming makes the screen reload the status, so the label changes to the building text
        // and a tap only toasts a wait message.
        raider.pause().resume();
        waitFor("the app building", () -> text(raider.get(), R.id.android_app).equals("Android版（生成中）"));
        click(raider.get(), R.id.android_app);
        assertEquals("APP正在生成，请稍等", lastToast());
    }

    @Test
    public void submittingBeforeThePriceIsKnownDoesNothing() {
        shopAtHome();
        AppInfo gone = new AppInfo();
        // An id of 99 that the server rejects makes the price request fail with "应用不存在", so the
        // price is never set.
        gone.id = 99;
        gone.type = 1;
        gone.typeName = "Android";
        AppStatus failed = new AppStatus();
        failed.type = 1;
        failed.genStatus = 2;
        failed.appName = "小店APP";
        failed.appLogo = BASE + "/img/logo.png";
        AppCreateActivity create = start(AppCreateActivity.class, new Intent(app, AppCreateActivity.class)
                .putExtra("appInfo", gone).putExtra("appStatus", failed));
        waitFor("the price refused", () -> "应用不存在".equals(lastToast()));
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        click(create, R.id.btn_create_app);
        settle();
        // The same latest popup before and after the click means no confirmation was shown.
        assertEquals(before, shadowOf(app).getLatestPopupWindow());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aBuiltAppsAddressIsCopiedSharedAndShownAsAQrCode() {
        shopAtHome();
        AppInfo android = new AppInfo();
        android.id = 1;
        android.type = 1;
        android.typeName = "Android";
        android.versionName = "1.0";
        AppStatus built = new AppStatus();
        built.type = 1;
        // genStatus 1 marks the app as built, so the manager screen shows its name, V plus
        // versionName, and its address.
        built.genStatus = 1;
        built.appName = "小店APP";
        AppManagerActivity manager = start(AppManagerActivity.class, new Intent(app, AppManagerActivity.class)
                .putExtra("appInfo", android).putExtra("appStatus", built));
        assertEquals("小店APP", text(manager, R.id.app_name));
        assertEquals("V1.0", text(manager, R.id.version_name));
        long shopId = ShopDbManager.getInstance(app).getShopInfo(PreferenceUtil.readLongValue(app, "userId")).shopId;
        // The address is BASE/appdown/ plus the shop's id plus .html, and it is loaded
        // asynchronously.
        String url = BASE + "/appdown/" + shopId + ".html";
        waitFor("the app's address", () -> text(manager, R.id.app_web_text).equals(url));

        click(manager, R.id.app_web_layout);
        popup().getContentView().findViewById(R.id.sure).performClick();
        assertEquals("复制成功", lastToast());
        assertEquals(url, clipboard());

        click(manager, R.id.app_qrcode_layout);
        assertNotNull(((ImageView) popup().getContentView().findViewById(R.id.qr_code_image)).getDrawable());

        click(manager, R.id.header_right);
        GridView targets = popup().getContentView().findViewById(R.id.share_grid);
        assertEquals(5, targets.getCount());
        // The fifth of the five share targets copies the address with ?sharetextId=31 appended.
        targets.performItemClick(null, 4, 4);
        assertEquals(url + "?sharetextId=31", clipboard());
    }

    /** A new shop, logged in, at its home screen, which keeps the shop's and the keeper's details. */
    static void shopAtHome() {
        loggedInShop();
        start(HomeActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        long user = PreferenceUtil.readLongValue(app, "userId");
        // The test waits until both the shop row and the keeper row exist for the logged-in user.
        waitFor("the shop's details", () -> ShopDbManager.getInstance(app).getShopInfo(user) != null
                && ShopUserDbManager.getInstance(app).getUserInfo(user) != null);
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // Fails unless a popup has been shown and is still showing.
        assertTrue(p != null && p.isShowing());
        return p;
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }
}
