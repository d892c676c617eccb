/*
 * Shows a clear icon at the right of the field only while the field has focus and holds text, and
 * a tap on the icon empties the field. Every text or focus change runs updateClearIcon, which sets
 * or removes the right compound drawable. onTouchEvent treats that drawable's presence as the sign
 * that the icon is showing.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：有焦点且有内容时在右侧显示 "x"，点击清空内容
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A platform clear icon, sized as a square matching the text size.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged already runs inside the super constructor, before the icon exists.
        if (mClearDrawable == null) {
            return;
        }
        // Both focus and non-empty text are needed. An empty or unfocused field shows no icon.
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right drawable is replaced. The left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is showing, so a hidden icon never
        // clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A tap on the icon (the right padding area) clears the text.
            int iconStart = getWidth() - getTotalPaddingRight();
            // The hit area lies between the inner edge of the right padding and the icon, with the
            // padding on the right excluded. With width 600, total right padding 80 and right
            // padding 16, x from 520 to 584 clears the text.
            if (event.getX() >= iconStart && event.getX() <= getWidth() - getPaddingRight()) {
                // setText("") calls onTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
