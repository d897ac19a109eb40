/*
 * Exercises the photo viewer activity under Robolectric. Each test but the last starts it with an
 * ACTION_VIEW intent whose index_position extra picks the opening page, then checks the page
 * contents, the captions menu toggle, sharing and the numbering of taken file names. The helpers
 * reach into the activity's pager and its adapter's fragments list to get a page's root view, and
 * fake a left swipe by dispatching raw touch events to the pager. await and read come from
 * PhotoIndexTest.
 */
package com.mivorio.dev623845.app713665;

import static com.mivorio.dev623845.app713665.PhotoIndexTest.await;
import static com.mivorio.dev623845.app713665.PhotoIndexTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup() runs the activity through create, start, post-create, resume and visible, so its
     * views and menu exist before a test reads them; the controller is returned so a test can also
     * recreate the activity.
     */
    static ActivityController<Gallery116809_Content> startViewer(int index) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery116809_Content.class, intent).setup();
    }

    /**
     * Looks the page up in the adapter's fragments list by page position and dereferences the held
     * fragment, so it reaches only pages the adapter has made.
     */
    static View page(Gallery116809_Content activity, int index) {
        return activity.pagerAdapter.fragments.get(index).get().getView();
    }

    static int captionVisibility(Gallery116809_Content activity, int index) {
        return page(activity, index).findViewById(R.id.photo_caption).getVisibility();
    }

    /**
     * Sends DOWN, two MOVEs and UP at 90, 60, 30 and 10 percent of the width, at mid-height and 10
     * ms apart. For a 480-pixel pager the finger goes from 432 to 48, 384 pixels leftwards, more
     * than a third of the width (160), which the pager takes as a move to the next page.
     */
    static void swipeLeft(View pager) {
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.6f, pager.getWidth() * 0.3f, pager.getWidth() * 0.1f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, xs[i], y, 0));
        }
    }

    @Test
    public void opensOnTheGivenPhotoWithTitleAndCaption() throws Exception {
        Gallery116809_Content activity = startViewer(1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals(activity.getResources().getStringArray(R.array.Gallery116809_photo_titles)[1],
            ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery116809_photo_captions)[1],
            ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
        ImageView photo = page.findViewById(R.id.photo);
        // The image view may not hold a bitmap yet, so the test waits for a BitmapDrawable before
        // reading its width; 480 is the width of the decoded photo.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(480, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The page is on screen: it starts where the pager has scrolled to.
        assertEquals(activity.pager.getScrollX(), page.getLeft());
    }

    @Test
    public void captionsToggleOnLivePagesAndFollowTheSwipe() {
        Gallery116809_Content activity = startViewer(0).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // With the viewer on page 0 the pager keeps pages 0 and 1 live, so one toggle must hide
        // the caption on both.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.captions)));
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));

        swipeLeft(activity.pager);
        assertEquals(1, activity.pager.getCurrentItem());
        // Page 2 is made as the swipe brings it live, with the captions still hidden.
        assertEquals(View.GONE, captionVisibility(activity, 2));
        assertEquals(View.GONE, captionVisibility(activity, 1));
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery116809_Content> controller = startViewer(1);
        controller.get().onOptionsItemSelected(shadowOf(controller.get()).getOptionsMenu().findItem(R.id.captions));
        // recreate() saves the instance state and builds a new activity from it, so
        // controller.get() is a new instance from here on, and the page and the hidden captions
        // must come back from the saved state.
        controller.recreate();
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(controller.get(), 1));

        // A second toggle shows the caption again, so the restored flag is the one the menu flips.
        controller.get().onOptionsItemSelected(shadowOf(controller.get()).getOptionsMenu().findItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));
    }

    @Test
    public void shareCopiesThePhotoAndSharesItThroughTheFileProvider() throws Exception {
        Gallery116809_Content activity = startViewer(2).get();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        String asset = PhotoIndexTest.ASSETS + activity.getResources().getStringArray(R.array.Gallery116809_photo_files)[2];
        // Reading the Uri goes through the app's provider, so matching bytes show that page 2's
        // photo was copied whole.
        assertArrayEquals(read(activity.getAssets().open(asset)), read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareStartsNothingWhenTheCopyFails() throws Exception {
        Gallery116809_Content activity = startViewer(2).get();
        File filesDir = activity.getFilesDir();
        for (File file : filesDir.listFiles()) {
            file.delete();
        }
        // The emptied files directory is replaced by a plain file of the same name, so any write
        // beneath it fails; File.delete fails on a directory that still holds entries.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.share)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void uniqueFileUriNumbersTakenNames() throws Exception {
        File dir = folder.getRoot();
        // uniqueFileUri is called by name through reflection with three String parameters:
        // directory, base name and extension. With nothing taken it gives base plus extension;
        // once wallpaper.jpg and wallpaper1.jpg exist, the first free number is 2.
        ClassParameter<?>[] args = ClassParameter.fromComponentLists(
            new Class<?>[] {String.class, String.class, String.class}, new Object[] {dir.getPath(), "wallpaper", ".jpg"});
        assertEquals("file://" + dir.getPath() + "/wallpaper.jpg",
            ReflectionHelpers.callStaticMethod(Gallery116809_Content.class, "uniqueFileUri", args));
        // createNewFile returning true also shows that the first call left no file behind.
        assertTrue(new File(dir, "wallpaper.jpg").createNewFile());
        assertTrue(new File(dir, "wallpaper1.jpg").createNewFile());
        assertEquals("file://" + dir.getPath() + "/wallpaper2.jpg",
            ReflectionHelpers.callStaticMethod(Gallery116809_Content.class, "uniqueFileUri", args));
    }
}
