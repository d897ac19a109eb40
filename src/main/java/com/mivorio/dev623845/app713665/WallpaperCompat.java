package com.mivorio.dev623845.app713665;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform's ways of setting a wallpaper.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /** ACTION_ATTACH_DATA ("set as") is part of every supported platform. */
    public static boolean supportsAttachData() {
        return true;
    }

    /** ACTION_SET_WALLPAPER (the wallpaper picker) is part of every supported platform. */
    public static boolean canShowWallpaperPicker() {
        return true;
    }

    public static void showWallpaperPicker(Activity activity) {
        // Wrapped in a chooser with no title, so the user picks the wallpaper app.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
