/*
 * Shows one page of the photo viewer. newInstance packs the asset path, title, caption and caption
 * state into the arguments and attaches the image loader. onCreate restores the caption state, and
 * onCreateView shows the cached photo or starts a background decode. setCaptionVisible toggles the
 * caption, with an optional fade. The caption state lives in captionVisible and is saved across
 * recreation. So setCaptionVisible may be called before the view exists, and onCreateView applies
 * the state later.
 */
package com.mivorio.dev623845.app713665;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET = "asset";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "caption_visible";

    private ImageLoader imageLoader;
    private boolean captionVisible;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET, asset);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The loader sits in a field, not in the arguments, so a page the framework recreates
        // lacks it. onCreate then falls back to the shared instance.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored with its activity keeps the caption state it had, not the one it was made with.
        captionVisible = (savedInstanceState != null ? savedInstanceState : getArguments()).getBoolean(CAPTION_VISIBLE);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String asset = args.getString(ASSET);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag marks the asset this view waits for. ThumbnailLoadTask fills the view only if
        // the tag still names that asset, and a cache hit below clears it at once.
        photo.setTag(asset);
        BitmapDrawable drawable = imageLoader.loadDrawable(asset, new ThumbnailLoadTask(photo, asset));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(CAPTION));
        setCaptionVisible(captionVisible, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAPTION_VISIBLE, captionVisible);
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;
        // Before onCreateView has run, only the state is kept; onCreateView later applies it
        // without animation.
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Showing fades alpha from 0 to 1 and hiding fades from 1 to 0, each over 250 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(250);
            captionView.startAnimation(fade);
        }
    }
}
