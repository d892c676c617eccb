/*
 * A RecyclerView whose height is measured against a huge AT_MOST limit, so it sizes itself to all
 * of its content.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoScroll extends RecyclerView {
    public RecyclerViewNoScroll(Context context) {
        super(context);
    }

    public RecyclerViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the value inside the size bits of a MeasureSpec, whose top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

}
