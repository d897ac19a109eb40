package com.mivorio.dev623845.app713665;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes one asset through the ImageLoader off the main thread, then shows it on the view if
 * the view's tag still names that asset (a recycled view may wait for another one by then).
 */
public class ThumbnailLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    /**
     * A weak reference, so a pending decode doesn't keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> viewReference;
    private final String asset;

    public ThumbnailLoadTask(ImageView view, String asset) {
        this.viewReference = new WeakReference<>(view);
        this.asset = asset;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        // Exactly one loader is passed, the one given to executeOnExecutor.
        return loaders[0].decode(asset);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        // Runs on the main thread. A failed decode, a collected view, or a view now tagged for
        // another asset leaves the view as it is.
        if (drawable != null && view != null && asset.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // As when the drawable comes from the cache, the cleared tag shows no load is pending.
            view.setTag(null);
        }
    }
}
