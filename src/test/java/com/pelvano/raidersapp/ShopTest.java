package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.LoginActivity;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.ImageCaptcha;
import com.pelvano.raidersapp.response.ImageCaptchaResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Base of the jobs' tests: the stand-in shop server on loopback, a main looper pumped until replies come back. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

    protected Application app;

    @Before
    public void startShop() {
        ShopServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets this test's last replies land in this test, not in the next one (they write to the newest screen's preferences). */
    @After
    public void letRepliesLand() {
        settle();
    }

    /** Runs the main looper (and its delayed tasks) until cond holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets pending replies arrive and be handled (for checks that something did NOT happen). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        waitFor("settle", () -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the given one starts, waiting for it. */
    protected static Intent nextStarted(Activity a) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("a screen opened by " + a.getClass().getSimpleName(),
                () -> next.get() != null || next.compareAndSet(null, shadowOf(a).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    /** Clicks the view, and builds the screen that the click opens, checking which it is. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no clickable view " + a.getResources().getResourceEntryName(id), v != null && v.performClick());
    }

    /** A small picture in a temp file (over 1 KB: the app uploads no smaller file). */
    protected static File png() throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Random random = new Random();
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, random.nextInt());
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A new account name, unique in this run. */
    protected static String newName() {
        return "1" + String.format("%010d", SEQ.incrementAndGet());
    }

    /** Registers a shop on the stand-in server through the app's own DAO calls (captcha, SMS code, regist). */
    protected static void register(String name, String password) {
        AtomicReference<ImageCaptcha> captcha = new AtomicReference<>();
        CollectionHelper.getInstance().getShopLoginDao().findImageCaptcha(new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == OK) captcha.set((ImageCaptcha) ((ImageCaptchaResponse) msg.obj).result);
            }
        });
        waitFor("the image captcha", () -> captcha.get() != null);
        String token = captcha.get().imageCaptchaToken;
        AtomicReference<Integer> sent = new AtomicReference<>();
        CollectionHelper.getInstance().getShopLoginDao().registCaptcha(name, token, ShopServer.captchaCode(token), answer(sent));
        waitFor("the SMS code", () -> sent.get() != null);
        AtomicReference<Integer> done = new AtomicReference<>();
        CollectionHelper.getInstance().getShopLoginDao().regist(name, password, name, ShopServer.lastSmsCode(name), answer(done));
        waitFor("the registration", () -> done.get() != null);
        assertTrue("registration refused", done.get() == CallBackHandler.OK);
    }

    private static CallBackHandler answer(AtomicReference<Integer> what) {
        return new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                what.set(msg.what);
            }
        };
    }

    /** Logs in on LoginActivity, as a user would; userId and sessionId are then saved. */
    protected static LoginActivity login(String name, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_name, name);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        waitFor("the login", login::isFinishing);
        return login;
    }

    /** A new shop, registered and logged in. Returns its account name (its password is "123456"). */
    protected static String loggedInShop() {
        String name = newName();
        register(name, "123456");
        login(name, "123456");
        return name;
    }
}
