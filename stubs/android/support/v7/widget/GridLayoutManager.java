/*
 * Stand-in for the support library's GridLayoutManager: span-count items per row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        // Values below 1 become 1 here; the library throws IllegalArgumentException.
        this.spanCount = Math.max(1, spanCount);
        requestLayout();
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }
}
