/*
 * A FrameLayout that also carries a Class reference and a Fragment reference for whoever uses it.
 * It only stores and returns them, and its layout and drawing never read them.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class CustomerFrameLayout  extends FrameLayout {


    public CustomerFrameLayout(Context context) {
        super(context);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until setmClass is called. Only the getter and setter touch this field.
     */
    private Class<?> mClass;
    private Fragment mFragment;

    public Class<?> getmClass() {
        return mClass;
    }

    public void setmClass(Class<?> mClass) {
        this.mClass = mClass;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

}
