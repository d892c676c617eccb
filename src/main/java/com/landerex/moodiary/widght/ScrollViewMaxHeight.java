/*
 * A ScrollView whose height never goes past a configured maximum. The constructor reads the limit
 * once, and each measure pass replaces the parent's height constraint with it.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;

public class ScrollViewMaxHeight extends ScrollView {

    /**
     * ScrollView的最大高度
     * 如未设置则默认取 R.dimen.y400
     */
    private int maxHeight;

    public ScrollViewMaxHeight(Context context) {
        this(context, null);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The limit is read as whole pixels. When the attribute is absent, the fallback dimension
     * comes from the application context's resources and is truncated to int.
     */
    public ScrollViewMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //自定义属相列表
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        //初始化自定义属性
        maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_maxHeight, (int) MyApplication.getContext().getResources().getDimension(R.dimen.y400));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is discarded, even an EXACTLY one. The view is then at most
        // maxHeight tall, or shorter if its content needs less.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
