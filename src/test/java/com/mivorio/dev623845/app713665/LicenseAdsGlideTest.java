/*
 * Robolectric tests of three features. An unlicensed app hides and disables the photo viewer's
 * wallpaper action, and the content ad layout follows the ad_type setting. Glide decodes an asset
 * to an ARGB_8888 bitmap. startViewer, await and the asset folder come from other test classes.
 */
package com.mivorio.dev623845.app713665;

import static com.mivorio.dev623845.app713665.PhotoIndexTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Collections;

import adnetwork.AdBanner;

@RunWith(RobolectricTestRunner.class)
public class LicenseAdsGlideTest {

    @Test
    public void restrictedAppHasNoWallpaperEntriesAndSetsNone() {
        // The test environment grants no licence, and the rest of the test relies on that.
        assertTrue(LicenseChecker.isRestricted());
        // With the storage permission granted, only the licence check can keep the wallpaper file
        // from being written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery116809_Content activity = PhotoViewerTest.startViewer(0).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        // The captions item shows the menu was built, while the wallpaper item must be absent.
        assertNull(menu.findItem(R.id.set_as_wallpaper));

        // Even reached directly, the wallpaper action copies nothing and starts nothing.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertFalse(new File(pictures, "Weapons Wallpaper").exists());
    }

    @Test
    public void contentAdLayoutHoldsTheBannerAsTheSettingSays() {
        // An unset ad setting reads as banner, so the index screen shows one AdBanner.
        Activity index = Robolectric.buildActivity(Gallery116809.class).setup().get();
        LinearLayout ads = index.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdBanner);

        // commit writes synchronously, so the viewer started next reads none, and its ad layout
        // must end up empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("ad_type", "none").commit();
        Activity viewer = PhotoViewerTest.startViewer(0).get();
        assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void glideAppliesTheModuleAndDecodesArgb8888() throws Exception {
        Bitmap[] decoded = new Bitmap[1];
        // What Glide.with(application context) makes; the overload itself needs the support library's FragmentActivity.
        new RequestManager(RuntimeEnvironment.getApplication(), LifecycleListener::onStart, Collections::emptySet)
            .load(Uri.parse("file:///android_asset/" + PhotoIndexTest.ASSETS + "photo_red.jpg"))
            .asBitmap()
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    decoded[0] = resource;
                }
            });
        // Decoding finishes off the main thread; await idles the main looper until the target
        // holds the bitmap.
        await(() -> decoded[0] != null);
        // ARGB_8888, not Glide's default format, shows the app's Glide module was applied.
        assertEquals(Bitmap.Config.ARGB_8888, decoded[0].getConfig());
    }
}
