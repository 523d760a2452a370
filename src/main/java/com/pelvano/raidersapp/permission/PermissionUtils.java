/*
 * Runtime permission helpers for an Activity: hasPermissions checks, and requestPermissions asks
 * the system, first showing the rationale in a dialog if any permission needs it. The Activity's
 * own permission result callback is expected to pass its arguments to onRequestPermissionsResult
 * along with the receiver object. That method, when every result is a grant, calls each
 * no-argument method of the receiver annotated with the same request code.
 */
package com.pelvano.raidersapp.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * Runtime permissions. When every permission of a request is granted, the receiver's method
 * annotated @AfterPermissionGranted(requestCode) is called.
 */
public class PermissionUtils {

    /**
     * Returns true for an empty list, because no permission is then found missing.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the rationale first when the user has already refused once.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        // The rationale shows if any one permission needs it, and once showRationale is true the
        // || skips asking for the rest.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            // No rationale is needed, so the system prompt appears straight away.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        // An empty result, as when the request was interrupted, calls nothing.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial among several permissions is enough to skip every annotated method.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // getDeclaredMethods sees only methods declared on the receiver's own class, not inherited
        // ones; setAccessible lets private ones be called too, and each match is invoked with no
        // arguments.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            if (ann != null && ann.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
