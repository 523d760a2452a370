/*
 * Full-screen single-field input popup whose behavior is chosen entirely by the title string. The
 * constructor sets the hint, input type and line count for that title, and the confirm handler
 * validates the text for the same title before delivering it. Amount and shop-info titles write
 * the text into parent and then call CallBackEdit.back. Quantity and period titles parse an int
 * and pass it to CallBackEdit.numBack. A failed check shows a toast and keeps the popup open, and
 * cancel just closes it.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

/**
 * 提现页面，等输入信息的提示页
 */
public class EditTextPW extends PopupWindow {

    /**
     * title selects the hint, input type and confirm check. content pre-fills the field. For "提现"
     * content is the wallet balance, and for "修改期数" it is the current period number. parent must
     * be a TextView for the titles that write text back. callBack may be null only for the
     * amount and shop-text titles.
     */
    public EditTextPW(final Activity context, View parent, final String title, final String content,
                      final CallBackEdit callBack) {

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

        // The field is pre-filled before the title checks, so titles not listed below keep content
        // as their initial text.
        dialogMsg.setText(content);

        // For amount titles the pre-filled content is cleared, so it serves only as the limit
        // a withdrawal is checked against on confirm.
        if (title.equals("提现") || title.equals("微信充值") || title.equals("支付宝充值")) {
            dialogMsg.setHint("请输入金额（0.01元）");
            // Decimal number keyboard. The keyboard alone does not limit the number of decimals;
            // the confirm check does that.
            dialogMsg.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            dialogMsg.setText("");
        } else if (title.equals("店铺名称")) {
            dialogMsg.setHint("请填写店铺名称");
        } else if (title.equals("店铺介绍")) {
            dialogMsg.setHint("请填写店铺介绍");
            // Three visible lines for the longer introduction text.
            dialogMsg.setLines(3);
        } else if (title.equals("店铺微信")) {
            dialogMsg.setHint("请填写店铺微信");
        } else if (title.equals("店铺地址")) {
            dialogMsg.setHint("请填写店铺地址");
        } else if (title.equals("店铺QQ")) {
            dialogMsg.setHint("请填写店铺QQ");
            dialogMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (title.equals("店铺电话")) {
            dialogMsg.setHint("请填写店铺电话");
            dialogMsg.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (title.equals("商品数量")) {
            dialogMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (title.equals("修改期数")) {
            dialogMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Each branch returns early when a check fails, leaving the popup open. Only input that
        // passes falls through to dismiss at the end.
        ViewHolder.get(view, R.id.sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Recharge titles pass the same format checks but skip the balance comparison
                // before writing back.
                if (title.equals("提现") || title.equals("微信充值") || title.equals("支付宝充值")) {
                    // Emptiness is tested before the pattern, so the toast can name the title, for
                    // example "请输入提现金额".
                    if (dialogMsg.getText().toString().length() == 0) {
                        SCToastUtil.showToast(context,
                                "请输入" + title + "金额");
                        return;
                    } else if (!dialogMsg.getText().toString().matches("^[0-9]+([.]{1}[0-9]{1,2})?$")) {
                        SCToastUtil.showToast(context,
                                "金额精确到小数点后2位");
                        return;
                    }
                    // For "提现" content must parse as a number; here a NumberFormatException is not
                    // caught. For example, with content "100.00" an input of "100.01" is rejected.
                    if (title.equals("提现") && Double.valueOf(dialogMsg.getText().toString()) > Double.valueOf(content)) {
                        SCToastUtil.showToast(context,
                                "您的钱包里没有这么多钱");
                        return;
                    }
                    ((TextView) parent).setText(dialogMsg.getText().toString());
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("店铺名称") || title.equals("店铺介绍")
                        || title.equals("店铺微信") || title.equals("店铺QQ")
                        || title.equals("店铺电话") || title.equals("店铺地址")) {
                    ((TextView) parent).setText(dialogMsg.getText().toString());
                    // Shop-info titles accept any text, including an empty string, and write it
                    // back unchanged.
                    if (callBack != null) {
                        callBack.back();
                    }
                } else if (title.equals("商品数量")) {
                    // Only emptiness is checked here, because the number input type already limits
                    // the text to digits.
                    if (dialogMsg.getText().toString().length() == 0) {
                        SCToastUtil.showToast(context,
                                "请填写数量");
                        return;
                    }
                    // Integer.valueOf fails for values above 2147483647, such as "3000000000".
                    // That failure lands in the catch, which resets the field to "1" and keeps the
                    // popup open.
                    try {
                        callBack.numBack(Integer.valueOf(dialogMsg.getText().toString()));
                    } catch (NumberFormatException e) {
                        SCToastUtil.showToast(context,
                                "您填写的数量太多");
                        dialogMsg.setText("1");
                        return;
                    }
                } else if (title.equals("修改期数")) {
                    // This check trims the text, so input made only of spaces counts as empty.
                    if (dialogMsg.getText().toString().trim().length() == 0) {
                        SCToastUtil.showToast(context,
                                "请填写期数");
                        return;
                    }
                    try {
                        // With content "5", an input of "3" is rejected, while "5" or "8" is
                        // accepted. A NumberFormatException from either parse goes to the catch,
                        // which puts content back into the field.
                        if (Integer.valueOf(dialogMsg.getText().toString()) < Integer.valueOf(content)) {
                            SCToastUtil.showToast(context,
                                    "不能小于当前期数");
                            return;
                        }
                        callBack.numBack(Integer.valueOf(dialogMsg.getText().toString()));
                    } catch (NumberFormatException e) {
                        SCToastUtil.showToast(context,
                                "您填写的期数太多");
                        dialogMsg.setText(content);
                        return;
                    }
                }
                // Titles that match no branch come straight here and close without calling back.
                dismiss();
            }
        });

        ViewHolder.get(view, R.id.cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * numBack receives parsed integers for the quantity and period titles. back signals that
     * parent's text has just been updated.
     */
    public interface CallBackEdit {
        void numBack(int num);

        void back();
    }

}
