package com.mivorio.dev623845.app713665;

import android.content.Context;

/**
 * Screen measures.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** True when the screen's smallest width is at least 600dp. */
    public static boolean isTablet(Context context) {
        // Uses the smallest width, so turning the device never changes the answer.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's current width, in dp. */
    public static int getScreenWidth(Context context) {
        // Unlike the smallest width, this changes when the device is turned.
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
