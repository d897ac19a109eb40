/*
 * Configures the launcher screen for its base class. It uses the dashboard_main layout, keeps the
 * action bar, shows a content ad and titles itself with the app name. Its sections are the class
 * names in the activity_000_classes array.
 */
package com.mivorio.dev623845.app713665;

/**
 * The launcher screen: the dashboard of the app's sections, with a content ad.
 */
public class Dashboard extends DashboardActivity {

    private static final MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isAdTypeNone() {
        // The shared ad setting is read anew on every call, so a changed value counts from the
        // next check.
        return adHelper.matches(this, "none");
    }
}
