/*
 * Swaps in a null adapter whenever the view leaves the window, so the old adapter is no longer
 * attached.
 */
package com.mivorio.dev623845.app713665;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The true flag asks RecyclerView to remove and recycle existing views along with the
        // adapter change.
        swapAdapter(null, true);
    }
}
