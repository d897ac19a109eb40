/*
 * Stand-in for the support library's FragmentStatePagerAdapter: gives a ViewPager one fragment
 * per page, adding it to the pager when the page goes live and removing it when it goes away.
 * A page's fragment is found again by its tag, also after the activity is recreated.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

    private final android.app.FragmentManager manager;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.manager = fragmentManager.manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** Returns the live fragment of the position, else getItem's, added to the container. */
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            if (fragment != null) {
                manager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
            }
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Saves no state of the removed fragment, unlike the support adapter.
        manager.beginTransaction().remove((android.app.Fragment) object).commitNowAllowingStateLoss();
    }
}
