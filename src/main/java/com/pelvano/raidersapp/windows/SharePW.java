/*
 * Builds and immediately shows a bottom-anchored share sheet with a five-item grid. The
 * constructor stores the title, content, URL and thumbnail, then share() inflates the layout,
 * configures and shows the window, and wires the grid and the cancel button. Grid positions 0 to 3
 * each build a UMWeb link card and pass it to a ShareAction that reports through the shared
 * umShareListener; position 4 copies the URL to the clipboard. The listener and copy() read the
 * context field, which share() sets before any click can happen.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.pelvano.raidersapp.adapter.ShareAdapter;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

public class SharePW extends BasePopupWindow {
    /**
     * Assigned in share(), not in the constructor; umShareListener and copy() read it to show
     * toasts and to reach the clipboard service.
     */
    private Activity context;
    /**
     * This is the caller's own image object, so every share click overwrites its compressStyle and
     * compressFormat before using it as the thumbnail.
     */
    private UMImage umImage;
    private String sharedUrl;
    private String sharedTitle;
    private String sharedContent;
    /**
     * Grid icons, in the same order as names. Grid position i is handled by case i of the switch
     * in share(), so reordering either array means reordering the switch too.
     */
    private int[] indexs = {
            R.drawable.share_wx_ico,
            R.drawable.share_wxcircle_ico,
            R.drawable.share_qq_ico,
            R.drawable.share_qqzore_ico,
            R.drawable.share_copy_ico
    };

    private String[] names = {
            "微信",
            "微信朋友圈",
            "腾讯QQ",
            "QQ空间",
            "复制链接"
    };

    public SharePW(Activity context, View parent, UMImage umImage, String sharedTitle, String sharedContent, String sharedUrl) {
        super(context);
        this.umImage = umImage;
        this.sharedUrl = sharedUrl;
        this.sharedTitle = sharedTitle;
        this.sharedContent = sharedContent;
        // share() runs here, after the field initializers, so umShareListener already exists
        // before any click handler can use it.
        share(context, parent);
    }

    private void share(final Activity context, View parent) {
        this.context = context;
        View view = View.inflate(context, R.layout.pws_share, null);
        setAnimationStyle(R.style.Animation_Dialog);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // 设置PopupWindow显示在底部位置/
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.4f);
        //popwindow dismiss的响应事件
        view.setOnTouchListener(new View.OnTouchListener() {
            // Touches that reach the root view itself dismiss the sheet; returning false leaves
            // the event unconsumed.
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });
        GridView shareGrid = ViewHolder.get(view, R.id.share_grid);
        ShareAdapter adapter = new ShareAdapter(context, indexs, names);
        shareGrid.setAdapter(adapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The sheet is dismissed first for every position, so it is already closing when
                // the share or the copy starts.
                dismiss();
                switch (position) {
                    case 0:
                        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                        umImage.compressFormat = Bitmap.CompressFormat.PNG;
                        UMWeb web = new UMWeb(sharedUrl);
                        web.setTitle(sharedTitle);//标题
                        web.setThumb(umImage);  //缩略图
                        web.setDescription(sharedContent);//描述

                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                        break;
                    case 1:
                        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                        umImage.compressFormat = Bitmap.CompressFormat.PNG;
                        UMWeb web1 = new UMWeb(sharedUrl);
                        // Unlike the other cases, this joins title and content with a newline and
                        // uses the result for both title and description; for title "A" and
                        // content "B", both fields become "A\nB".
                        web1.setTitle(sharedTitle + "\n" + sharedContent);//标题
                        web1.setThumb(umImage);  //缩略图
                        web1.setDescription(sharedTitle + "\n" + sharedContent);//描述

                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web1)
                                .setCallback(umShareListener)
                                .share();
                        break;
                    case 2:
                        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                        umImage.compressFormat = Bitmap.CompressFormat.PNG;
                        UMWeb web2 = new UMWeb(sharedUrl);
                        web2.setTitle(sharedTitle);//标题
                        web2.setThumb(umImage);  //缩略图
                        web2.setDescription(sharedContent);//描述

                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web2)
                                .setCallback(umShareListener)
                                .share();

                        break;
                    case 3:
                        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                        umImage.compressFormat = Bitmap.CompressFormat.PNG;
                        UMWeb web3 = new UMWeb(sharedUrl);
                        web3.setTitle(sharedTitle);
                        web3.setDescription(sharedContent);
                        web3.setThumb(umImage);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                                .withMedia(web3)
                                .setCallback(umShareListener)//回调监听器
                                .share();
                        break;
                    case 4:
                        // Only the URL is copied; the title and content are left out.
                        copy(sharedUrl);
                        break;
                }
            }
        });
        ViewHolder.get(view, R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Created by a field initializer, so it is ready before the constructor body calls share().
     * This one instance serves all four share platforms, and each callback shows a toast built
     * from the platform's string form.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            SCToastUtil.showToast(context, platform + " 开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SCToastUtil.showToast(context, platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SCToastUtil.showToast(context, platform + " 分享失败啦");
            // The throwable can be null, so a message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SCToastUtil.showToast(context, platform + " 分享取消了");
        }
    };

    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed before copying, so sharedUrl must not be null when
        // this runs.
        cmb.setText(content.trim());
        SCToastUtil.showToast(context, "复制成功.");
    }

    private int getBarHeight() {
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }
}
