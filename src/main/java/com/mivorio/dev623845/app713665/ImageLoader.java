package com.mivorio.dev623845.app713665;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the app's assets and keeps them in a memory cache, an eighth of the heap.
 */
public final class ImageLoader {

    private static ImageLoader instance;
    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // The cache limit is in KiB: a 256 MiB heap gives 32768 KiB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String asset, BitmapDrawable drawable) {
                // Counted in KiB to match the limit. A 120x120 ARGB_8888 bitmap is 57600 bytes,
                // counted as 56.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so only one instance is ever made; the application context is kept so no
     * activity is held.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset; else starts the task, which decodes it off the
     * main thread, and returns null.
     */
    public BitmapDrawable loadDrawable(String asset, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(asset);
        if (drawable == null) {
            // Each miss starts a fresh decode, and concurrent misses for one asset each decode it.
            // A task that has already been started throws here.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    /** Decodes the asset and caches it; null when it can't be read. */
    BitmapDrawable decode(String asset) {
        // Runs on a pool thread; LruCache's put is synchronized.
        try (InputStream in = context.getAssets().open(asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode. Nothing is cached then, so a
            // later request tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            cache.put(asset, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
