package com.mivorio.dev623845.app713665;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid manager that widens the span count on tablets so each column stays near the width it would
 * have at the given span count across the whole screen.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected WeakReference<RecyclerView> recyclerViewRef;
    /**
     * Mirrors the span count passed to setSpanCount, so later recomputation starts from the last
     * value applied rather than the constructor value.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    /**
     * One-shot listener that reruns the span computation after the first layout gives the view a
     * real width.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Remove the listener once it has been called
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Explicitly reset the SpanCount. This will call setSpanCount on the layout manager
            GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            // The view now has a width, so this call does not register another listener unless the
            // width is still 0.
            int computedSpanCount = computeSpanCount(ColumnGridLayoutManager.this.spanCount);
            gridLayoutManager.setSpanCount(computedSpanCount);
        }
    }

    /**
     * Returns the given count unchanged when no view is attached, when the view is not yet laid
     * out, or on phones.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // If the recycler view width is 0 then we assume the view has not yet been laid out
        if (recyclerView.getWidth() == 0) {
            // Listen for a layout event and then recompute the span count
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (DisplayUtils.isTablet(context)) {
            // Example: screen 1200 px and span 3 gives a target of 400 px per item.
            int targetWidth = DisplayUtils.getScreenWidth(context) / spanCount;

            // Pick the span count whose item width is closest to the target width
            int minWidthDiff = Integer.MAX_VALUE;
            int optSpanCount = spanCount;
            int lastComputedWidth = Integer.MAX_VALUE;
            // Tries at most nine counts, from spanCount up to spanCount + 8; spanCount must be
            // above 0 or the divisions fail.
            for (int i = 0; i < 9; i++) {
                int currSpanCount = spanCount + i;
                int itemWidth = recyclerView.getWidth() / currSpanCount;
                int widthDiff = Math.abs(itemWidth - targetWidth);
                // Ties keep the smaller count because only a strictly smaller difference replaces
                // the best.
                if (widthDiff < minWidthDiff) {
                    minWidthDiff = widthDiff;
                    optSpanCount = currSpanCount;
                } else {
                    // We have the optSpanCount as the difference has just started increasing
                    if (widthDiff > lastComputedWidth) {
                        return optSpanCount;
                    }
                }
                lastComputedWidth = widthDiff;
            }
            return optSpanCount;
        } else {
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // The reference must be set before computing, or computeSpanCount returns the count
        // unchanged.
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);

        // Use computed span count on first layout.
        int computedSpanCount = computeSpanCount(this.spanCount);
        this.setSpanCount(computedSpanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // Clearing the reference makes computeSpanCount fall back to the stored count while
        // detached.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
