/*
 * Shows two NumberPicker columns whose meaning depends on the show type: hours and minutes, years
 * and months, or years and the days of the chosen year. The fields year, month, day, hour and
 * minute hold the selection and outlive rebuilds. Each public setter rebuilds both columns through
 * refresh. A scroll in the year column rebuilds only the second column through refreshSecond,
 * which moves the selection to the nearest earlier item that is still listed. Every rebuild and
 * every user scroll ends in notifyDateTime, which formats the selection for the listener. With
 * showAfter off, years, months and days after today are left out.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.util.LanguageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期/时间选择，两列 NumberPicker：
 * DATE_PICK_YEAR_MONTH 年 + 月，DATE_PICK_YEAR_DATE 年 + 月日，DATE_PICK_TIME 时 + 分。
 * 初始化和每次选择变化时通过 DateChooseInterface 回报当前选择：
 * year "2020年"（英文下无单位），month "3月"（年月模式，英文下无单位）或 "03月"（年月日模式），
 * date "03月05日"，time "08:30"；当前模式用不到的参数为 ""。默认选中今天 / 现在。
 */
public class TimeChooseView extends LinearLayout {

    /**
     * 未指定年份时可选今年和之前几年
     */
    private static final int DEFAULT_YEAR_COUNT = 5;

    public interface DateChooseInterface {
        void getDateTime(String year, String month, String date, String time);
    }

    private final NumberPicker npFirst;
    private final NumberPicker npSecond;
    private DateChooseInterface dateChooseInterface;
    /**
     * Starts in year-plus-day mode; setShowType switches it, and the listeners and refresh branch
     * on it at every event.
     */
    private int showType = Constant.Defination.DATE_PICK_YEAR_DATE;
    private boolean showAfter = true;

    /**
     * 可选年份，升序；shownYears 是其中实际显示的（不显示未来时去掉今年之后的）
     */
    private final List<Integer> yearList = new ArrayList<>();
    private final List<Integer> shownYears = new ArrayList<>();
    /**
     * 年月日模式下第二列每一项的 {月, 日}
     */
    private int[][] monthDays;

    /**
     * The selection itself, seeded from the clock; the pickers hold only indexes, so these fields
     * are what notifyDateTime reports and what each rebuild tries to keep.
     */
    private int year, month, day, hour, minute;

    /**
     * 年月模式的单位随语言（英文为空，调用方自己补上再解析）；月日列固定用 date_unit_month/day，
     * 调用方按这两个单位把它拆成 "MM-dd"
     */
    private final String yearUnit;
    private final String monthUnit;
    private final String dateMonthUnit;
    private final String dateDayUnit;

    public TimeChooseView(Context context) {
        this(context, null);
    }

    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // In English the year and month columns and the reported year and month carry no unit,
        // while the day column keeps its units in every language.
        boolean en = "en".equals(LanguageUtils.getLocalLanguage(context));
        dateMonthUnit = getResources().getString(R.string.date_unit_month);
        dateDayUnit = getResources().getString(R.string.date_unit_day);
        yearUnit = en ? "" : getResources().getString(R.string.date_unit_year);
        monthUnit = en ? "" : dateMonthUnit;

        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to keep month in 1..12, as refreshSecond and
        // the listeners expect.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        // Defaults run oldest first, from Y-4 up to the current year Y, the same ascending order
        // setYearArray keeps.
        for (int i = DEFAULT_YEAR_COUNT - 1; i >= 0; i--) {
            yearList.add(year - i);
        }

        npFirst = createPicker();
        npSecond = createPicker();
        npFirst.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (showType == Constant.Defination.DATE_PICK_TIME) {
                    hour = newVal;
                } else {
                    // In both date modes the index points into shownYears, and the second column
                    // is rebuilt because the new year may have fewer days, or fewer months and
                    // days when showAfter is off.
                    year = shownYears.get(newVal);
                    refreshSecond();
                }
                notifyDateTime();
            }
        });
        npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (showType == Constant.Defination.DATE_PICK_TIME) {
                    minute = newVal;
                } else if (showType == Constant.Defination.DATE_PICK_YEAR_MONTH) {
                    month = newVal + 1;
                } else {
                    month = monthDays[newVal][0];
                    day = monthDays[newVal][1];
                }
                notifyDateTime();
            }
        });
        // Builds both columns once; no listener is set yet, so notifyDateTime returns early here.
        refresh();
    }

    private NumberPicker createPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        // 只能滚动选择，不弹出键盘编辑
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 splits the row evenly between the two columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setDateChooseInterface(DateChooseInterface dateChooseInterface) {
        this.dateChooseInterface = dateChooseInterface;
        // Reports the current selection at once, so the caller gets the default without waiting
        // for a scroll.
        notifyDateTime();
    }

    public void setShowType(int type) {
        showType = type;
        refresh();
    }

    /**
     * @param years 年份，如 "2024"，顺序不限
     */
    public void setYearArray(List<String> years) {
        yearList.clear();
        for (String y : years) {
            // A non-numeric entry throws NumberFormatException; an empty list makes refresh fall
            // back to showing the current year alone.
            yearList.add(Integer.parseInt(y));
        }
        // Sorting matters because refresh takes the last shown year as its fallback, and that is
        // the latest only in ascending order.
        Collections.sort(yearList);
        refresh();
    }

    /**
     * @param showAfter 是否可选今天之后的日期
     */
    public void showAfter(boolean showAfter) {
        this.showAfter = showAfter;
        refresh();
    }

    private void refresh() {
        if (showType == Constant.Defination.DATE_PICK_TIME) {
            setItems(npFirst, numbers(24), hour, true);
            setItems(npSecond, numbers(60), minute, true);
        } else {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            shownYears.clear();
            for (int y : yearList) {
                if (showAfter || y <= thisYear) {
                    shownYears.add(y);
                }
            }
            // Keeps at least one item, so setItems never gets an empty array, which would set a
            // maximum of -1.
            if (shownYears.isEmpty()) {
                shownYears.add(thisYear);
            }
            // 选中的年份不在列表里时选最近的一年
            if (!shownYears.contains(year)) {
                // The last entry is the latest; e.g. a future year picked with showAfter on, then
                // showAfter(false), moves to the current year if it is listed.
                year = shownYears.get(shownYears.size() - 1);
            }
            String[] labels = new String[shownYears.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = shownYears.get(i) + yearUnit;
            }
            setItems(npFirst, labels, shownYears.indexOf(year), false);
            refreshSecond();
        }
        notifyDateTime();
    }

    /**
     * 按选中的年份重建第二列（月或月日），选择保持不变，超出范围时取最近的前一项
     */
    private void refreshSecond() {
        Calendar today = Calendar.getInstance();
        // Only the current year is cut short, and only while dates after today are hidden.
        boolean limited = !showAfter && year == today.get(Calendar.YEAR);
        if (showType == Constant.Defination.DATE_PICK_YEAR_MONTH) {
            // E.g. limited in the fourth month gives labels 1 to 4, and a selected month 9 becomes
            // 4.
            int maxMonth = limited ? today.get(Calendar.MONTH) + 1 : 12;
            month = Math.min(month, maxMonth);
            String[] labels = new String[maxMonth];
            for (int i = 0; i < maxMonth; i++) {
                labels[i] = (i + 1) + monthUnit;
            }
            setItems(npSecond, labels, month - 1, false);
        } else {
            Calendar c = new GregorianCalendar(year, Calendar.JANUARY, 1);
            // One item per day: 365 or 366 for a whole year, or today's day of the year when
            // limited, so the list ends on today.
            int count = limited ? today.get(Calendar.DAY_OF_YEAR) : c.getActualMaximum(Calendar.DAY_OF_YEAR);
            monthDays = new int[count][];
            String[] labels = new String[count];
            int index = 0;
            for (int i = 0; i < count; i++) {
                int m = c.get(Calendar.MONTH) + 1;
                int d = c.get(Calendar.DAY_OF_MONTH);
                monthDays[i] = new int[]{m, d};
                labels[i] = monthDayLabel(m, d);
                // Keeps the last day not after the selected month and day; e.g. February 29 in a
                // non-leap year lands on February 28, and a day past today lands on today.
                if (m < month || (m == month && d <= day)) {
                    index = i;
                }
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
            month = monthDays[index][0];
            day = monthDays[index][1];
            setItems(npSecond, labels, index, false);
        }
    }

    private void setItems(NumberPicker picker, String[] labels, int index, boolean wrap) {
        // 先清掉旧的文字，否则范围变大时 NumberPicker 会因文字不够而抛异常
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // Only the time columns wrap, so 23 is followed by 00; the year, month and day lists stop
        // at their ends.
        picker.setWrapSelectorWheel(wrap);
        // NumberPicker.setValue does not call the change listener, which is why refresh calls
        // notifyDateTime itself.
        picker.setValue(index);
    }

    private static String[] numbers(int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = pad(i);
        }
        return labels;
    }

    private static String pad(int value) {
        // Locale.US keeps ASCII digits whatever the device locale, so labels and reported strings
        // have the same digits everywhere.
        return String.format(Locale.US, "%02d", value);
    }

    private String monthDayLabel(int m, int d) {
        return pad(m) + dateMonthUnit + pad(d) + dateDayUnit;
    }

    private void notifyDateTime() {
        if (dateChooseInterface == null) {
            return;
        }
        if (showType == Constant.Defination.DATE_PICK_TIME) {
            dateChooseInterface.getDateTime("", "", "", pad(hour) + ":" + pad(minute));
        } else if (showType == Constant.Defination.DATE_PICK_YEAR_MONTH) {
            dateChooseInterface.getDateTime(year + yearUnit, month + monthUnit, "", "");
        } else {
            dateChooseInterface.getDateTime(year + yearUnit, pad(month) + dateMonthUnit, monthDayLabel(month, day), "");
        }
    }
}
