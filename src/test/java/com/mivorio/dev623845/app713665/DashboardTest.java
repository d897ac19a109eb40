/*
 * Robolectric tests of the launcher as a user meets it. launch resolves and starts the manifest's
 * single MAIN/LAUNCHER activity. The tests check its section grid and content ad, and that a tap
 * starts the first section. They also check the grid's span count at phone and tablet widths, that
 * destroying the activity drops the adapter, and the share and rate menu actions. collectTexts
 * prints the visible texts to the test output.
 */
package com.mivorio.dev623845.app713665;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import adnetwork.AdBanner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Starts the manifest's MAIN/LAUNCHER activity as Android does. */
    static ActivityController<? extends Activity> launch() throws Exception {
        // setPackage limits the query to this app, so the single-match assertion below checks only
        // its own manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity must exist; zero or several fail here instead of starting
        // an arbitrary one.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // The intent carries the resolved component, as a real launch would. setup drives the
        // activity from create through resume and makes it visible.
        return Robolectric.buildActivity(cls, main.setClassName(found.get(0).activityInfo.packageName, name)).setup();
    }

    /**
     * Walks the view tree depth first, adding each shown, non-empty TextView's text on its own
     * indented line.
     */
    static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherShowsSectionsAndContentAd() throws Exception {
        Activity activity = launch().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen title: " + activity.getTitle() + "\nTexts shown:\n" + texts);

        assertNotNull(MivorioApplication.getInstance());
        assertTrue(activity instanceof Dashboard);
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        // One laid-out child is expected per section, so every entry must fit at the default
        // screen size.
        assertEquals(activity.getResources().getStringArray(R.array.activity_000_classes).length, recycler.getChildCount());
        // Position 0 starts Gallery116809, so reading Gallery here means the title came from a
        // string resource, not the class name.
        assertEquals("Gallery", ((TextView) recycler.getChildAt(0)).getText().toString());
        LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
        // With no ad setting stored, the value defaults to banner, so the layout must hold exactly
        // one AdBanner.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdBanner);
    }

    @Test
    public void tapOnSectionStartsIt() throws Exception {
        Activity activity = launch().get();
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery116809.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void phoneKeepsSpanCountAndDetachingDropsAdapter() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        // At the default screen width the grid keeps 2 columns.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertNotNull(recycler.getAdapter());
        // The recycler reference outlives the destroyed activity, so its adapter can be checked
        // after teardown.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xhdpi")
    public void tabletRaisesSpanCount() throws Exception {
        RecyclerView recycler = launch().get().findViewById(R.id.recycler);
        // 1280dp at xhdpi is 2560 px: the 640 (dp) target of 2 columns is met by 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xhdpi")
    public void spanCountWaitsForAViewWithAWidth() {
        // Built with 3 columns and no view, computeSpanCount(3) returns 3 unchanged. Attaching
        // before layout also keeps 3, since the view has no width yet.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        assertEquals(3, manager.computeSpanCount(3));
        DetachingRecyclerView view = new DetachingRecyclerView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(manager);
        manager.onAttachedToWindow(view);
        assertEquals(3, manager.getSpanCount());
        view.layout(0, 0, 2560, 400);
        // Dispatching the global layout by hand makes the manager recompute from the now 2560 px
        // wide view.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // Target 1280 / 3 = 426: 2560 px in 6 columns gives 426.
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void shareSharesTheApp() throws Exception {
        Activity activity = launch().get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.rate));
        assertNotNull(menu.findItem(R.id.share));
        // MenuActionHandler handles only home and rate, so share must be handled further on in the
        // activity's menu handling. The chooser must wrap a plain-text ACTION_SEND naming the
        // package.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void menuItemsArePerformedOrPassedOn() throws Exception {
        Activity activity = launch().get();
        // rate goes through MenuActionHandler: an ACTION_VIEW whose market URI ends in the package
        // name.
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.rate)));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith(activity.getPackageName()));

        // An id no handler knows returns false and starts nothing, so unknown items fall through.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(0x7f7f0001)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
