/*
 * Holds the date and time unit suffixes and two text sizes for wheel pickers, and restyles the
 * text views of a CalendarTextAdapter so the entry showing the current item stands out. The year
 * and month suffixes and both sizes are read through MyApplication.getContext() when the class
 * loads, so that context must be ready before the class is first touched. setTextViewStyle walks
 * the adapter's views, giving the matching one the large size and a strong color and the rest the
 * small size and a softer color.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.widght.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;

public class WheelUtil {

    /**
     * Empty when the local language is "en", otherwise the resource string. It is computed once at
     * class load, so a later language change does not update it.
     */
    public static String yearUnit = "en".equals(LanguageUtils.getLocalLanguage(MyApplication.getContext())) ? "" : MyApplication.getContext().getResources()
            .getString(R.string.date_unit_year);
    public static String monthUnit = "en".equals(LanguageUtils.getLocalLanguage(MyApplication.getContext())) ? ""
            : MyApplication.getContext().getResources().getString(R.string.date_unit_month);
    public static String dayUnit = "日";
    public static String secUnit = "秒";
    public static String minUnit = "分";
    public static String hourUnit = "时";
    /**
     * Dimension resources are already in pixels, which is why setTextViewStyle applies them with
     * COMPLEX_UNIT_PX to avoid scaling them a second time.
     */
    public static float MAX_TEXT_SIZE = MyApplication.getContext().getResources().getDimension(R.dimen.y36);
    public static float MIN_TEXT_SIZE = MyApplication.getContext().getResources().getDimension(R.dimen.y29);

    public static void setTextViewStyle(final Context context, String currentItemText, final CalendarTextAdapter adapter) {
        // Defaults to type 1, the light color pair.
        setTextViewStyle(context, currentItemText, adapter, 1);
    }

    /**
     * Type 1 uses the light colors and type 2 the dark ones. Any other type still resizes every
     * view but leaves its color as it was.
     */
    public static void setTextViewStyle(final Context context, String currentItemText, final CalendarTextAdapter adapter, int type) {
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Each view the adapter returns must be a TextView, or this cast throws.
            TextView textview = (TextView) arrayList.get(i);
            // Matching is by displayed text, so every view with the same text is enlarged, and if
            // none matches, all of them get the small size.
            if (currentItemText.equals(textview.getText().toString())) {
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);
                if (type == 1) {
                    textview.setTextColor(context.getResources().getColor(R.color.wheel_light));
                } else if (type == 2) {
                    textview.setTextColor(context.getResources().getColor(R.color.wheel_dark));
                }
            } else {
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, MIN_TEXT_SIZE);
                if (type == 1) {
                    textview.setTextColor(context.getResources().getColor(R.color.wheel_light2));
                } else if (type == 2) {
                    textview.setTextColor(context.getResources().getColor(R.color.wheel_dark2));
                }
            }
        }
    }

}
