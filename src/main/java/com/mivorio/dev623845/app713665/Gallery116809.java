/*
 * Shows a grid of photo thumbnails stored in the app's assets and lets the user open a photo,
 * share it, or set it as wallpaper. onCreate sizes the thumbnails from the display and wires a
 * RecyclerView to PhotoAdapter, whose view holders pass taps to onItemClick and build a context
 * menu whose item id carries the adapter position. onContextItemSelected picks the action by group
 * id; for wallpaper it stores selectedPosition and either asks for storage permission, resuming in
 * onRequestPermissionsResult, or calls setAsWallpaper at once. setAsWallpaper either streams the
 * asset into WallpaperManager or copies it into the public Pictures folder via copyToPictures,
 * registers it in MediaStore and offers an ACTION_ATTACH_DATA chooser. The wallpaperPending flag
 * is shared with WallpaperSetReceiver, so a success toast follows only the
 * WallpaperManager.setStream calls made here.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery116809 extends MivorioActivity implements ItemClickListener
{
    /**
     * onRequestPermissionsResult matches on this code to resume setting the wallpaper after the
     * storage permission is granted.
     */
    private static final int PERMISSION_WALLPAPER_REQUEST_CODE = 2;
    /**
     * Asset folder prefix; the thumbnail names and the full-size photo names are both appended to
     * it to form asset paths.
     */
    private static final String IMAGE_ASSETS = "Gallery116809/gallery_713665_623845_116809/";
    /**
     * A single instance, so the object registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    @Override
    protected final void setContentLayout()
    {
	setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	// Register the wallpaper changed message receiver.  This is done here in onCreate so that it is
	// only unregistered in onDestroy.
	final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

	// themeId starts at -1, so the theme is looked up only when no value has been set yet.
	if (themeId == -1) themeId = ThemeHelper.getThemeId(this);

	initToolbar();

	recyclerView = (RecyclerView) findViewById(R.id.recycler);
	if (recyclerView != null)
	{
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	    // Find good size for thumbnails.
	    columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	    // Worked example on a 1080x1920 screen: columnWidth = min(360, 640) = 360, and 1080 / 360
	    // gives 3 columns with nothing left over.
	    spanCount = display.getWidth() / columnWidth;
	    // Integer division drops the remainder, so a partial column rounds the count up; on
	    // 1920x1080, columnWidth = min(640, 360) = 360 and 1920 / 360 is 5, but 5.33 > 5 makes it
	    // 6.
	    if (spanCount < display.getWidth() / (double) columnWidth) spanCount += 1;
	    // The width is recomputed so spanCount columns fill the screen exactly; in the 1920
	    // example each column becomes 1920 / 6 = 320.
	    columnWidth = display.getWidth() / spanCount;

	    // Use this setting to improve performance if you know that changes
	    // in content do not change the layout size of the RecyclerView
	    recyclerView.setHasFixedSize(true);

	    // layoutType starts as VERTICAL, which gives a grid of spanCount columns; HORIZONTAL and
	    // any other value give a single-column list.
	    switch (layoutType)
	    {
		case GridLayoutManager.HORIZONTAL:
		    layoutManager = new LinearLayoutManager(this);
		    break;
		case GridLayoutManager.VERTICAL:
		    layoutManager = new GridLayoutManager(this, spanCount);
		    break;
		default:
		    layoutManager = new LinearLayoutManager(this);
	    }

	    recyclerView.setLayoutManager(layoutManager);

	    // specify an adapter
	    adapter = new PhotoAdapter(this, columnWidth, this);

	    // Spacing decoration is added only in grid mode.
	    if (layoutType == GridLayoutManager.VERTICAL)
	    {
		recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	    }
	    recyclerView.setAdapter(adapter);
	}

	// Find ads.
	LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
	// The same banner load runs again in reloadAds.
	AdBannerHelper.loadBanner(this, contentAdLayout);
    }

    @Override
    protected void onPause()
    {
	super.onPause();
    }

    @Override
    protected void onResume()
    {
	super.onResume();
    }

    @Override
    public void onDestroy()
    {
	super.onDestroy();
	// Pairs with the registration in onCreate; unregistering a receiver that is not registered
	// throws IllegalArgumentException.
	unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart()
    {
	super.onStart();
    }

    @Override
    protected void onStop()
    {
	super.onStop();
    }

    @Override
    public void onBackPressed()
    {
	super.onBackPressed();
    }

    @Override
    protected final boolean isDetailActivity()
    {
	return false;
    }

    @Override
    protected final String getActivityType()
    {
	return "Photo Index";
    }

    @Override
    protected final boolean isAdTypeNone()
    {
	// Ads count as turned off when the shared helper matches "none" for this activity.
	return helper.matches(this, "none");
    }

    @Override public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
	return getString(R.string.Gallery116809_activity_title);
    }

    @Override
    public final void reloadAds()
    {
	super.reloadAds();

	// Find ads.
	LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
	AdBannerHelper.loadBanner(this, contentAdLayout);
    }

    /*
     * Menu management
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
	return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
	// The item id is the adapter position set in onCreateContextMenu, and -1 means the holder had
	// no position; the group id selects the action (1 is wallpaper, 3 is share).
	final int position = item.getItemId();
	if (position != -1)
	{
	    switch (item.getGroupId())
	    {
		case 1:
		    // Set Wallpaper
		    if (wallpaperEnabled)
		    {
			// The rationale dialog's OK button reads this field when it requests the permission.
			pendingRequestCode = PERMISSION_WALLPAPER_REQUEST_CODE;

			// Saved because the permission result arrives later, carrying only the request code
			// and no position.
			selectedPosition = position;

			if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
			    // Shown when the user has denied the permission before: the request is made only
			    // after OK, and Cancel does nothing.
			    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				    Manifest.permission.WRITE_EXTERNAL_STORAGE))
			    {
				String message = getString(R.string.file_save_permission_request);
				final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
				{
				    public void onClick(DialogInterface dialog, int which)
				    {
					switch (which)
					{
					    case DialogInterface.BUTTON_POSITIVE:
						ActivityCompat.requestPermissions(Gallery116809.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							pendingRequestCode);
						break;
					    case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				    }
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener)
					.setNegativeButton(android.R.string.cancel, dialogListener);
				final AlertDialog phoneDialog = builder.create();
				phoneDialog.show();
			    }
			    else
			    {
				// Without a rationale the system dialog opens directly; its answer arrives in
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					PERMISSION_WALLPAPER_REQUEST_CODE);
			    }
			}
			else
			{
			    // Permission is already held, so the wallpaper is set immediately.
			    setAsWallpaper(selectedPosition);
			}
		    }

		    // The item counts as handled even when wallpaper is disabled and nothing happens.
		    return true;

		// Group 2 is consumed without action; the context menu built by PhotoViewHolder never adds
		// it.
		case 2:
		    // Create contact to here
		    return true;

		case 3:
		    // Share on social network
		    Intent share = getShareActionIntent(position);
		    if (share != null)
		    {
			startActivity(share);
		    }
		    return true;
	    }
	}

	// Position -1 and unknown groups go to the superclass.
	return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
	switch (requestCode)
	{
	    case PERMISSION_WALLPAPER_REQUEST_CODE:
	    {
		// An empty result array or a denial leaves the wallpaper unset without a message.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
		    setAsWallpaper(selectedPosition);
		}
		break;
	    }
	    default:
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
    }

    /*
     * Class used to ensure that we only display a toast about wallpaper being set when this activity
     * has set the wallpaper.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
	    // Only this activity's setStream calls set the flag, so wallpaper changes from elsewhere
	    // show no toast; clearing it keeps later changes silent.
	    if (wallpaperPending)
	    {
		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		wallpaperPending = false;
	    }
	}
    }

    /*
     * The adapter holds the image file names needed by the grid.
     * In addition, it also handles the loading of the thumbnails into the image view
     * when it is time to load and display a portion of the grid.
     */

    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
	Resources resources;
	private final LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	private int thumbSize;

	/**
	 * Thumbnails come from this array, while getAssetPath reads full-size names from
	 * Gallery116809_photo_files at the same position, so a position means the same photo only
	 * while both arrays keep the same order.
	 */
	int photoIndexArrayId = R.array.Gallery116809_photo_index_files;
	String[] photoFiles;

	private ItemClickListener itemClickListener;

	public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener)
	{
	    inflater = LayoutInflater.from(context);
	    // The loader is fetched through getInstance with the adapter's context rather than built
	    // here.
	    imageLoader = ImageLoader.getInstance(context);
	    resources = context.getResources();
	    photoFiles = resources.getStringArray(photoIndexArrayId);

	    this.thumbSize = thumbSize;
	    itemClickListener = clickListener;
	}

	@Override
	public final int getItemCount()
	{
	    // The count is fixed when the adapter is built; the array is read once in the constructor.
	    return photoFiles.length;
	}

	/**
	 * Replace the contents of a view (invoked by the layout manager)
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
	    PhotoViewHolder thumbHolder = (PhotoViewHolder)holder;
	    if (thumbHolder != null)
	    {
		if (thumbHolder.thumbnail != null)
		{
		    // Holders are reused, so every bind sets the asset name as the view's tag and hands a
		    // new load task to the loader.
		    String assetName = IMAGE_ASSETS + photoFiles[position];

		    ThumbnailLoadTask task = new ThumbnailLoadTask(thumbHolder.thumbnail, assetName);
		    thumbHolder.thumbnail.setTag(assetName);

		    // A non-null drawable is shown at once and the tag is cleared; a null result leaves
		    // the tag and the view's current image in place, with the task passed to the loader.
		    BitmapDrawable drawable = imageLoader.loadDrawable(assetName, task);
		    if (drawable != null)
		    {
			thumbHolder.thumbnail.setImageDrawable(drawable);
			thumbHolder.thumbnail.setTag(null);
		    }
		}
	    }
	}

	/**
	 * Create new views (invoked by the layout manager)
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
	    // create a new view
	    View v = LayoutInflater.from(viewGroup.getContext())
		    .inflate(R.layout.index_grid_entry, viewGroup, false);

	    // Each holder gets the square thumbnail size and the activity as click listener.
	    return new PhotoViewHolder(v, thumbSize, itemClickListener);
	}

	/**
	 * Holds the thumbnail view of a photo and handles its clicks and context menu.
	 */
	public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, View.OnCreateContextMenuListener
	{
	    ImageView thumbnail = null;
	    private ItemClickListener clickListener;

	    public PhotoViewHolder(View view, int thumbSize, ItemClickListener clickListener)
	    {
		super(view);
		this.clickListener = clickListener;
		view.setOnClickListener(this);
		// The static flags are read when the holder is built, so the context menu exists only if
		// wallpaper or sharing is enabled at that moment.
		if (wallpaperEnabled || shareEnabled) view.setOnCreateContextMenuListener(this);

		thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		if (thumbnail != null)
		{
		    // The thumbnail is forced to a thumbSize x thumbSize square, the column width computed
		    // in onCreate.
		    ViewGroup.LayoutParams vp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
		    thumbnail.setLayoutParams(vp);
		}
	    }

	    @Override
	    public final void onClick(View v)
	    {
		if (clickListener != null)
		{
		    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while no position is known;
		    // the value is forwarded as it is.
		    int position = getAdapterPosition();
		    clickListener.onItemClick(position);
		}
	    }

	    @Override
	    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	    {
		int position = getAdapterPosition();
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids 1 and 3 match the cases in onContextItemSelected, and the item id carries the
		// position there.
		if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
	    }
	}
    }

    private int lastPosition = -1;
    /**
     * Package-private so the anonymous dialog listener can read it.
     */
    int pendingRequestCode;
    private int selectedPosition;
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads; every instance and view holder shares the result.
     */
    private static boolean wallpaperEnabled = !LicenseChecker.isRestricted();
    /**
     * Set just before each WallpaperManager.setStream call and cleared on failure or once the
     * change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    /**
     * -1 means no theme has been resolved yet.
     */
    int themeId = -1;
    private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = GridLayoutManager.VERTICAL;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    @Override
    public final void onItemClick(int position)
    {
	// The content activity is loaded by class name; ClassNotFoundException is swallowed, so the
	// tap then does nothing.
	try
	{
	    // Start activity that will actually show the photo
	    Class photoCls = Class.forName("com.mivorio.dev623845.app713665.Gallery116809_Content");
	    final Intent intent = new Intent(this, photoCls);
	    // CLEAR_TOP brings an already running content activity forward and closes the activities
	    // above it instead of stacking another.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("index_position", position);
	    ActivityLauncher.start(this, intent);
	}
	catch (ClassNotFoundException e)
	{
	}
    }

    private String getAssetPath(int position)
    {
	Resources res = getResources();
	// Full-size names come from Gallery116809_photo_files, not the thumbnail array; a position
	// outside the array throws ArrayIndexOutOfBoundsException.
	String[] fileNames = res.getStringArray(R.array.Gallery116809_photo_files);
	if (fileNames[position] != "")
	{
	    return IMAGE_ASSETS + fileNames[position];
	}
	return "";
    }

    private Uri copyToPictures(int position, boolean isWallpaper)
    {

	String assetPath = getAssetPath(position);
	if (assetPath != "")
	{
	    Uri assetUri = Uri.parse(assetPath);
	    if (assetUri != null)
	    {
		// The last path segment is the bare file name, e.g. "dir/photo.png" gives "photo.png".
		String fileName = assetUri.getLastPathSegment();

		String fileExt = fileName.substring(fileName.lastIndexOf("."));

		// Wallpaper copies are renamed but keep the extension, so "photo.png" becomes "wallpaper"
		// plus ".png"; other copies keep their own name.
		if (isWallpaper)
		{
		    if (fileName != null && !"".equals(fileName))
		    {
			fileExt = fileName.substring(fileName.lastIndexOf("."));
			fileName = "wallpaper";
		    }
		    else
		    {
			fileName = "wallpaper";
			fileExt = ".jpg";
		    }
		}
		else
		{
		    if (fileName == null || "".equals(fileName))
		    {
			fileName = "image";
			fileExt = ".jpg";
		    }
		}

		File pictures;
		// From FROYO on, the public Pictures directory comes from the platform; older builds form
		// the same path by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
		    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			    File.separator + "Weapons Wallpaper");
		}
		else
		{
		    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Weapons Wallpaper");
		}
		if (!pictures.exists())
		{
		    pictures.mkdirs();
		}

		String pictureDir = pictures.getAbsolutePath();

		String assetsFileUri = null;
		if (pictureDir != null)
		{
		    // Picks a name that does not yet exist in the folder, so earlier copies are kept.
		    assetsFileUri = buildUniqueFileUri(pictureDir, fileName, fileExt);
		}

		Uri imageFileUri = null;
		File imageFile = null;
		if (assetsFileUri != null)
		{
		    imageFileUri = Uri.parse(assetsFileUri);
		    if (imageFileUri != null) imageFile = new File(imageFileUri.getPath());
		}

		if (imageFile != null)
		{
		    // AssetManager.openFd works only for assets stored uncompressed; its
		    // FileNotFoundException is an IOException and lands in the catch below.
		    try
		    {
			// Copy the image data from the assets package into the pictures folder
			copyAsset(getResources().getAssets().openFd(assetPath), imageFile);

			// Fire intent to ask media scanner to scan the newly created image file
			// so that the image becomes visible in app that want to use it.
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
		    }
		    catch (IOException e)
		    {
			e.printStackTrace();
			// A partly written file is removed so no broken image is left behind.
			imageFile.delete();
		    }
		}

		// The URI is returned even when the copy failed; a partial copy is deleted, so the file it
		// names exists only when the copy succeeded.
		return imageFileUri;
	    }
	}

	// Reached when no asset path was found.
	return null;
    }

    private static String buildUniqueFileUri(String dir, String fileName, String ext)
    {
	String uniqueName = fileName + ext;
	File file = new File(dir, uniqueName);
	// Example: if wallpaper.jpg exists the loop tries wallpaper1.jpg, then wallpaper2.jpg, and the
	// first free name wins.
	int monotonic = 0;
	for ( ; file.exists(); file = new File(dir, uniqueName))
	{
	    ++monotonic;
	    uniqueName = fileName + monotonic + ext;
	}
	return "file://" + dir + File.separator + uniqueName;
    }

    private static void copyAsset(AssetFileDescriptor fromAssetFd, File toFile) throws IOException
    {
	InputStream in = null;
	OutputStream out = null;
	try
	{
	    // Copies in 8 KB chunks until read returns -1 at the end of the asset.
	    byte[] buf = new byte[8192];
	    in = new BufferedInputStream(fromAssetFd.createInputStream());
	    out = new BufferedOutputStream(new FileOutputStream(toFile));
	    int len;
	    while ((len = in.read(buf)) != -1)
	    {
		out.write(buf, 0, len);
	    }
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	    // Rethrown after logging so copyToPictures deletes the partial file.
	    throw e;
	}
	finally
	{
	    // Closing the output flushes its buffer, so a failure here also means an incomplete file;
	    // an exception thrown while closing replaces one from the copy.
	    try
	    {
		if (in != null)
		{
		    in.close();
		}
		if (out != null)
		{
		    out.close();
		}
	    }
	    catch (IOException e)
	    {
		e.printStackTrace();
		throw e;
	    }
	}
    }

    private void setAsWallpaper(int position)
    {
	if (wallpaperEnabled)
	{
	    // Older builds without ACTION_ATTACH_DATA support set the wallpaper straight from the
	    // asset stream.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsAttachData())
	    {
		String assetPath = getAssetPath(position);
		if (assetPath != "")
		{
		    try
		    {
			// Set before setStream, so the change broadcast finds it true and WallpaperSetReceiver
			// shows the success toast.
			wallpaperPending = true;

			// Set the wallpaper directly from the asset stream.
			InputStream imageStream;
			AssetManager assets;
			assets = getResources().getAssets();
			imageStream = assets.open(assetPath);

			WallpaperManager manager = WallpaperManager.getInstance(this);
			try
			{
			    manager.setStream(imageStream);
			}
			finally
			{
			    // The stream is closed whether or not setStream succeeds.
			    imageStream.close();
			}
		    }
		    catch (IOException e)
		    {
			// Cleared so a later, unrelated wallpaper change does not show a success toast.
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    }
		}
		// This branch never continues to the chooser path.
		return;
	    }

	    if (wallpaperEnabled)
	    {
		String assetPath = getAssetPath(position);
		if (assetPath != "")
		{
		    // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the extension.
		    Uri imageFileUri = copyToPictures(position, wallpaperEnabled);
		    File imageFile = new File(imageFileUri.getPath());
		    String pictureFilePath = imageFile.getAbsolutePath();
		    Uri pictureMediaContentUri = null;

		    // See if the image is already present in the media library
		    Cursor cursor = getContentResolver().query(
			    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			    new String[]{
				    MediaStore.Images.Media._ID
			    },
			    MediaStore.Images.Media.DATA + "=? ",
			    new String[]{pictureFilePath},
			    null);

		    // An existing MediaStore row with the same file path is reused; otherwise a row is
		    // inserted only if the copy exists, and when neither applies the content URI stays
		    // null and nothing more happens.
		    if (cursor != null && cursor.moveToFirst())
		    {
			int idColIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(idColIndex);
			// The content URI is the images collection URI with the row id appended.
			pictureMediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				String.valueOf(id));
		    }
		    else if (imageFile.exists())
		    {
			// Add image to media library
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, pictureFilePath);
			pictureMediaContentUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
		    }
		    if (cursor != null)
		    {
			cursor.close();
		    }

		    if (pictureMediaContentUri != null)
		    {
			// ACTION_ATTACH_DATA offers the image to apps that can use it, such as wallpaper or
			// contact pickers, with read and write access to the content URI.
			Intent setWallpaperIntent = new Intent()
				.setAction(Intent.ACTION_ATTACH_DATA)
				.setDataAndType(pictureMediaContentUri, "image/*")
				.putExtra("mimeType", "image/*")
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			// Show the "choose app" dialog
			Intent chooser = Intent.createChooser(
				setWallpaperIntent,
				getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser start in its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try
			{
			    startActivity(chooser);
			}
			catch (ActivityNotFoundException e)
			{
			    // When no app takes the intent, the system wallpaper picker is used if available;
			    // otherwise the asset is streamed into WallpaperManager as in the older-build
			    // branch.
			    if (WallpaperCompat.canShowWallpaperPicker())
			    {
				WallpaperCompat.showWallpaperPicker(this);
			    }
			    else
			    {
				try
				{
				    if (assetPath != "")
				    {
					try
					{
					    wallpaperPending = true;

					    // Set the wallpaper directly from the asset stream.
					    InputStream imageStream;
					    AssetManager assets;
					    assets = getResources().getAssets();
					    imageStream = assets.open(assetPath);

					    WallpaperManager manager = WallpaperManager.getInstance(this);
					    try
					    {
						manager.setStream(imageStream);
					    }
					    finally
					    {
						imageStream.close();
					    }
					}
					catch (IOException ex)
					{
					    wallpaperPending = false;
					    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				    }
				    // Returns after the direct set, whether it succeeded or showed the failure
				    // toast.
				    return;
				}
				catch (NullPointerException npe)
				{
				}
			    }
			}
		    }
		}
	    }
	}
    }

    private Intent getShareActionIntent(int position)
    {
	Intent shareIntent = null;
	if (shareEnabled)
	{
	    // The MIME type is always image/jpeg, whatever the asset's extension.
	    Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.setType("image/jpeg");
	    String assetPath = getAssetPath(position);
	    if (assetPath != "")
	    {
		// The asset path is appended to the FileAssetProvider content URI, which receiving apps
		// open to read the image.
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app713665.provider.FileAssetProvider/" + assetPath));
		shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
	    }
	}
	// Null when sharing is disabled or no path was built; otherwise a chooser that wraps the send
	// intent.
	return shareIntent;
    }
}
