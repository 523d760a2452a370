/*
 * Converts display sizes using the device's display metrics.
 */
package com.pelvano.raidersapp.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth() {
        // Uses the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
