/*
 * Shows a bottom-centred chooser with camera, gallery and cancel rows as soon as it is
 * constructed, and routes the chosen row to the supplied TakePhoto instance. The TakePhotoConfig
 * decides whether to crop and whether the gallery pick is single or multiple; getCropOptions turns
 * that config into crop options. Each row dismisses the window after its call.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.pelvano.raidersapp.utils.DisplayUtils;
import com.lorrivo.shop.R;

import java.io.File;

/**
 * <p><b>类描述： </b>拍照/相册呢 pop</p>
 */

public class TakePhotoPopWindow extends BasePopupWindow {
    /**
     * These fields are package-private so the ViewBinder class in the same package can assign
     * them. ButterKnife.bind in the constructor fills them before any listener is attached.
     */
    @Bind(R.id.item_popupwindows_camera)
    TextView itemPopupwindowsCamera;
    @Bind(R.id.item_popupwindows_photo)
    TextView itemPopupwindowsPhoto;
    @Bind(R.id.item_popupwindows_cancel)
    TextView itemPopupwindowsCancel;
    private TakePhotoConfig mTakePhotoConfig;
    private TakePhoto mTakePhoto;

    public TakePhotoPopWindow(Activity mContext, View parent, TakePhoto takePhoto, TakePhotoConfig takePhotoConfig) {
        super(mContext);
        mTakePhotoConfig = takePhotoConfig;
        mTakePhoto = takePhoto;

        final View mainView = View.inflate(mContext, R.layout.pw_take_photo, null);
        ButterKnife.bind(this, mainView);
        setAnimationStyle(R.style.Animation_Dialog);
        // The width is 50 less than the screen width that DisplayUtils reports, so the centred
        // window leaves a margin at the sides.
        setWidth(DisplayUtils.getScreenWidth() - 50);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(mainView);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.7f);
        // There is one capture file per window, named by the current time in milliseconds and
        // placed under a temp folder on external storage. The parent folder is created first if it
        // is missing, and every camera tap uses the same Uri.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);
        //点击打开相机
        itemPopupwindowsCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTakePhotoConfig.isCrop()) {
                    //传入裁切参数
                    mTakePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                } else {
                    mTakePhoto.onPickFromCapture(imageUri);
                }
                // The window is dismissed after the capture call has started, on both the crop and
                // the plain path.
                dismiss();
            }
        });
        itemPopupwindowsPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int limit = mTakePhotoConfig.getMAX_SIZE();
                // For example, the default limit of 9 allows up to nine images, while a limit of
                // 1, 0 or less falls through to a single-image pick.
                if (limit > 1) {
                    if (mTakePhotoConfig.isCrop()) {
                        mTakePhoto.onPickMultipleWithCrop(limit, getCropOptions());
                    } else {
                        mTakePhoto.onPickMultiple(limit);
                    }
                } else {
                    if (mTakePhotoConfig.isCrop()) {
                        //选择图库-单张-带裁切
                        mTakePhoto.onPickMultipleWithCrop(1, getCropOptions());
                    } else {
                        mTakePhoto.onPickMultiple(1);
                    }
                }
                dismiss();
            }
        });
        itemPopupwindowsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void configCompress() {
        //使用luban的图片压缩方式
        LubanOptions option = new LubanOptions.Builder()
                .setMaxHeight(mTakePhotoConfig.getOutputY())
                .setMaxWidth(mTakePhotoConfig.getOutputX())
                .setMaxSize(100 * 1024)
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        config.enableReserveRaw(true);//设置压缩后是否保存压缩之前的图片
        mTakePhoto.onEnableCompress(config, true);

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //如要使用自己的图库，需设置为true
        builder.setWithOwnGallery(true);
        mTakePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * This is called only when crop is on, so the outer isCrop check always passes for the current
     * callers. Without isScale, the crop targets outputX by outputY, which is 800 by 800 by
     * default.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        //是否需要裁剪
        if (mTakePhotoConfig.isCrop()) {
            //是否随便裁切，是-宽/高比例固定，否-任意比例
            if (mTakePhotoConfig.isScale()) {
                builder.setAspectY(mTakePhotoConfig.getAspectY()).setAspectX(mTakePhotoConfig.getAspectX());
            } else {
                builder.setOutputX(mTakePhotoConfig.getOutputX()).
                        setOutputY(mTakePhotoConfig.getOutputY());
            }
        }
        //不使用TakePhoto自带的裁切工具
        builder.setWithOwnCrop(false);
        return builder.create();
    }

}
