/*
 * Base for the app's fragments: it reloads the stored user id and session id from preferences on
 * attach and on each resume, reports page start and end to Umeng analytics, and keeps one static
 * progress dialog that subclasses open and close around server calls.
 */
package com.pelvano.raidersapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.views.Progress;

public class BaseFragment extends Fragment {
    public static final int SELECT_CITY = 10001;

    public Context mContext;
    public long userId;
    public String sessionId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        userId = PreferenceUtil.readLongValue(getActivity(), "userId");
        sessionId = PreferenceUtil.readStringValue(getActivity(), "sessionId");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity"); //统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
        // These are read again on resume, so values stored while the fragment was paused are
        // picked up before it is shown again.
        userId = PreferenceUtil.readLongValue(getActivity(), "userId");
        sessionId = PreferenceUtil.readStringValue(getActivity(), "sessionId");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so one dialog is shared by all fragments. startProgress does nothing while one is
     * held, and cancleProgress clears the field so that the next start creates a fresh dialog.
     */
    private static Progress progress;

    public static void startProgress(Activity activity) {
        if (progress == null) {
            try {
                progress = Progress.createDialog(activity);
                progress.show();
            } catch (Exception e) {
            }
        }
    }

    public static void cancleProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (Exception e) {
            }
            progress = null;
        }
    }
}
