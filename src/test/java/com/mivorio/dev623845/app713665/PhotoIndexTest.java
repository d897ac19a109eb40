/*
 * Robolectric tests of the gallery index screen. Its grid shows one decoded thumbnail per index
 * file, spaced by GridSpacingDecoration. ImageLoader caches decodes, and ThumbnailLoadTask fills
 * only a view still tagged with its asset. A tap opens the viewer at that position. A long press
 * shares the photo through the asset content provider, whose stream, query columns and
 * missing-asset results are checked. await and read also serve other test classes.
 */
package com.mivorio.dev623845.app713665;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * The gallery's asset folder, ending in a slash so that file names can be appended directly.
     */
    static final String ASSETS = "Gallery116809/gallery_713665_623845_116809/";

    /** Runs the main looper until the condition holds, while background decodes finish. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep plus a main-looper idle. Decodes finish on pool
        // threads, but onPostExecute runs only when the looper is idled.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check turns a timeout into a plain assertion failure.
        assertTrue(condition.getAsBoolean());
    }

    static byte[] read(InputStream in) throws Exception {
        // Closes the given stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static Gallery116809 startIndex() {
        return Robolectric.buildActivity(Gallery116809.class).setup().get();
    }

    @Test
    public void gridShowsOneDecodedThumbnailPerIndexFile() throws Exception {
        Gallery116809 activity = startIndex();
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        String[] thumbs = activity.getResources().getStringArray(R.array.Gallery116809_photo_index_files);
        // One laid-out child per index file, so all of them must fit at the default screen size.
        assertEquals(thumbs.length, recycler.getChildCount());
        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            await(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
            // Each thumbnail must decode to a 120 px wide bitmap, and its tag must be cleared once
            // the drawable is set.
            assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            assertNull(thumbnail.getTag());
        }
        // GridSpacingDecoration: 4dp apart, 2dp on each side of an item (mdpi: 1 px per dp).
        assertEquals(2, recycler.getChildAt(0).getLeft());
        assertEquals(2, recycler.getChildAt(0).getTop());
    }

    @Test
    public void loaderCachesAndOnlyFillsAViewStillWaitingForTheAsset() throws Exception {
        Activity activity = startIndex();
        ImageLoader loader = ImageLoader.getInstance(activity);
        // This view's tag names another asset, as a recycled view's would, so the task's result
        // must not land on it.
        ImageView moved = new ImageView(activity);
        moved.setTag("another asset");
        new ThumbnailLoadTask(moved, ASSETS + "photo_red.jpg").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loader);
        // Polls loadDrawable until the first task has cached the decode. Each miss starts a task
        // for an asset named unused, which decodes to null and sets nothing.
        await(() -> loader.loadDrawable(ASSETS + "photo_red.jpg", new ThumbnailLoadTask(new ImageView(activity), "unused")) != null);
        assertNull(moved.getDrawable());
        assertEquals("another asset", moved.getTag());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        Gallery116809 activity = startIndex();
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        // Tapping the third entry must pass its position 2 as the index_position extra.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery116809_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareGivesTheAssetThroughTheProvider() throws Exception {
        Gallery116809 activity = startIndex();
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        assertTrue(recycler.getChildAt(1).performLongClick());
        // The context menu is read from the window's private mContextMenu field, where the long
        // press left it.
        ContextMenuBuilder menu = ReflectionHelpers.getField(activity.getWindow(), "mContextMenu");
        assertEquals(1, menu.size());
        MenuItem share = menu.getItem(0);
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        assertTrue(menu.performItemAction(share, 0));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = ASSETS + activity.getResources().getStringArray(R.array.Gallery116809_photo_files)[1];
        // The stream URI is the provider authority followed by the asset path.
        assertEquals("content://com.mivorio.dev623845.app713665.provider.FileAssetProvider/" + asset, stream.toString());
        // The bytes read through the provider must equal the asset's own bytes.
        assertArrayEquals(read(activity.getAssets().open(asset)), read(activity.getContentResolver().openInputStream(stream)));
        try (Cursor cursor = activity.getContentResolver().query(stream, null, null, null, null);
             AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the URI's last path segment, the size is the asset descriptor's
            // length, and the MIME type is image/jpeg.
            assertEquals(stream.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            assertEquals(fd.getLength(), cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        }
    }

    @Test
    public void missingAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri missing = Uri.parse("content://com.mivorio.dev623845.app713665.provider.FileAssetProvider/" + ASSETS + "none.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            // A missing asset throws FileNotFoundException, worded by the unable_to_open_file
            // string with the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The query still returns one row with the name, but that row has no SIZE column.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            assertFalse(cursor.moveToNext());
        }
    }
}
