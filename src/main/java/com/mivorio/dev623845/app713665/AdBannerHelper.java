package com.mivorio.dev623845.app713665;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.AdBanner;

/**
 * Places the ad network's banner into a screen's ad layout, as the ad setting says.
 */
public final class AdBannerHelper {

    /**
     * Reads the ad setting afresh on each call and holds no state of its own.
     */
    private static final MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    private static boolean prepared;

    private AdBannerHelper() {
    }

    /** Readies the ad network; only the first call does so. */
    public static void prepare() {
        if (!prepared) {
            AdBanner.initialize();
            prepared = true;
        }
    }

    /**
     * Places a banner at the content position.
     */
    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdSettings.Position.CONTENT);
    }

    /** Replaces what the layout holds with a banner, or with nothing when ads are off. */
    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Position position) {
        // A screen without an ad layout gets nothing, and the setting is not read.
        if (layout == null) {
            return;
        }
        // Emptied first, so repeated loads never stack a second banner.
        layout.removeAllViews();
        if (!adHelper.matches(activity, "none")) {
            layout.addView(new AdBanner(activity));
        }
    }
}
