/*
 * Caps edited text at mMaxLength characters, trimming an insertion that would overflow and showing
 * a toast whenever input gets cut short.
 */
package com.landerex.moodiary.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.landerex.moodiary.util.ToastUtil;

public class MaxTextLengthFilter implements InputFilter {

    private int mMaxLength;
    private Context context;

    public MaxTextLengthFilter(Context context, int max) {
        this.mMaxLength = max;
        this.context = context;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed; e.g. max 10, dest length 8, replacing 2
        // characters gives keep = 10 - 6 = 4.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        int dValue = end - start;
        if (keep < dValue) {
            ToastUtil.showToast(context, "最多只能输入"+mMaxLength+"个字");
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            // Returning null lets the framework accept the input unchanged.
            return null;
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
