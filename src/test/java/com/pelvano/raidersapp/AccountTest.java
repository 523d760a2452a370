/*
 * Robolectric tests that drive the account screens against the local ShopServer: the launch path
 * to login, registering with an image captcha and an SMS code, logging in, recovering and changing
 * a password, logging out, and recovering from a lost session. Helpers open the app from
 * LoadingActivity, fill and click views, and wait on toasts, popups and stored preferences. Each
 * step waits on a visible result, because replies arrive asynchronously. Activities are started
 * one by one from the Intents their predecessors fired, and results are passed between them by
 * hand.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.LoadingActivity;
import com.pelvano.raidersapp.activity.LoginActivity;
import com.pelvano.raidersapp.activity.PasswordActivity;
import com.pelvano.raidersapp.activity.RegisterActivity;
import com.pelvano.raidersapp.activity.ShopManagerActivity;
import com.pelvano.raidersapp.activity.WebActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.ImageCaptcha;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.views.TimeButton;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

public class AccountTest extends ShopTest {
    /**
     * The toast awaited once the server accepts an SMS request, in both the register flow and the
     * recovery flow.
     */
    private static final String SMS_SENT = "短信发送成功，请注意查看信息！";

    /** The app from its launcher, which opens LoginActivity. */
    static LoginActivity openApp() {
        // LoadingActivity forwards straight to LoginActivity, and login is started from that
        // captured Intent so any extras it carries arrive.
        Intent next = nextStarted(start(LoadingActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return start(LoginActivity.class, next);
    }

    /** Logs in from the app's start and opens HomeActivity, which keeps the user's row in the local database. */
    static HomeActivity openHome(String name, String password) {
        LoginActivity login = openApp();
        type(login, R.id.login_name, name);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        Intent next = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = start(HomeActivity.class, next);
        long userId = PreferenceUtil.readLongValue(home, "userId");
        // The row is written after HomeActivity opens, so the helper waits for isExit on the
        // userId that login saved before returning.
        waitFor("the user's row", () -> ShopUserDbManager.getInstance(home).isExit(userId));
        return home;
    }

    /** The password is kept only as its digest, never as typed. */
    private void assertPasswordKept(String name, String password) {
        // Compares against hashPassword over both the name and the password, so a changed or
        // recovered password shows up here as a different stored value.
        assertEquals(PreferenceUtil.hashPassword(name, password), PreferenceUtil.readStringValue(app, "loginPassword"));
    }

    /** Solves the image captcha popup with the code the stand-in drew, as the user reads it off the image. */
    private static void solveCaptcha(String code) throws Exception {
        // The popup appears only after the captcha request returns, so the test waits until it is
        // showing.
        waitFor("the image captcha", () -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        // A null code means "use the right answer": the private mImageCaptcha field is read by
        // reflection, and its token is mapped to the server's code. A given code, such as "0000",
        // is typed unchanged to test rejection.
        if (code == null) {
            Field shown = popup.getClass().getDeclaredField("mImageCaptcha");
            shown.setAccessible(true);
            code = ShopServer.captchaCode(((ImageCaptcha) shown.get(popup)).imageCaptchaToken);
        }
        ((EditText) popup.getContentView().findViewById(R.id.dialog_msg)).setText(code);
        // performClick returns true only when a click listener ran, so this also checks that the
        // confirm button is wired.
        assertTrue(popup.getContentView().findViewById(R.id.sure).performClick());
    }

    private static PopupWindow latestPopup() {
        // Robolectric's shadow application records the most recently shown PopupWindow, and
        // returns null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void toast(String what) {
        // Polls until the last toast equals the text, because toasts here follow asynchronous
        // replies.
        waitFor("toast " + what, () -> what.equals(lastToast()));
    }

    /** What RegisterActivity hands back reaches LoginActivity, which logs in with it. */
    private static Intent returnToLogin(LoginActivity login, Intent toRegister, RegisterActivity register) {
        // Waits for RegisterActivity to finish, then feeds its result code and Intent to login
        // against the original request Intent. Whatever login opens next is returned.
        waitFor("RegisterActivity to close", register::isFinishing);
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        return nextStarted(login);
    }

    @Test
    public void registerFromLoginThenTheNewAccountLogsIn() throws Exception {
        LoginActivity login = openApp();
        click(login, R.id.register);
        Intent toRegister = nextStarted(login);
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        String name = newName();
        type(register, R.id.register_name, name);
        type(register, R.id.register_password, "123456");
        // The generated name doubles as a valid phone number, so the SMS code can later be looked
        // up by name.
        type(register, R.id.register_phone, name);
        click(register, R.id.phone_code);
        solveCaptcha(null);
        toast(SMS_SENT);
        TimeButton timeBtn = register.findViewById(R.id.phone_code);
        // Once the SMS is sent, the TimeButton is disabled and shows its countdown, whose text
        // ends with the suffix.
        assertFalse(timeBtn.isEnabled());
        assertTrue(timeBtn.getText().toString().endsWith("秒后重新获取"));

        click(register, R.id.xieyi);
        WebActivity agreement = start(WebActivity.class, nextStarted(register));
        assertEquals(GlobalConfig.SERVER_URL + "h5/lorrivo_shop_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        // The server's last SMS code for that number is the one the user would have received.
        type(register, R.id.register_code, ShopServer.lastSmsCode(name));
        click(register, R.id.submit);
        Intent next = returnToLogin(login, toRegister, register);
        // The result handed back makes login sign in with the new account and open HomeActivity.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, PreferenceUtil.readStringValue(app, "loginName"));
        assertTrue(PreferenceUtil.readLongValue(app, "userId") > 0);
        assertFalse(PreferenceUtil.readStringValue(app, "sessionId").isEmpty());
    }

    @Test
    public void registerRefusesAnEmptyOrMismatchedField() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // Checks run in order: name, then password length (the five-character "12345" is refused,
        // the six-character "123456" passes), then phone format, then captcha, then SMS code.
        click(register, R.id.submit);
        assertEquals("请输入用户名", lastToast());
        String name = newName();
        type(register, R.id.register_name, name);
        type(register, R.id.register_password, "12345");
        click(register, R.id.submit);
        assertEquals("密码长度至少6位", lastToast());
        type(register, R.id.register_password, "123456");
        // Replacing the first digit with 2 makes the number fail the phone format check.
        type(register, R.id.register_phone, "2" + name.substring(1));
        click(register, R.id.phone_code);
        assertEquals("手机号格式错误", lastToast());
        // A badly formatted number never opens the captcha popup.
        assertNull(latestPopup());

        type(register, R.id.register_phone, name);
        click(register, R.id.phone_code);
        solveCaptcha("0000");
        toast("图形验证码错误");
        // A wrong captcha starts no countdown, so the button stays enabled.
        assertTrue(((TimeButton) register.findViewById(R.id.phone_code)).isEnabled());
        click(register, R.id.submit);
        assertEquals("请输入验证码", lastToast());
        type(register, R.id.register_code, "000000");
        click(register, R.id.submit);
        toast("短信验证码错误");
        // A wrong SMS code leaves the form open for another try.
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginSavesTheSessionAndOpensHome() {
        String name = newName();
        register(name, "123456");
        HomeActivity home = openHome(name, "123456");
        assertEquals(name, PreferenceUtil.readStringValue(home, "loginName"));
        assertPasswordKept(name, "123456");
        assertFalse(PreferenceUtil.readStringValue(home, "sessionId").isEmpty());
    }

    @Test
    public void loginRefusesAnEmptyFieldOrAWrongPasswordWithItsMessage() {
        String name = newName();
        register(name, "123456");
        LoginActivity login = openApp();
        click(login, R.id.login_btn);
        assertEquals("请输入帐号", lastToast());
        type(login, R.id.login_name, name);
        click(login, R.id.login_btn);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        // settle lets any pending work finish, so the following checks prove that nothing was
        // opened or stored after the refusal.
        settle();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferenceUtil.readStringValue(login, "loginPassword"));
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() throws Exception {
        String name = newName();
        register(name, "123456");
        LoginActivity login = openApp();
        click(login, R.id.forget_password);
        Intent toFind = nextStarted(login);
        RegisterActivity find = start(RegisterActivity.class, toFind);
        // Recovery reuses RegisterActivity with another title and a hidden phone field, so the SMS
        // code is looked up by name alone.
        assertEquals("找回密码", text(find, R.id.title));
        assertEquals(View.GONE, find.findViewById(R.id.register_phone).getVisibility());
        type(find, R.id.register_name, name);
        type(find, R.id.register_password, "654321");
        click(find, R.id.phone_code);
        solveCaptcha(null);
        toast(SMS_SENT);
        type(find, R.id.register_code, ShopServer.lastSmsCode(name));
        click(find, R.id.submit);
        Intent next = returnToLogin(login, toFind, find);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertPasswordKept(name, "654321");
    }

    @Test
    public void changedPasswordIsSavedAndLogsInOnTheNextStart() {
        String name = loggedInShop();
        ShopManagerActivity manager = start(ShopManagerActivity.class);
        click(manager, R.id.shop_info_password_layout);
        PasswordActivity password = start(PasswordActivity.class, nextStarted(manager));
        assertEquals(name, text(password, R.id.user_name));
        // The old password must be the one loggedInShop registered with, "123456".
        type(password, R.id.password_old, "123456");
        type(password, R.id.password_new, "abcdef");
        type(password, R.id.password_confirm, "abcdef");
        click(password, R.id.btn_confirm);
        waitFor("PasswordActivity to close", password::isFinishing);
        assertEquals("修改成功 !", lastToast());
        assertPasswordKept(name, "abcdef");

        LoginActivity login = openApp();
        // Only the digest is kept, so the password field starts empty on the next launch and must
        // be typed again.
        assertEquals("", text(login, R.id.login_password));
        type(login, R.id.login_password, "abcdef");
        click(login, R.id.login_btn);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesAWrongOldOrUnconfirmedPassword() {
        String name = loggedInShop();
        PasswordActivity password = start(PasswordActivity.class);
        click(password, R.id.btn_confirm);
        assertEquals("请输入原密码", lastToast());
        type(password, R.id.password_old, "654321");
        click(password, R.id.btn_confirm);
        // An old password that does not match is refused before any change is made.
        assertEquals("原密码填写错误", lastToast());
        type(password, R.id.password_old, "123456");
        type(password, R.id.password_new, "abcdef");
        type(password, R.id.password_confirm, "abcdeg");
        click(password, R.id.btn_confirm);
        assertEquals("确认密码不一致", lastToast());
        settle();
        assertFalse(password.isFinishing());
        // After the refusals, the stored digest is still the one for the original password.
        assertPasswordKept(name, "123456");
    }

    @Test
    public void logoutClosesTheScreensAndTheAppStartsOnLogin() {
        String name = newName();
        register(name, "123456");
        HomeActivity home = openHome(name, "123456");
        ShopManagerActivity manager = start(ShopManagerActivity.class);
        click(manager, R.id.shop_info_login_out);
        Intent next = nextStarted(manager);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout finishes both open screens, clears the password and keeps the name, so the next
        // launch prefills login_name.
        assertTrue(home.isFinishing());
        assertTrue(manager.isFinishing());
        assertEquals("", PreferenceUtil.readStringValue(app, "loginPassword"));
        assertEquals(name, text(openApp(), R.id.login_name));
    }

    @Test
    public void lostSessionOpensLoginAndTheScreenUnderneathGoesOnWithTheNewOne() {
        loggedInShop();
        // Kept as a controller so the screen can be paused and resumed like one covered by the
        // login screen.
        ActivityController<PasswordActivity> underneath = Robolectric.buildActivity(PasswordActivity.class).setup();
        PasswordActivity password = underneath.get();
        String oldSession = PreferenceUtil.readStringValue(app, "sessionId");
        // the server ends the session (as when it expires)
        AtomicBoolean ended = new AtomicBoolean();
        // Ends the session on the server straight through the DAO, outside any screen, so the app
        // learns of it only on its next request.
        CollectionHelper.getInstance().getShopLoginDao().loginOut(new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                ended.set(msg.what == OK);
            }
        });
        waitFor("the session to end", ended::get);

        type(password, R.id.password_old, "123456");
        type(password, R.id.password_new, "abcdef");
        type(password, R.id.password_confirm, "abcdef");
        // The first request after the session ends sends the user to login and clears both userId
        // and sessionId.
        click(password, R.id.btn_confirm);
        Intent toLogin = nextStarted(password);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(0L, PreferenceUtil.readLongValue(app, "userId"));
        assertEquals("", PreferenceUtil.readStringValue(app, "sessionId"));

        // Paused before login starts, as if login covered it.
        underneath.pause();
        LoginActivity login = start(LoginActivity.class, toLogin);
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        waitFor("the login", login::isFinishing);
        // Opened for a lost session, login closes itself instead of opening HomeActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
        underneath.resume();
        String newSession = PreferenceUtil.readStringValue(app, "sessionId");
        // The new session must be non-empty and different from the one that ended.
        assertFalse(newSession.isEmpty() || newSession.equals(oldSession));

        // The typed fields are still filled, so the same click now succeeds with the new session.
        click(password, R.id.btn_confirm);
        toast("修改成功 !");
        assertTrue(password.isFinishing());
    }
}
