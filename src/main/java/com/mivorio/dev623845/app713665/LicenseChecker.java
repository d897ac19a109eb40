package com.mivorio.dev623845.app713665;

import android.content.Context;
import android.content.Intent;

import licensing.LicenseClient;

/**
 * The licence check that gates the restricted features, and the app's share intent.
 */
public final class LicenseChecker {

    private LicenseChecker() {
    }

    /** True unless the licence service grants this app a licence. */
    public static boolean isRestricted() {
        // Asks by the Java package of this class, which need not equal the installed package id.
        return !LicenseClient.isLicensed(LicenseChecker.class.getPackage().getName());
    }

    /** A chooser that shares the app: its name and package as plain text. */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, appName)
            .putExtra(Intent.EXTRA_TEXT, appName + ": market://details?id=" + context.getPackageName());
        // The chooser is titled with the share_using string.
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
