/*
 * Uploads an image file and reports the resulting URL, or "", through a Back callback. Files over
 * 300 KB are first re-encoded into a half-resolution JPEG copy in external storage. The callback,
 * the file being sent and whether that file is a temporary copy are held in static fields. Each
 * call to upload overwrites them, so these fields describe only the most recent upload.
 */
package com.pelvano.raidersapp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.response.ResourcesUrlResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UpLoadImage {
    private static Back    callBack;
    private static String  url;
    private static File uploadFile;

    public static void upload(final Activity activity, File imageFile,
                              String fileName, final Back back) {
        File tempFile = new File(Environment.getExternalStorageDirectory()
                + "/WeiDian/");
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        uploadFile = new File(tempFile, fileName);
        callBack = back;
        // Integer division truncates to whole kilobytes, and the * 100 / 100 leaves the value
        // unchanged. A 350,000-byte file gives 341 and is compressed. A 900-byte file, or a
        // missing file with length 0, gives 0.
        int byteSize = Math.round(imageFile.length() / 1024 * 100 / 100);

        // Files under 1 KB are never uploaded, and the callback receives "" at once.
        if (byteSize == 0) {
            if (callBack != null)
                callBack.back("");
        } else {
            int max = 300;
            if (byteSize > max) {
                try {
                    // Marks uploadFile as a temporary copy, to be deleted after a successful
                    // upload.
                    needDelete = true;
                    InputStream in = new FileInputStream(imageFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes at half the width and half the height, so a
                    // quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap mBitmap = BitmapFactory.decodeStream(in, null,
                            options);
                    in.close();
                    FileOutputStream fos = new FileOutputStream(uploadFile);
                    try {
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        mBitmap.recycle();
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    // An image that cannot be read or rewritten is not uploaded; the callback
                    // receives "".
                    if (callBack != null)
                        callBack.back("");
                    return;
                }
            } else {
                // Files of 300 KB or less are sent as they are. needDelete is false, so the
                // caller's file is never deleted.
                uploadFile = imageFile;
                needDelete = false;
            }
            CollectionHelper.getInstance().getShopDao()
                    .uploadImage(1, 0, uploadFile, new CallBackHandler(activity) {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            // Only what == 1 is treated as success. Any other message calls back with
                            // "", as a file under 1 KB does.
                            switch (msg.what) {
                                case CallBackHandler.OK:
                                    ResourcesUrlResponse urlResponse = (ResourcesUrlResponse) msg.obj;
                                    url = urlResponse.result;
                                    if (callBack != null)
                                        callBack.back(url);
                                    // Only the compressed copy is removed, and only on success.
                                    // After a failed upload the copy stays in the folder.
                                    if (needDelete)
                                        uploadFile.delete();
                                    break;
                                default:
                                    if (callBack != null)
                                        callBack.back("");
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Set on every path that reaches the upload, before the response handler reads it.
     */
    private static boolean needDelete = true;

    /**
     * Receives the uploaded image URL, or "" when nothing was uploaded or the upload failed.
     */
    public interface Back {
        void back(String url);
    }
}
