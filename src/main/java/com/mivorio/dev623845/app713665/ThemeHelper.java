package com.mivorio.dev623845.app713665;

import android.content.Context;

/**
 * The theme of the app's screens.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * Every screen gets this same style.
     */
    public static int getThemeId(Context context) {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }
}
