/*
 * Dashboard base activity that builds the dashboard options menu with a share action, routes menu
 * selections, and on creation either hides the action bar or finds this activity's position among
 * the configured class names. Subclasses decide whether the action bar is hidden and whether a
 * content ad is loaded.
 */
package com.mivorio.dev623845.app713665;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImageView;
    /**
     * Position of this activity in the getDrawerOptionsForDevice() list, or -1 while it is not
     * found or not yet computed.
     */
    int selectedIndex = -1;

    protected abstract boolean shouldShowContentAd();
    protected abstract boolean shouldHideActionBar();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is handled here. Any other item goes first to MenuActionHandler, and only
        // if that returns false does it fall through to the superclass.
        if (item.getItemId() != R.id.share) {
            if (!MenuActionHandler.handleAction(this, item)) {
                return super.onOptionsItemSelected(item);
            }
        } else {
            startActivity(LicenseChecker.createShareIntent(this));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.b(false);
            }
        } else {
            // The lookup runs only while the index is unset, so a value already set is kept.
            if (selectedIndex == -1) {
                // Find the position of this activity among the configured class names
                String[] classNames = getDrawerOptionsForDevice();
                String currentClass = getClass().getName();
                String classPrefix = getPackageName() + ".";

                selectedIndex = -1;
                // Entries are names relative to the package. For package "p" and class "p.Home",
                // the list ["Feed","Home"] gives index 1. With no match the index stays -1.
                for (int i = 0, size = classNames.length; i < size; i++) {
                    if (currentClass.equals(classPrefix + classNames[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        // Check if we need to display the content ad
        if (shouldShowContentAd()) {
            // This layout must be in the content view set by the superclass, or findViewById
            // returns null.
            LinearLayout contentAds = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdBannerHelper.loadBanner(this, contentAds);
        }

        // Called whether or not a content ad is shown.
        AdBannerHelper.prepare();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the dashboard options menu.
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after inflation so share is always present and shown as an action with its own
        // icon, even when the inflater is null.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both drawables and the field so the destroyed activity no longer holds the image
        // view.
        if (backgroundImageView != null) {
            backgroundImageView.setImageDrawable(null);
            backgroundImageView.setBackgroundDrawable(null);
            backgroundImageView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
