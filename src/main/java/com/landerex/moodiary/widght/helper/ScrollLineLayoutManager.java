/*
 * Lets a caller freeze vertical scrolling of a linear RecyclerView list through
 * setmCanVerticalScroll; while the flag is on, the base class still decides.
 */
package com.landerex.moodiary.widght.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose vertical scrolling can be switched off.
 */
public class ScrollLineLayoutManager extends LinearLayoutManager {

    private boolean mCanVerticalScroll = true;

    public ScrollLineLayoutManager(Context context) {
        super(context);
    }

    public void setmCanVerticalScroll(boolean canVerticalScroll) {
        mCanVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // A horizontal list still answers false with the flag on.
        return mCanVerticalScroll && super.canScrollVertically();
    }
}
