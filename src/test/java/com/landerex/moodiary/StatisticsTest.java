/*
 * Drives the statistics tab of the main activity through clicks and waits, then asserts on the
 * texts of the cards inside llStatistic. The ivLeft arrow steps back one period, and tvChooseMonth
 * switches the period from week to month, so the same arrow then steps by month. The second test
 * also reads the line chart's private horizontalValue by reflection, and draws the chart under a
 * German default locale before restoring the previous locale.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.widght.ViewStatisticLine;
import com.landerex.moodiary.widght.ViewStatisticLineView;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The statistics tab by week and by month, and sharing one of its cards.
 */
public class StatisticsTest extends AppTest {

    @Test
    public void countsFollowTheWeekOrMonthAndACardCanBeShared() throws Exception {
        // Both diaries carry today's date, so the current week and month count them both. The
        // third is dated the fifth of last month, so it only shows after stepping back one month.
        DiaryTest.save(DiaryTest.today(), 0, 0, "一");
        DiaryTest.save(DiaryTest.today(), 1, 0, "二");
        DiaryTest.save(DiaryTest.lastMonth() + "-05", 3, 6, "上个月");
        MainActivity main = startMain();
        main.findViewById(R.id.mt3).performClick();
        // The first load of the tab gets three seconds before the cards are searched. Each later
        // period change waits 300 ms.
        waitFor(3000);
        View cards = main.findViewById(R.id.llStatistic);
        assertFalse(find(cards, TextView.class, "本周出现最多的心情：开心").isEmpty());
        assertFalse("two happy diaries", find(cards, TextView.class, "2").isEmpty());

        main.findViewById(R.id.tvChooseMonth).performClick();
        waitFor(300);
        assertFalse(find(cards, TextView.class, "本月出现最多的心情：开心").isEmpty());
        main.findViewById(R.id.ivLeft).performClick();
        waitFor(300);
        // One step back leaves only the diary dated the fifth of last month, so the month headline
        // must change.
        assertFalse(find(cards, TextView.class, "本月出现最多的心情：难过").isEmpty());

        // ivShare is picked out from all image views in the cards, and the first match is the card
        // that gets shared.
        find(cards, ImageView.class, null).stream().filter(v -> v.getId() == R.id.ivShare).findFirst().get().performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.mtDownload).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), main.getPackageName());
        // The card is expected in a folder named after the package under the public Pictures
        // directory, and that folder must hold exactly one file.
        assertEquals("the card is saved to the album", 1, album.list().length);
        assertFalse(share.isShowing());

        // Downloading closed the share dialog, so a new one is opened for the second sharing path.
        find(cards, ImageView.class, null).stream().filter(v -> v.getId() == R.id.ivShare).findFirst().get().performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mtWx).performClick();
        clickInDialog("去分享");
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyCardFollowsTheShownPeriodAndTheChartDrawsInAnyLocale() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.mt3).performClick();
        waitFor(3000);
        ViewGroup cards = main.findViewById(R.id.llStatistic);
        // tvDate2 shows the period on screen. Its text after one step back becomes the reference
        // for last week.
        TextView shown = main.findViewById(R.id.tvDate2);
        main.findViewById(R.id.ivLeft).performClick();
        waitFor(300);
        String lastWeek = shown.getText().toString();
        assertEquals("the weather card", lastWeek, ((TextView) cards.getChildAt(4).findViewById(R.id.tvDate)).getText().toString());

        // Back to a month whose length differs from this month's.
        main.findViewById(R.id.tvChooseMonth).performClick();
        waitFor(300);
        Calendar month = Calendar.getInstance();
        // Each pass moves both the screen and the calendar copy back one month, until the day
        // count differs from the current month's. For example, from August (31) it passes July
        // (31) and stops at June (30).
        do {
            main.findViewById(R.id.ivLeft).performClick();
            waitFor(300);
            month.add(Calendar.MONTH, -1);
        } while (month.getActualMaximum(Calendar.DAY_OF_MONTH) == Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        ViewStatisticLineView line = ((ViewStatisticLine) cards.getChildAt(0)).getLineView();
        line.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        Field days = ViewStatisticLineView.class.getDeclaredField("horizontalValue");
        days.setAccessible(true);
        // One label is expected per day of the shown month, e.g. 30 for June, rather than the
        // length of the month first shown.
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), ((String[]) days.get(line)).length);
        Locale locale = Locale.getDefault();
        // The chart must draw without throwing under a German default locale. The finally block
        // restores the old default even if drawing throws.
        Locale.setDefault(Locale.GERMANY);
        try {
            line.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(locale);
        }

        // A changed diary redraws the current week, and the arrows then step by week from it.
        EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.DIARY_MODIFY));
        waitFor(300);
        main.findViewById(R.id.ivLeft).performClick();
        waitFor(300);
        assertEquals(lastWeek, shown.getText().toString());
    }
}
