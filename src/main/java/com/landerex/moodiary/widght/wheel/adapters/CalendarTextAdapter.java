/*
 * Makes one TextView per given string, in the same order, and hands them out as a list; the views
 * get no parent or layout params here.
 */
package com.landerex.moodiary.widght.wheel.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组文字对应的 TextView，WheelUtil 按文字高亮其中选中的一项
 */
public class CalendarTextAdapter {

    private final ArrayList<View> textViews = new ArrayList<>();

    public CalendarTextAdapter(Context context, List<String> items) {
        for (String item : items) {
            TextView textView = new TextView(context);
            textView.setText(item);
            textViews.add(textView);
        }
    }

    /**
     * Returns the adapter's own list, so changes the caller makes show up here too.
     */
    public ArrayList<View> getTextViews() {
        return textViews;
    }
}
