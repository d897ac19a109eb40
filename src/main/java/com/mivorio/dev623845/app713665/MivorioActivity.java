package com.mivorio.dev623845.app713665;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets the content, titles the toolbar, reloads
 * the ads on resume and hands menu items to MenuActionHandler.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Reads the ad setting ("ad_type" in the "settings" preferences; "banner" unless set).
     */
    public static class AdHelper {

        static final String PREFERENCES = "settings";
        static final String AD_TYPE = "ad_type";

        /**
         * Read on every call, so a changed setting applies at the next check. The value must not
         * be null.
         */
        public boolean matches(Context context, String value) {
            return value.equals(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(AD_TYPE, "banner"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window and its decor use this theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView here, so their own onCreate code can find views after
        // calling super.
        setContentLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so turning ads off stops the reload the next time the screen
        // comes back.
        if (!isAdTypeNone()) {
            reloadAds();
        }
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    protected abstract boolean isAdTypeNone();

    /** Detail screens get an up button. */
    protected boolean isDetailActivity() {
        return false;
    }

    /** Public, as the framework's ContextThemeWrapper declares the method this overrides. */
    @Override
    public int getThemeResId() {
        return ThemeHelper.getThemeId(this);
    }

    /** Subclasses place their banners after this has readied the ad network. */
    public void reloadAds() {
        AdBannerHelper.prepare();
    }

    /**
     * getActionBar is the framework's bar, not getSupportActionBar. When it is null, no up button
     * is set.
     */
    protected void initToolbar() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shared actions come first; any other item gets the default handling.
        return MenuActionHandler.handleAction(this, item) || super.onOptionsItemSelected(item);
    }
}
