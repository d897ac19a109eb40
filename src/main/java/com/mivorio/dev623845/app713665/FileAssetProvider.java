/*
 * Exposes the app's bundled assets through content URIs, reporting every file as a JPEG image. A
 * URI's path, minus its leading slash, is the asset name. Both open methods use it to return a
 * descriptor from the AssetManager cached in onCreate, and query returns a one-row cursor
 * describing the file. Insert, update, delete and openFile do nothing and report no change.
 */
package com.mivorio.dev623845.app713665;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager am;

    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(
            R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed for every URI, whatever the asset actually contains.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Cached here because every open and query call reads from this AssetManager.
        am = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null, so readers must use the asset-file methods.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For path "/images/a.jpg" this gives the asset name "images/a.jpg".
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return am.openFd(filename);
        } catch (IOException e) {
            // Any asset read failure is reported as not found, with a message that includes the
            // URI.
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opt)
        throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // Ignores mimeTypeFilter and opt and opens the same asset as openAssetFile.
            return am.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] roughProjection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened, and that 0 drops the SIZE column below.
        long assetSize = 0;
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                AssetFileDescriptor assetFd = am.openFd(filename);
                if (assetFd != null) {
                    assetSize = assetFd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        assetFd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                // Ignore
            }
        }

        String[] projection;
        // With no known size the cursor has three columns rather than four, so callers must look
        // up columns by name.
        if (assetSize == 0) {
            projection = new String[] {
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA
            };
        } else {
            projection =
                new String[] {
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA
                };
        }

        MatrixCursor cursor = new MatrixCursor(projection);
        if (assetSize == 0) {
            // For "/images/a.jpg" both DISPLAY_NAME and DATA are "a.jpg", and the MIME type is the
            // same fixed JPEG value getType returns.
            cursor.addRow(new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[] {
                uri.getLastPathSegment(),
                assetSize,
                "image/jpeg",
                uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
