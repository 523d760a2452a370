/*
 * Full-screen popup that shows an image captcha loaded with Glide and collects the user's answer.
 * It reuses the generic edit-text layout, reveals its captcha image view and sizes that view from
 * the screen width. Tapping the image asks the shop-login DAO for a new captcha and replaces both
 * the stored ImageCaptcha and the picture. Confirm hands back whichever captcha is current
 * together with the typed text, so the answer is paired with the image the user last saw.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.ImageCaptcha;
import com.pelvano.raidersapp.response.ImageCaptchaResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * 图片验证码输入弹窗
 */
public class ImageCaptchaPW extends PopupWindow {

    private Activity context;
    /**
     * Starts as the captcha passed in, is replaced on each successful refresh and is read on
     * confirm.
     */
    private ImageCaptcha mImageCaptcha;
    /**
     * Kept as a field so the refresh handler can load the new image into the same view.
     */
    private ImageView captcha;

    public ImageCaptchaPW(final Activity context, View parent, final ImageCaptcha imageCaptcha,
                          final CallBack callBack) {
        this.context = context;
        this.mImageCaptcha = imageCaptcha;
        View view = View.inflate(context, R.layout.pws_edit_text, null);
        //加载popupWindow的布局文件

        //加入一个动画
        Animation popAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(popAppearAnimation);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);// 设置一下可以获取焦点.
        setOutsideTouchable(true);// 点击外部可以关闭该窗口.

        setContentView(view);
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
        update();

        final EditText dialogMsg = ViewHolder.get(view, R.id.dialog_msg);
        dialogMsg.setInputType(InputType.TYPE_CLASS_NUMBER);

        // 图片验证码，点击刷新
        captcha = ViewHolder.get(view, R.id.captcha);
        ViewGroup.LayoutParams para = captcha.getLayoutParams();
        // Both sides scale with BaseActivity.W, and the height is half the width. With W of 1000,
        // the view is 148 wide and 74 high.
        para.height = (int) (BaseActivity.W * 0.0740740741f);
        para.width = (int) (BaseActivity.W * 0.1481481481f);
        captcha.setLayoutParams(para);
        captcha.setVisibility(View.VISIBLE);
        // The first image comes from the captcha passed in. Later refreshes load into the same
        // view.
        Glide.with(context).load(imageCaptcha.imageCaptchaUrl).into(captcha);
        captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                findImageCaptcha();
            }
        });

        ViewHolder.get(view, R.id.sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Exactly 4 characters are accepted. The field's number input type keeps it to
                // digits.
                if (dialogMsg.getText().toString().length() != 4) {
                    SCToastUtil.showToast(context,
                            "请输入4位有效数字的验证码");
                    return;
                }
                dismiss();
                // Passes mImageCaptcha rather than the constructor argument, so a refreshed
                // captcha is the one reported with the answer.
                callBack.back(mImageCaptcha, dialogMsg.getText().toString());

            }
        });

        ViewHolder.get(view, R.id.cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 获取图像验证码
     */
    private void findImageCaptcha() {
        // The result comes back through the CallBackHandler's handleMessage, which updates the
        // captcha and the image.
        CollectionHelper.getInstance().getShopLoginDao()
                .findImageCaptcha(new CallBackHandler(context) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The superclass handling runs first for every message. Only OK is handled
                        // here; any other code leaves the current captcha and image unchanged.
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case CallBackHandler.OK:
                                // On OK, msg.obj is cast to ImageCaptchaResponse, and its result
                                // becomes the current captcha.
                                ImageCaptchaResponse response = (ImageCaptchaResponse) msg.obj;
                                mImageCaptcha = response.result;
                                Glide.with(context).load(mImageCaptcha.imageCaptchaUrl).into(captcha);
                                break;
                        }
                    }
                });
    }

    /**
     * captchaStr is the 4-character text the user entered for imageCaptcha.
     */
    public interface CallBack {
        void back(ImageCaptcha imageCaptcha, String captchaStr);
    }

}
