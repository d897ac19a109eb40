package com.mivorio.dev623845.app713665;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the viewer when another page is selected. */
    Object e;

    /**
     * Both constructors are needed: one for creating the pager in code, one for inflating it from
     * XML.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
