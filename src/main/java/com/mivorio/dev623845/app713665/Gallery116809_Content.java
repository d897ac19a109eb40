/*
 * Shows the photos listed in the Gallery116809_photo_files resource array as swipeable pages, each
 * holding a PhotoViewerFragment with a title and caption, and lets the user toggle captions, share
 * a photo or set it as wallpaper. A page position is the index into that array; getPhotoPath and
 * the adapter turn an entry into an asset path under the gallery's asset folder. captionsShown is
 * the state shared between the menu toggle, the pager callbacks and the fragments the adapter
 * creates, and it is saved and restored under "CaptionState". Wallpaper requests go through
 * checkStoragePermission, then setAsWallpaper, which copies the asset into public Pictures
 * storage, registers it with the MediaStore and offers an "attach data" chooser, falling back to
 * writing the stream through WallpaperManager. The receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast after a direct write.
 */
package com.mivorio.dev623845.app713665;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery116809_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; here it is used only by
     * isAdTypeNone.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private int permissionRequestCode;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra.
     */
    private boolean useIndexExtra = true;
    /**
     * Gates the wallpaper entries in both menus and setAsWallpaper itself; false whenever
     * LicenseChecker.isRestricted() returns true at construction.
     */
    private boolean canSetWallpaper = !LicenseChecker.isRestricted();
    private boolean canShare = true;
    /**
     * Sets the caption state for a fresh start and decides whether the captions toggle stays in
     * the options menu.
     */
    private boolean captionsEnabledByDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * WallpaperSetReceiver sees ACTION_WALLPAPER_CHANGED, so the success toast appears after this
     * activity's own direct write.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Read by the adapter when it creates a fragment and by applyCaptionState when pages scroll or
     * change, so new and existing pages show the same state.
     */
    private boolean captionsShown = captionsEnabledByDefault;
    private ImageLoader imageLoader = null;

    private Uri copyPhotoToGallery(int position, boolean asWallpaper) {
        File file;
        Uri uri;
        String photoPath = getPhotoPath(position);
        if (photoPath == "" || (uri = Uri.parse(photoPath)) == null) {
            return null;
        }
        String fileName = uri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (asWallpaper) {
            extension = (fileName == null || "".equals(fileName)) ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }
        // Both branches resolve to the same subfolder under Pictures; the public-directory API is
        // used from FROYO on and the path is built by hand on older builds.
        File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Weapons Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Weapons Wallpaper");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String absolutePath = directory.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, fileName, extension);
        }
        Uri fileUri = absolutePath != null ? Uri.parse(absolutePath) : null;
        if (fileUri != null) {
            file = new File(fileUri.getPath());
        } else {
            file = null;
        }
        if (file != null) {
            // The Uri is returned even when the copy throws; a partial copy is deleted, so the file
            // exists only when the copy succeeded.
            try {
                // openFd works only for assets stored uncompressed in the APK; otherwise it throws
                // IOException and the catch branch deletes the empty target.
                copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                // The media scan makes the new file visible in the MediaStore, where
                // setAsWallpaper looks up its row by path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                return fileUri;
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return fileUri;
            }
        }
        return fileUri;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String initialName = baseName + extension;
        File file = new File(directory, initialName);
        int i = 0;
        String fileName = initialName;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Positions outside the adapter's range are ignored, which lets onPageScrolled pass position +
     * 1 on the last page. instantiateItem returns the page's existing fragment or creates one, and
     * also refreshes its entry in the adapter's weak-reference map.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate) {
        PhotoViewerFragment photoViewerFragment;
        if (position >= 0 && position < this.pagerAdapter.getCount() && (photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position)) != null) {
            photoViewerFragment.setCaptionVisible(visible, animate);
        }
    }

    /**
     * Streams the asset through 8 KB buffers until read returns -1. The finally block closes input
     * before output, and closing output flushes its buffer to the file. An IOException from a
     * close is rethrown and replaces any exception the copy threw.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension, for example "12345.jpg". It then attaches
     * the file as EXTRA_STREAM through a content Uri from FileProviderWrapper with the authority
     * "<package>.provider". It returns null when sharing is off, the position has no photo, or any
     * step of the copy throws.
     */
    private Intent createShareIntent(int position) {
        if (!this.canShare) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        File file = new File(getFilesDir(), (System.currentTimeMillis() + "") + extension);
        try (InputStream input = getAssets().open(photoPath);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                // A read result of 0 or -1 ends the copy, and only then is the stream extra added
                // and the intent returned.
                int read = input.read(buffer, 0, 1024);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    // The read grant lets the receiving app read the provider Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
                    return intent;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled with R.string.share_using; null from
     * createShareIntent passes through as null.
     */
    private Intent createShareChooser(int position) {
        Intent shareIntent;
        if (!this.canShare || (shareIntent = createShareIntent(position)) == null) {
            return null;
        }
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
    }

    /**
     * The position maps directly into the photo_files array. Out-of-range indexes give an empty path,
     * which callers treat as "no photo".
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery116809_photo_files);
        if (position >= 0 && position < fileNames.length) {
            String fileName = fileNames[position];
            // A non-empty entry is prefixed with the gallery's asset folder so it can be opened
            // from the asset manager; an empty entry stays empty.
            return fileName != "" ? "Gallery116809/gallery_713665_623845_116809/" + fileName : "";
        }
        return "";
    }

    /**
     * Takes one of two routes. Before GINGERBREAD, when WallpaperCompat reports no attach-data
     * support, the asset is written straight to WallpaperManager. Otherwise the photo is copied to
     * public storage, matched to or inserted into the MediaStore, and handed to an
     * ACTION_ATTACH_DATA chooser so another app can set it.
     */
    private void setAsWallpaper(int position) {
        String photoPath;
        Uri uri;
        if (!this.canSetWallpaper) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsAttachData()) {
            String legacyPhotoPath = getPhotoPath(position);
            if (legacyPhotoPath != "") {
                try {
                    // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                    // broadcast that follows finds it set.
                    this.wallpaperSetPending = true;
                    try (InputStream input = getResources().getAssets().open(legacyPhotoPath)) {
                        WallpaperManager.getInstance(this).setStream(input);
                    }
                    return;
                } catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }
        // photoPath is kept here because the fallback after ActivityNotFoundException reopens the
        // same asset.
        if (!this.canSetWallpaper || (photoPath = getPhotoPath(position)) == "") {
            return;
        }
        // canSetWallpaper is true at this point, so the copy is always named as a wallpaper file.
        Uri imageFileUri = copyPhotoToGallery(position, this.canSetWallpaper);
        File file = new File(imageFileUri.getPath());
        String absolutePath = file.getAbsolutePath();
        // Looks up an existing MediaStore row whose _data column equals the copy's absolute path,
        // so an already-indexed file reuses its row instead of getting a second one.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            // A row is inserted only if the file exists, which is the case only when the copy
            // succeeded.
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                uri = null;
            }
        } else {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Builds the content Uri as EXTERNAL_CONTENT_URI plus the row id, which is what the
            // receiving app is given.
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let the app picked in the chooser read and write the MediaStore Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // When no app handles ACTION_ATTACH_DATA, the system wallpaper picker is shown if
                // WallpaperCompat supports it; otherwise the asset is written directly, as on old
                // devices.
                if (WallpaperCompat.canShowWallpaperPicker()) {
                    WallpaperCompat.showWallpaperPicker(this);
                    return;
                }
                try {
                    if (photoPath != "") {
                        try {
                            this.wallpaperSetPending = true;
                            try (InputStream fallbackInput = getResources().getAssets().open(photoPath)) {
                                WallpaperManager.getInstance(this).setStream(fallbackInput);
                            }
                        } catch (IOException ex) {
                            this.wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    /**
     * Stores request code 2, which onRequestPermissionsResult checks. With WRITE_EXTERNAL_STORAGE
     * already granted it sets the current page as wallpaper at once. Otherwise it shows a
     * rationale dialog first when the system asks for one, or requests the permission directly,
     * and the wallpaper is set from the result callback.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String string = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Any button but the positive one dismisses without requesting.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery116809_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery116809_Content.this.permissionRequestCode);
                    }
                };
                new AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page being left and the next one are visible, so both get the
        // caption state, without animation.
        applyCaptionState(position, this.captionsShown, false);
        applyCaptionState(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.e = null;
        // Ensures the newly selected page matches captionsShown even if its fragment was created
        // or toggled while off screen.
        applyCaptionState(position, this.captionsShown, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery116809_activity_title);
    }

    @Override
    protected final boolean isAdTypeNone() {
        return adHelper.matches(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail themes for their pinned counterparts and returns any other
     * theme unchanged.
     */
    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return themeResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Besides the base reload, the banner in contentAdLayout is reloaded for the content
        // position.
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Position.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Group ids match onCreateContextMenu: 1 is the wallpaper item and 3 the share item. Group
        // 2 is consumed with no action, and other groups go to the superclass.
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.canSetWallpaper) {
                    checkStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.canShare) {
                    Intent shareChooser = createShareChooser(currentItem);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                    break;
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbar();
        if (bundle != null) {
            // A missing "CaptionState" key restores captions as shown.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsEnabledByDefault;
        }
        // The same loader instance is handed to every fragment the adapter creates.
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver only toasts while
        // wallpaperSetPending is set.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // Applies a 16 dp gap between pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIndexExtra) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // -1 means the extra was absent, and the pager then stays on page 0; the jump is not
            // animated.
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle is removed when captions start hidden by default, so it cannot
            // be turned on from this menu.
            if (!this.captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code rather than in the menu resource.
        if (this.canShare) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Flips the state, animates the change on the current page and applies it without
                // animation to other fragments still held in the adapter's weak map. Pages not in
                // the map or already collected pick up captionsShown when getItem creates them.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                applyCaptionState(currentItem, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment item = (PhotoViewerFragment) fragment;
                    if (i != currentItem && item != null) {
                        item.setCaptionVisible(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.share:
                // createShareChooser returns null, for example when the asset copy fails; nothing is
                // started then.
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 from checkStoragePermission is handled here; on a grant the
        // wallpaper is set for whichever page is current when the result arrives.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The caption state is restored before super so it is already set when the restored
        // fragments and pager are brought back.
        if (bundle != null) {
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Counts pages from the photo_files array and keeps a map from position to a weak reference of
     * the live fragment. instantiateItem fills the map and destroyItem clears the reference but
     * leaves the key, so a lookup can return a cleared reference.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            return Gallery116809_Content.this.getResources().getStringArray(R.array.Gallery116809_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery116809_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] photoFiles = resources.getStringArray(R.array.Gallery116809_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery116809_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery116809_photo_captions);
            if (photoFiles == null || titles == null || captions == null) {
                return null;
            }
            // photoFiles, titles and captions are indexed by the same position, so the titles and
            // captions arrays need at least as many entries as photo_files. Each new fragment
            // starts with the current captionsShown.
            return PhotoViewerFragment.newInstance("Gallery116809/gallery_713665_623845_116809/" + photoFiles[position], titles[position], captions[position], Gallery116809_Content.this.captionsShown, Gallery116809_Content.this.imageLoader);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                // Any older reference for the position is cleared before the new fragment is
                // stored, so the map holds at most one reference per page.
                this.fragments.put(position, new WeakReference<>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * On ACTION_WALLPAPER_CHANGED it toasts success and clears the flag only while a direct write
     * is pending; other changes are ignored.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery116809_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery116809_Content.this.wallpaperSetPending = false;
            }
        }
    }
}
