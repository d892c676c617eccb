/*
 * Shows and hides the soft keyboard through the system InputMethodManager. openKeyboard first
 * makes the EditText focused and then asks for the keyboard. The close and hide helpers dismiss it
 * by the window token of a view. isSoftInputShow estimates visibility from the window and the
 * input manager rather than from the keyboard itself.
 */
package com.landerex.moodiary.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @description: 软键盘弹出,关闭工具类
 */
public class KeyboardUtil {

    /**
     * [打开软键盘]
     */
    public static void openKeyboard(EditText mEditText, Context mContext) {
        // A view must be focusable, including in touch mode, before requestFocus can move focus to
        // it, and the input manager only shows the keyboard for the focused view.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput can be ignored if the view is not yet laid out; only then does the toggle
        // below force the keyboard open, as toggling an open keyboard would close it.
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)) {
            // 强制显示键盘
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * [关闭软键盘]
     */
    public static void closeKeyboard(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened, not only when it was shown implicitly.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    public static void hideInput(Activity context) {
        // Does nothing when no view in the activity has focus, since there is then no window token
        // to hide by.
        if (context.getCurrentFocus() != null)
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached View is created so the hide call still runs
        // instead of returning early.
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断软键盘是否显示
     */
    public static boolean isSoftInputShow(Activity activity) {
        // True only when the decor view exists, the input manager reports active and the window
        // holds a focused view; the keyboard's own height or visibility is not checked.
        return activity.getWindow().peekDecorView() != null &&
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive() &&
                (activity.getWindow().getCurrentFocus() != null);
    }

}
