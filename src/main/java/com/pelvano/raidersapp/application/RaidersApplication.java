/*
 * Application object holding process-wide state: onCreate reads the installed version name once,
 * and the activities list tracks open screens so finishAll can close them together.
 */
package com.pelvano.raidersapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class RaidersApplication extends Application {

    /**
     * Stays null if the package lookup below fails.
     */
    public static String versionName;

    // 打开的界面, BaseActivity adds and removes itself
    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭所有界面
     */
    public static void finishAll() {
        // Iterates over a copy, so removals made by BaseActivity.onDestroy while the loop runs
        // cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, because onDestroy removals come only after the finish calls take
        // effect.
        activities.clear();
    }
}
