/*
 * Stand-in for the support library's ActivityCompat: the permission calls, on android.app.Activity.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Needs API 23, unlike ActivityCompat.
 */
public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
