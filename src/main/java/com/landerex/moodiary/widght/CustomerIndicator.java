/*
 * Inflates the indicator layout into itself, then lets callers change the width of its container
 * and the background of its inner bar. Both constructors call init, because both setters use the
 * views that init looks up.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.landerex.moodiary.R;

public class CustomerIndicator extends FrameLayout {

    private Context context;

    RelativeLayout rlvIndicator;
    View vIndicator;

    public CustomerIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated tree becomes a child of this FrameLayout and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_indicator, this,true);
        rlvIndicator = findViewById(R.id.rlvIndicator);
        vIndicator = findViewById(R.id.vIndicator);
    }

    /**
     * The new width takes effect on the next layout pass.
     */
    public void setParentW(int width) {
        rlvIndicator.getLayoutParams().width = width;
    }

    public void setBackGround(int BackGroundSrcId) {
        vIndicator.setBackground(getResources().getDrawable(BackGroundSrcId));
    }
}
