/*
 * Full-screen popup that shows a given QR bitmap, with an optional logo, and lets the user keep
 * it. The constructor shows it at once and wires a save button and a close button. Saving writes
 * the bitmap as a PNG named fileName into the public pictures folder, asks the media scanner to
 * index it and toasts the path. A failed write only toasts and leaves the popup open.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码：shows the QR bitmap (with the shop logo above it when image is given) and saves it as
 * fileName in the picture folder.
 */
public class QRCodePW extends PopupWindow {

    /**
     * image may be null or empty. bitmap is both the picture shown and the one written to disk.
     */
    public QRCodePW(final Activity context, View parent, final String fileName, String image, final Bitmap bitmap) {

        View view = View.inflate(context, R.layout.pw_qr_code, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        ImageView logo = ViewHolder.get(view, R.id.qr_code_logo);
        ImageView code = ViewHolder.get(view, R.id.qr_code_image);
        code.setImageBitmap(bitmap);
        // TextUtils.isEmpty covers both null and "", and in either case the logo view is hidden.
        if (TextUtils.isEmpty(image)) {
            logo.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(image.replace("YM0000", "430X430")).centerCrop().into(logo);
        }

        ViewHolder.get(view, R.id.qr_code_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // A file of the same name is overwritten, because FileOutputStream truncates an
                // existing file.
                File file = new File(dir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    // Without this scan broadcast, the new picture may not appear in the gallery
                    // until a later media scan.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    SCToastUtil.showToast(context, "二维码已保存到" + file.getPath());
                    // dismiss runs only after a successful write. A FileNotFoundException on
                    // opening the file is also an IOException, so it ends in the failure toast.
                    dismiss();
                } catch (IOException e) {
                    SCToastUtil.showToast(context, "二维码保存失败");
                }
            }
        });
        ViewHolder.get(view, R.id.qr_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
