/*
 * Drives the shop-profile screens against the server that ShopTest starts: the manager card and
 * the screen each of its rows opens, the settings form with its logo, banner pictures, the group
 * code and the verification form. Each test logs in a new shop, moves between screens by clicking
 * and building the Intent that nextStarted returns, and feeds picker and camera results in through
 * receiveResult. Picture choices go through the popup a screen opens, via pickFromGallery, and
 * serverShop reads the shop back through the app's DAO to check what was saved. The camera path
 * also needs MediaStand registered under the media store authority.
 */
package com.pelvano.raidersapp;

import static com.pelvano.raidersapp.HomeTest.popup;
import static com.pelvano.raidersapp.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AuthenActivity;
import com.pelvano.raidersapp.activity.AuthenInfoSetActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.PasswordActivity;
import com.pelvano.raidersapp.activity.ShopImagesActivity;
import com.pelvano.raidersapp.activity.ShopManagerActivity;
import com.pelvano.raidersapp.activity.ShopSettingActivity;
import com.pelvano.raidersapp.activity.WXGroupCodeActivity;
import com.pelvano.raidersapp.activity.WebActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.response.ShopInfoResponse;
import com.pelvano.raidersapp.utils.PreferenceUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShopProfileTest extends ShopTest {

    @Test
    public void shopManagerShowsTheCardAndOpensEachPart() {
        String name = loggedInShop();
        // The userId preference holds the shop id used below to build the preview URL.
        long shopId = PreferenceUtil.readLongValue(app, "userId");
        ShopManagerActivity manager = manager(start(HomeActivity.class));
        waitFor("the shop's name", () -> name.equals(text(manager, R.id.shop_info_name)));
        assertEquals("微信号：", text(manager, R.id.shop_info_weixin));
        // The verification label is checked only after settle, so a late reply cannot still change
        // it.
        settle();
        assertEquals("未认证", text(manager, R.id.shop_info_authentication_text));

        // rows and opens are parallel arrays: the row at index i must open the class at the same
        // index, so both change together.
        int[] rows = {R.id.shop_info_logo_layout, R.id.shop_info_sign_layout, R.id.shop_info_wxqrcode_layout,
                R.id.shop_info_preview_layout, R.id.shop_info_password_layout, R.id.shop_info_authentication_layout};
        Class<?>[] opens = {ShopSettingActivity.class, ShopImagesActivity.class, WXGroupCodeActivity.class,
                WebActivity.class, PasswordActivity.class, AuthenActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(manager, rows[i]);
            Intent next = nextStarted(manager);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Only the preview row carries extras: for a shop id of 7 the URL is SERVER_URL +
            // "go/7.html", and isGone is 1.
            if (opens[i] == WebActivity.class) {
                assertEquals(GlobalConfig.SERVER_URL + "go/" + shopId + ".html", next.getStringExtra("webUrl"));
                assertEquals(1, next.getIntExtra("isGone", 0));
            }
        }
    }

    @Test
    public void shopSettingsSaveTheFieldsAndTheLogoAndHomeShowsThem() throws IOException {
        String name = loggedInShop();
        // Built through a controller rather than start, so the same home screen can be paused and
        // resumed later to show the saved name.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        waitFor("the shop's name", () -> name.equals(text(home, R.id.home_shop_name)));
        click(home, R.id.home_shop_logo);
        ShopSettingActivity settings = start(ShopSettingActivity.class, nextStarted(home));
        // The phone row comes prefilled with the account name.
        assertEquals(name, text(settings, R.id.shop_set_phone_text));
        edit(settings, R.id.shop_set_name_layout, "小王的店");
        edit(settings, R.id.shop_set_addr_layout, "杭州市西湖区1号");
        edit(settings, R.id.shop_set_intro_layout, "好货");
        edit(settings, R.id.shop_set_weixin_layout, "wx123");
        edit(settings, R.id.shop_set_qq_layout, "12345");
        // The logo row opens the picture popup that pickFromGallery then uses.
        click(settings, R.id.shop_set_logo_layout);
        File logo = png(), photo = new File(logo.getPath().replace(".png", "1.jpg")); // as a camera names it: IMG_0001.jpg
        // The picture must exist under the jpg name before it is picked.
        assertTrue(logo.renameTo(photo));
        pickFromGallery(settings, photo);
        click(settings, R.id.header_right);
        waitFor("the save", settings::isFinishing);
        assertEquals("保存成功", lastToast());

        ShopInfo saved = serverShop();
        assertEquals("小王的店", saved.name);
        assertEquals("杭州市西湖区1号", saved.addr);
        assertEquals("好货|wx123|12345", saved.introduce + "|" + saved.weixin + "|" + saved.qq);
        // The logo was uploaded and stored as an upload URL; the actual value is the failure
        // message.
        assertTrue(saved.image, saved.image.startsWith(GlobalConfig.SERVER_URL + "upload/"));
        // After resume the new name is checked at once, with no wait.
        homeScreen.pause().resume();
        assertEquals("小王的店", text(home, R.id.home_shop_name));
    }

    @Test
    public void shopSettingsRefuseAMissingOrWrongField() {
        loggedInShop();
        ShopSettingActivity settings = start(ShopSettingActivity.class);
        waitFor("the shop", () -> text(settings, R.id.shop_set_phone_text).length() > 0);
        // Each refusal shows its toast at once, in this order: address missing first, then a phone
        // that is not a mobile number, then an empty name.
        click(settings, R.id.header_right);
        assertEquals("请输入商铺地址 ！", lastToast());
        edit(settings, R.id.shop_set_addr_layout, "杭州");
        edit(settings, R.id.shop_set_phone_layout, "12345");
        click(settings, R.id.header_right);
        assertEquals("商铺电话请填写手机号，方便买家联系您！", lastToast());
        edit(settings, R.id.shop_set_name_layout, "");
        click(settings, R.id.header_right);
        assertEquals("请输入商铺名称 ！", lastToast());
        // After settle the screen must still be open: none of the refusals saved.
        settle();
        assertFalse(settings.isFinishing());
    }

    @Test
    public void bannersComeFromSystemPicturesGalleryAndCameraUpToFiveAndAreSavedOnLeavingEvenWhenAllRemoved()
            throws IOException {
        loggedInShop();
        ShopManagerActivity manager = manager(start(HomeActivity.class));
        click(manager, R.id.shop_info_sign_layout);
        ShopImagesActivity banners = start(ShopImagesActivity.class, nextStarted(manager));
        GridView system = (GridView) banners.findViewById(R.id.system_images_grid);
        waitFor("the system pictures", () -> system.getAdapter().getCount() == 3);
        GridView mine = (GridView) banners.findViewById(R.id.shop_images_grid);
        // The shop's own grid stays hidden while it holds no picture.
        assertEquals(View.GONE, mine.getVisibility());
        click(banners, R.id.shop_images_photo_layout);
        Intent gallery = nextStarted(banners);
        // The gallery's answer is fed in by hand as a file Uri.
        shadowOf(banners).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        waitFor("the gallery picture", () -> mine.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // Three system pictures join the gallery one, 1 + 3 = 4; clicking the first again only
        // brings a toast and adds no fifth.
        for (int i = 0; i < 3; i++) system.performItemClick(null, i, i);
        system.performItemClick(null, 0, 0);
        assertEquals("您已选择了这张广告图", lastToast());
        // Must be registered before the camera click, which needs the media store provider.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        click(banners, R.id.shop_images_camera_layout);
        Intent camera = nextStarted(banners);
        // The camera Intent names its output Uri; the test writes a PNG there and returns
        // RESULT_OK with no data, bringing the count to 4 + 1 = 5.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(png().toPath(), new File(shot.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(banners).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the photo", () -> mine.getAdapter().getCount() == 5);
        click(banners, R.id.shop_images_photo_layout);
        // With five pictures, another gallery pick is refused with a toast.
        assertEquals("广告图位置已满", lastToast());

        click(banners, R.id.header_right);
        // Deletion happens only after header_right is clicked, through the delete view of a fresh
        // getView for position 0, which is the gallery picture.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.shop_images_delete).performClick();
        // Leaving with header_left saves: 5 - 1 = 4 remain, in order, so saved[0] is a system
        // banner and saved[3] the camera upload.
        click(banners, R.id.header_left);
        waitFor("the save", banners::isFinishing);
        String[] saved = serverShop().images.split(",");
        assertEquals(4, saved.length);
        assertTrue(saved[0], saved[0].endsWith("/img/banner_1.png"));
        assertTrue(saved[3], saved[3].startsWith(GlobalConfig.SERVER_URL + "upload/"));

        ShopImagesActivity again = start(ShopImagesActivity.class);
        GridView kept = (GridView) again.findViewById(R.id.shop_images_grid);
        // A new screen shows the four saved pictures right after start, with no wait.
        assertEquals(4, kept.getAdapter().getCount());
        click(again, R.id.header_right);
        // Position 0 is deleted four times, since each delete moves the rest up.
        for (int i = 0; i < 4; i++) kept.getAdapter().getView(0, null, kept).findViewById(R.id.shop_images_delete).performClick();
        assertEquals(View.GONE, kept.getVisibility());
        click(again, R.id.header_left);
        waitFor("the save", again::isFinishing);
        // Removing every picture is still saved, as an empty string.
        assertEquals("", serverShop().images);
    }

    @Test
    public void wxGroupCodeIsUploadedAndSaved() throws IOException {
        loggedInShop();
        ShopManagerActivity manager = manager(start(HomeActivity.class));
        click(manager, R.id.shop_info_wxqrcode_layout);
        WXGroupCodeActivity code = start(WXGroupCodeActivity.class, nextStarted(manager));
        // settle lets the screen's load reply land before the no-code label is checked.
        settle();
        assertEquals("请上传二维码", text(code, R.id.modify_time));
        type(code, R.id.group_name, "店铺粉丝群");
        // A group name without a code is refused.
        click(code, R.id.header_right);
        assertEquals("请上传微信群二维码", lastToast());
        click(code, R.id.upload_code);
        pickFromGallery(code, png());
        // Waits for the uploaded code to show before saving.
        waitFor("the uploaded code shown", () -> ((ImageView) code.findViewById(R.id.group_code)).getDrawable() != null);
        click(code, R.id.header_right);
        waitFor("the save", code::isFinishing);
        assertEquals("上传成功", lastToast());

        WXGroupCodeActivity shown = start(WXGroupCodeActivity.class);
        // The reopened screen shows the last-update label and the saved group name.
        waitFor("the saved code", () -> text(shown, R.id.modify_time).startsWith("上次更新时间："));
        assertEquals("店铺粉丝群", text(shown, R.id.group_name));
    }

    @Test
    public void verificationFormIsSentAndTheStateFollowsAndAMissingFieldIsRefused() throws IOException {
        loggedInShop();
        ShopManagerActivity manager = manager(start(HomeActivity.class));
        // settle lets the manager's reply land before verification is opened.
        settle();
        click(manager, R.id.shop_info_authentication_layout);
        Intent toAuthen = nextStarted(manager);
        AuthenActivity authen = start(AuthenActivity.class, toAuthen);
        // A shop that is not verified sees the empty-state layout.
        assertEquals(View.VISIBLE, authen.findViewById(R.id.authen_checked_null_linear).getVisibility());
        click(authen, R.id.authen_checked_null_button);
        Intent toForm = nextStarted(authen);
        AuthenInfoSetActivity form = start(AuthenInfoSetActivity.class, toForm);
        click(form, R.id.header_right);
        // With nothing filled in, the name is the first field refused.
        assertEquals("请输入姓名", lastToast());
        type(form, R.id.authen_real_name, "王小明");
        type(form, R.id.authen_identity_num, "330102199001011234");
        for (int image : new int[] {R.id.authen_personal_image, R.id.authen_identity_front_image, R.id.authen_identity_back_image}) {
            click(form, image);
            pickFromGallery(form, png());
            waitFor("the upload", () -> "上传成功！".equals(lastToast()));
            // The toast is reset so the next upload's wait sees its own toast, not this one.
            ShadowToast.reset();
        }
        // Switching to the company type needs a company name; switching back to the person type
        // lets the form submit.
        click(form, R.id.authen_company);
        click(form, R.id.header_right);
        assertEquals("请输入企业名称", lastToast());
        click(form, R.id.authen_person);
        click(form, R.id.header_right);
        waitFor("the submission", form::isFinishing);
        // Result code 1 is handed up by hand through the verification screen, which must finish,
        // to the manager, which then shows the verified label.
        assertEquals(1, shadowOf(form).getResultCode());

        shadowOf(authen).receiveResult(toForm, 1, null);
        assertTrue(authen.isFinishing());
        shadowOf(manager).receiveResult(toAuthen, 1, null);
        waitFor("the verified state", () -> "已认证".equals(text(manager, R.id.shop_info_authentication_text)));
        click(manager, R.id.shop_info_authentication_layout);
        AuthenActivity verified = start(AuthenActivity.class, nextStarted(manager));
        // The verified screen shows its verified layout and the name that was sent.
        assertEquals(View.VISIBLE, verified.findViewById(R.id.authen_checked_1).getVisibility());
        assertEquals("王小明", text(verified, R.id.authen_real_name));
    }

    /** The system's media store, as far as a camera intent needs it: Android asks it to scan the file:// output Uri. */
    public static class MediaStand extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the other operations return
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The shop manager, opened from the home grid's first cell. */
    private static ShopManagerActivity manager(HomeActivity home) {
        ((GridView) home.findViewById(R.id.home_function_grid)).performItemClick(null, 0, 0);
        // The first grid cell opens the manager; the Intent it starts is then built into the
        // screen.
        return start(ShopManagerActivity.class, nextStarted(home));
    }

    /** Types a value into the edit window a settings row opens, and confirms it. */
    private static void edit(Activity a, int row, String value) {
        click(a, row);
        // The content of the latest popup, which the row click has just opened.
        View window = popup().getContentView();
        ((EditText) window.findViewById(R.id.dialog_msg)).setText(value);
        // The value is only applied once sure is clicked.
        window.findViewById(R.id.sure).performClick();
    }

    /** Picks the picture from the gallery in the TakePhoto window the screen has just opened. */
    private static void pickFromGallery(Activity a, File picture) {
        // The photo item opens the gallery, which must be a GET_CONTENT request.
        popup().getContentView().findViewById(R.id.item_popupwindows_photo).performClick();
        Intent gallery = nextStarted(a);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The shop as the server now holds it, read through the app's DAO. */
    private static ShopInfo serverShop() {
        // An AtomicReference, because the callback fills it from the main looper that waitFor
        // runs.
        AtomicReference<ShopInfo> shop = new AtomicReference<>();
        CollectionHelper.getInstance().getShopDao().shopInfo(new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Only an OK reply fills it; any other reply leaves it empty and waitFor fails
                // after 10 s.
                if (msg.what == OK) shop.set(((ShopInfoResponse) msg.obj).result);
            }
        });
        waitFor("the shop from the server", () -> shop.get() != null);
        return shop.get();
    }
}
