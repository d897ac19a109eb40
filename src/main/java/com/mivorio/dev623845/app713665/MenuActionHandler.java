package com.mivorio.dev623845.app713665;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/**
 * The menu actions that every screen shares.
 */
public final class MenuActionHandler {

    private MenuActionHandler() {
    }

    /** Performs the item's action; false when the item is not a shared one. */
    public static boolean handleAction(Activity activity, MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the screen rather than going to a parent screen.
            case android.R.id.home:
                activity.finish();
                return true;
            case R.id.rate:
                // Without a store app startActivity throws, and nothing catches it here.
                ActivityLauncher.start(activity,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                return true;
            default:
                // False lets the activity pass the item on.
                return false;
        }
    }
}
