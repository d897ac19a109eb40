/*
 * Stand-in for the support library's RecyclerView: creates and binds the item views that fit in
 * the view, lays them out in the layout manager's span-count columns with the item decorations'
 * offsets, scrolls them with a vertical drag and reuses the views that leave the screen.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Recycler recycler = new Recycler();
    private final int touchSlop;
    private SparseArray<ViewHolder> shown = new SparseArray<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int offset;
    private int rowHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * There are no notify methods here, unlike the library's Adapter; data changes show only on
     * the next layout pass.
     */
    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getSpanCount() {
            return 1;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }

        void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Holds the item views that left the screen, for the adapter to bind again. */
    public static final class Recycler {
        final List<ViewHolder> scrap = new ArrayList<>();
    }

    public void setAdapter(Adapter adapter) {
        swapAdapter(adapter, true);
    }

    /** Replaces the adapter; removeAndRecycleExistingViews also drops the views held for reuse. */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        for (int i = 0; i < shown.size(); i++) {
            removeView(shown.valueAt(i).itemView);
            shown.valueAt(i).position = NO_POSITION;
            recycler.scrap.add(shown.valueAt(i));
        }
        shown.clear();
        if (removeAndRecycleExistingViews || adapter == null) {
            recycler.scrap.clear();
        }
        this.adapter = adapter;
        offset = 0;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        if (isAttachedToWindow()) {
            layoutManager.onAttachedToWindow(this);
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** A hint for the real view's layout; here every layout pass places the items anew. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, recycler);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are measured again on each layout, as the span count may have changed.
        rowHeight = 0;
        fill();
    }

    /** Binds and places the items whose rows are on screen, and recycles the others. */
    private void fill() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int span = layoutManager == null ? 1 : Math.max(1, layoutManager.getSpanCount());
        int cellWidth = getWidth() / span;
        SparseArray<ViewHolder> old = shown;
        shown = new SparseArray<>();
        Rect insets = new Rect();
        int first = rowHeight > 0 ? offset / rowHeight * span : 0;
        for (int position = first; position < count; position++) {
            int top = position / span * rowHeight - offset;
            if (rowHeight > 0 && top >= getHeight()) {
                break;
            }
            ViewHolder holder = old.get(position);
            old.remove(position);
            if (holder == null) {
                holder = recycler.scrap.isEmpty()
                    ? adapter.onCreateViewHolder(this, 0) : recycler.scrap.remove(recycler.scrap.size() - 1);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                addView(holder.itemView);
            }
            shown.put(position, holder);
            View view = holder.itemView;
            int left = 0;
            int right = 0;
            int above = 0;
            int below = 0;
            for (ItemDecoration decoration : decorations) {
                // The rect is not reset between decorations or items here, so a decoration that
                // leaves it untouched adds the previous values; the library zeroes it before each
                // call.
                decoration.getItemOffsets(insets, view, this);
                left += insets.left;
                right += insets.right;
                above += insets.top;
                below += insets.bottom;
            }
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - left - right), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (rowHeight == 0) {
                // Every row takes the first laid-out item's height plus its offsets, so items of
                // other heights overlap or leave gaps, unlike the library, which sizes each row by
                // its own items.
                rowHeight = Math.max(1, view.getMeasuredHeight() + above + below);
                top = -offset;
            }
            int x = position % span * cellWidth + left;
            view.layout(x, top + above, x + view.getMeasuredWidth(), top + above + view.getMeasuredHeight());
        }
        for (int i = 0; i < old.size(); i++) {
            removeView(old.valueAt(i).itemView);
            old.valueAt(i).position = NO_POSITION;
            recycler.scrap.add(old.valueAt(i));
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int span = layoutManager == null ? 1 : Math.max(1, layoutManager.getSpanCount());
        int content = (count + span - 1) / span * rowHeight;
        offset = Math.max(0, Math.min(offset + y, content - getHeight()));
        fill();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    private boolean drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                if (dragging || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                    // No fling follows the drag here, unlike the library, which keeps scrolling by
                    // the release velocity.
                    scrollBy(0, (int) dy);
                }
                break;
            default:
                break;
        }
        return dragging;
    }
}
