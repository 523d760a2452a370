/*
 * Builds the bare loading dialog. createDialog drops the title, makes a plain ProgressBar the
 * whole content and sets a transparent window background, so only the spinner shows.
 */
package com.pelvano.raidersapp.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading spinner shown while a request is under way.
 */
public class Progress extends Dialog {

    public Progress(Context context) {
        super(context);
    }

    public static Progress createDialog(Activity activity) {
        Progress progress = new Progress(activity);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(new ProgressBar(activity));
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside do not close it. The factory does not show the dialog, so the caller must
        // still call show().
        progress.setCanceledOnTouchOutside(false);
        return progress;
    }
}
