/*
 * Base for the app's screens. onCreate stores the screen as the shared static context, registers
 * it in RaidersApplication.activities, records the screen width and loads userId and sessionId
 * from preferences. onResume reloads those two values so that a login made on another screen is
 * seen. onDestroy unregisters the screen. It also owns a lazily built TakePhoto that receives
 * every activity result, plus helpers for the shared progress dialog, delayed main-thread work,
 * the keyboard, the dialer, the browser, dates and QR codes.
 */
package com.pelvano.raidersapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.pelvano.raidersapp.application.RaidersApplication;
import com.pelvano.raidersapp.fragment.BaseFragment;
import com.pelvano.raidersapp.utils.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of every screen. Each screen injects its own views (ViewUtils.inject) after super.onCreate.
 */
public class BaseActivity extends FragmentActivity implements TakePhoto.TakeResultListener {

    /**
     * Static and overwritten by each onCreate, so it holds the most recently created screen, which
     * may not be the one on top.
     */
    public static Context context;
    /**
     * userId and sessionId are reread in both onCreate and onResume; other code reads these
     * statics instead of preferences.
     */
    public static long userId;
    public static String sessionId;
    // 屏幕宽度
    public static int W;
    /**
     * Bound to the main looper, so timerRun callbacks run on the UI thread whichever thread posts
     * them.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        RaidersApplication.activities.add(this);
        W = getResources().getDisplayMetrics().widthPixels;
        userId = PreferenceUtil.readLongValue(this, "userId");
        sessionId = PreferenceUtil.readStringValue(this, "sessionId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from a login or logout screen picks up the
        // current session.
        userId = PreferenceUtil.readLongValue(this, "userId");
        sessionId = PreferenceUtil.readStringValue(this, "sessionId");
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that finishAll no longer holds this screen.
        RaidersApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including request codes TakePhoto did not start; a subclass
        // that overrides this must call super to keep photo picking working.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Built on first use and kept for the screen's life; this activity serves as both host and
        // result listener.
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * Empty defaults; screens that take photos override these three callbacks.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * The one progress dialog, shared with the fragments.
     */
    public static void startProgress(Activity activity) {
        // Delegates to BaseFragment, so a dialog started by a screen can be closed by a fragment,
        // and the reverse.
        BaseFragment.startProgress(activity);
    }

    public static void cancleProgress() {
        BaseFragment.cancleProgress();
    }

    /**
     * 延时执行, on the main thread
     */
    public void timerRun(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 关闭软键盘
     */
    public void closeImplicit(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 拨打电话: a "tel:" URL or a bare number opens the dialer.
     */
    public void sendTel(String tel) {
        // Example: "12345" becomes "tel:12345", and "tel:12345" is used as is. ACTION_DIAL only
        // fills in the dialer, so the user still places the call.
        Uri uri = Uri.parse(tel.startsWith("tel:") ? tel : "tel:" + tel);
        startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    /**
     * 用浏览器（或对应的应用）打开地址
     */
    public void sendUrl(String url) {
        // The URL's scheme decides which app handles it, for example a browser for http.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The time of a "yyyyMMdd" date, in milliseconds; 0 when it cannot be read.
     */
    public long getTimeInMillis(String date) {
        try {
            // Parsing uses the device's default time zone. Text that cannot be parsed returns 0
            // from the catch.
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 今天的日期, "yyyyMMdd"
     */
    public String getTodayTime() {
        // Uses the same pattern as getTimeInMillis, so the two agree at day precision.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 生成二维码: a size x size QR code of content, with logo (when not null) drawn in the middle,
     * scaled to a square of 2 * logoHalfWidth.
     */
    public Bitmap cretaeBitmap(String content, Bitmap logo, int size, int logoHalfWidth) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets Chinese content encode. Level H tolerates about 30% damaged modules, which
        // leaves room for a logo over the centre.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module, instead of zxing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The matrix can be larger than size when the content needs more modules, so the bitmap
        // uses the matrix's real dimensions.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major indexing: with width 200, the module at x 3 and y 2 lands at index
                // 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            // Example: with size 300 and logoHalfWidth 30, the logo fills 120 to 180 on both axes.
            // The null source rect scales the whole logo into that square.
            Rect dst = new Rect(width / 2 - logoHalfWidth, height / 2 - logoHalfWidth,
                    width / 2 + logoHalfWidth, height / 2 + logoHalfWidth);
            canvas.drawBitmap(logo, null, dst, null);
        }
        return bitmap;
    }
}
