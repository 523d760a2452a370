/*
 * Bottom-anchored popup that lets the user take a photo with the camera, pick an image from the
 * gallery, or cancel. Both picking buttons create a YIMI directory under external storage and
 * record a new timestamped .png path in the static path field. They then start an activity for
 * result on the owning Activity, with request code 1 for the camera and 2 for the gallery. Because
 * path is static, the latest value stays readable after the popup is gone and the result comes
 * back.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.io.File;

/**
 * 换换头像选择popwindow
 */
public class CropImagePW extends BasePopupWindow {

    /**
     * Shared by all instances. Each camera or gallery press overwrites it, so only the most recent
     * choice is kept.
     */
    public static String path;// 保存照相照片的路径

    private Activity ctx;

    public CropImagePW(Activity context, View parent) {
        super(context);
        this.ctx = context;

        View view = View.inflate(context, R.layout.pws_image, null);
        //加载popupWindow的布局文件

        //加入一个动画
        setAnimationStyle(R.style.Animation_Dialog);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);// 设置一下可以获取焦点.
        setOutsideTouchable(true);// 点击外部可以关闭该窗口.
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.4f);

        ViewHolder.get(view, R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //系统常量， 启动相机的关键

                //调用系统的拍照功能
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定调用相机拍照后照片的储存路径

                File path = new File(Environment.getExternalStorageDirectory().getPath()
                        .toString() + "/YIMI");
                // Creates the folder, and any missing parents, on first use. Later presses find it
                // already present.
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Naming by System.currentTimeMillis gives each press its own file, so repeated
                // captures do not reuse a name unless they fall in the same millisecond.
                File file = new File(path, System.currentTimeMillis() + ".png");
                CropImagePW.path = file.getPath();
                // The file Uri is passed as EXTRA_OUTPUT, which asks the camera app to write the
                // full image to this file.
                Uri imageUri = Uri.fromFile(file);
                // 保存图片到本地
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra("path", CropImagePW.path);
                // Request code 1 lets the Activity's result handling tell a camera result from a
                // gallery result, which uses code 2.
                ctx.startActivityForResult(intent, 1);
                // The popup closes right after the camera is launched.
                CropImagePW.this.dismiss();
            }
        });

        ViewHolder.get(view, R.id.item_popupwindows_photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                File path = new File(Environment.getExternalStorageDirectory().getPath()
                        .toString() + "/YIMI");
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path,
                        System.currentTimeMillis() + ".png");
                CropImagePW.path = file.getPath();


                //调用相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Only the request code travels with this intent. The path set above stays in the
                // static field.
                ctx.startActivityForResult(intent, 2);
                CropImagePW.this.dismiss();
            }
        });

        ViewHolder.get(view, R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CropImagePW.this.dismiss();
            }
        });
    }

}
