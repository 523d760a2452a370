/*
 * Helpers that scale a bitmap and read or write a whole file as bytes. Failures are reported
 * through the return value, null or false, and are not thrown to the caller.
 */
package com.pelvano.raidersapp.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Untilly {
    /**
     * Scales the icon to a square 2 * roundPx on each side, whatever its aspect ratio. For
     * example, a 100x50 icon with roundPx 40 gives sx 0.8 and sy 1.6, which makes an 80x80 bitmap.
     */
    public static Bitmap zoomBitmap(Bitmap icon, int roundPx) {
        /** 缩放图片事例 */
        Matrix m = new Matrix();
        // The cast to float happens before the division, so the ratio is not truncated by integer
        // division.
        float sx = (float) (2 * roundPx) / icon.getWidth();
        float sy = (float) (2 * roundPx) / icon.getHeight();
        m.setScale(sx, sy);
        return Bitmap.createBitmap(icon, 0, 0, icon.getWidth(),
                icon.getHeight(), m, false);
    }

    /**
     * Returns the whole file as bytes, copied in 8 KB chunks, or null if opening or reading fails,
     * for example when the file does not exist.
     */
    public static byte[] readFile(String path) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] data = null;
        try {
            in = new FileInputStream(path);

            byte[] buffer = new byte[1024 * 8];
            out = new ByteArrayOutputStream();
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            data = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns true only after the bytes have been written and flushed. Any exception gives false.
     */
    public static boolean writeToSdcard(byte[] content, String dirPath, String filename) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is appended to dirPath with no separator added, so dirPath must end
            // with one, as in "/sdcard/app/" + "a.jpg".
            File file = new File(dirPath + filename);
            // An existing file is deleted first, so the new content replaces it completely.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
