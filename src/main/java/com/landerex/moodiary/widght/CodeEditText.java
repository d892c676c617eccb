/*
 * A 4-digit PIN field that draws its own cells instead of text: a line under each cell and a
 * filled dot for each digit entered. The constructor limits input to MAX_LENGTH numeric password
 * characters and turns off the cursor, long click and background. Each text change redraws the
 * field, and when the length reaches MAX_LENGTH the finish listener gets the text.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN 输入框：4 个格子，每输入一位画一个圆点，输满时回调 OnTextFinishListener
 */
public class CodeEditText extends AppCompatEditText {

    /**
     * Sets the length filter, the number of cells drawn, and the length that triggers the finish
     * callback.
     */
    private static final int MAX_LENGTH = 4;

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    private OnTextFinishListener onTextFinishListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filter stops input at 4 characters, so the length never goes past MAX_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        // Sets the stroke width to 2 dp, so the underlines keep the same size on any screen
        // density.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Runs on every change that leaves the length at 4, not only the first. The null check
        // covers changes made before a listener is set.
        if (text.length() == MAX_LENGTH && onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(text, text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is not drawn: a line under each cell and a dot for each digit entered.
        int left = getPaddingLeft();
        // The width inside the padding is split into equal cells. For example, width 400 with
        // padding 20 on each side gives 360 / 4 = 90, so gap = 15 and each line runs from cellLeft
        // + 15 to cellLeft + 75.
        int cellWidth = (getWidth() - left - getPaddingRight()) / MAX_LENGTH;
        int bottom = getHeight() - getPaddingBottom();
        float centerY = (getPaddingTop() + bottom) / 2f;
        float gap = cellWidth / 6f;
        int length = getText() == null ? 0 : getText().length();
        mPaint.setColor(getCurrentTextColor());
        for (int i = 0; i < MAX_LENGTH; i++) {
            float cellLeft = left + i * cellWidth;
            mPaint.setStyle(Paint.Style.STROKE);
            // The line is raised by the stroke width so that it is not clipped at the bottom edge.
            canvas.drawLine(cellLeft + gap, bottom - mPaint.getStrokeWidth(), cellLeft + cellWidth - gap,
                    bottom - mPaint.getStrokeWidth(), mPaint);
            if (i < length) {
                mPaint.setStyle(Paint.Style.FILL);
                // Each dot is centred in its cell, with a radius of one third of the text size.
                canvas.drawCircle(cellLeft + cellWidth / 2f, centerY, getTextSize() / 3f, mPaint);
            }
        }
    }
}
