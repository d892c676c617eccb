package com.landerex.moodiary.widght.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be switched off, for grids inside a scrolling parent.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    private boolean mCanVerticalScroll = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setmCanVerticalScroll(boolean canVerticalScroll) {
        mCanVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // The super check still applies, so enabling this never makes a horizontal grid scroll
        // vertically.
        return mCanVerticalScroll && super.canScrollVertically();
    }
}
