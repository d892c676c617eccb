/*
 * Drives the diary screens through Robolectric the way a user would: the tests tap views in
 * MainActivity, the diary writer and the editor, then check both the rows stored through
 * DiaryDaoPresenter and what the month list and the calendar pager show. Static helpers write
 * fixture diaries straight through the DAO presenters and name today and the previous month in the
 * formats the screens use. Other helpers find a view by its text, or a calendar page by its month
 * label. Fixtures are always saved before the main screen starts. Screens opened by a tap are
 * fetched with next(), and idle() or waitFor() run queued work before anything is asserted.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.DaoManager;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.util.KeyboardUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.view.activity.ActivityDiaryAdd;
import com.landerex.moodiary.view.activity.ActivityDiaryModify;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.view.adapter.AdapterDate;
import com.landerex.moodiary.view.adapter.viewpage.AdapterPagerDate;
import com.landerex.moodiary.widght.CustomerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Writing, editing and deleting diaries, and the month list and calendar that show them.
 */
public class DiaryTest extends AppTest {

    /**
     * A diary on date (yyyy-MM-dd) with the weather, mood and activity at those positions.
     */
    static void save(String date, int weather, int mood, String text) {
        // Weather and mood are indexes into the option lists in the order the DAO returns them,
        // and the mood index also picks the single activity. So save(d, 1, 2, t) stores weather 1,
        // mood 2 and activity 2, and a mood index past the end of the activity list throws
        // IndexOutOfBoundsException.
        DiaryDaoPresenter.getInstance().saveDiary(TimeUtil.getDay(date, "yyyy-MM-dd"),
                WeatherDaoPresenter.getInstance().getWeatherList().get(weather),
                MoodDaoPresenter.getInstance().getMoodList().get(mood), text,
                Collections.singletonList(BehaviorDaoPresenter.getInstance().getBehaviorList().get(mood)));
    }

    static String today() {
        // Formatted yyyy-MM-dd, the same form save() parses and the form a stored diary's
        // getDate() is compared against.
        return TimeUtil.getDay(new Date(), "yyyy-MM-dd");
    }

    static String lastMonth() {
        // Returned as yyyy-MM. Callers append "-dd" to build a date and cut it at index 4 and
        // index 5 into year and month, so the format must stay yyyy-MM.
        return TimeUtil.getLastYearMonth(new Date(), "yyyy-MM");
    }

    /**
     * The tappable cell that holds the shown text.
     */
    static View cellOf(View root, String text) {
        // Takes the first TextView whose text matches and returns its parent, so the click lands
        // on the container around the label. If no view shows the text, get(0) throws.
        return (View) find(root, TextView.class, text).get(0).getParent();
    }

    /**
     * The calendar page of month (yyyy-MM).
     */
    static View monthPage(ViewPager pager, String month) {
        // Only pages the pager has attached as children are scanned, not every adapter position,
        // so the wanted month must be the current page or close to it; otherwise the method
        // returns null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (month.equals(((TextView) pager.getChildAt(i).findViewById(R.id.tvMonth)).getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void writingADiaryStoresItAndTheMonthListShowsIt() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.ivAdd).performClick();
        Activity add = next();
        add.findViewById(R.id.tvNext).performClick();
        assertNotNull("no weather picked: the writer stays on its first step", add.findViewById(R.id.vpWeather));
        // The second weather tile (index 1) is picked; further down the stored weather name is
        // expected to be "多云".
        find(add.findViewById(R.id.vpWeather), RelativeLayout.class, null).get(1).performClick();
        add.findViewById(R.id.tvNext).performClick();
        idle();
        // The first indicator is sized and styled by hand, and its inner view must take the 20
        // passed to setParentW as its layout width.
        CustomerIndicator dot = (CustomerIndicator) ((ViewGroup) add.findViewById(R.id.llIndicator)).getChildAt(0);
        dot.setParentW(20);
        dot.setBackGround(R.drawable.sel_indicator);
        assertEquals(20, dot.findViewById(R.id.rlvIndicator).getLayoutParams().width);
        // Picking a mood must rewrite the next button's label to match that mood.
        cellOf(add.findViewById(R.id.vpMood), "平静").performClick();
        assertEquals("今天很平静", ((TextView) add.findViewById(R.id.tvNext)).getText().toString());
        add.findViewById(R.id.tvNext).performClick();
        idle();
        assertEquals("是什么让你平静？", ((TextView) add.findViewById(R.id.tvTitle)).getText().toString());
        add.findViewById(R.id.tvSave).performClick();
        assertTrue("no activity and no text: nothing saved", DiaryDaoPresenter.getInstance().getAllDiary().isEmpty());
        cellOf(add.findViewById(R.id.vpBehavior), "运动").performClick();
        // The keyboard helper is checked through the shadow input method manager before the text
        // is typed.
        KeyboardUtil.openKeyboard(add.findViewById(R.id.edDiary), add);
        assertTrue(shadowOf((InputMethodManager) add.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ((EditText) add.findViewById(R.id.edDiary)).setText("跑了五公里");
        add.findViewById(R.id.tvSave).performClick();
        // The wait gives the save, the closing writer and the list refresh time to run before the
        // database and the list are read.
        waitFor(300);

        // No other diary exists in this test, so index 0 is the one just written.
        DiaryBean diary = DiaryDaoPresenter.getInstance().getAllDiary().get(0);
        assertEquals(today(), diary.getDate());
        assertEquals("多云", diary.getWeatherName());
        assertEquals("平静", diary.getMoodName());
        assertTrue(diary.getBehavior().contains("运动"));
        assertTrue(add.isFinishing());
        assertFalse(find(main.findViewById(R.id.rvDiary), TextView.class, "跑了五公里").isEmpty());
        assertFalse("the activity tag", find(main.findViewById(R.id.rvDiary), TextView.class, "运动").isEmpty());
    }

    @Test
    public void theRatePromptAfterAnAddedDiaryFollowsTheLastAnswer() throws Exception {
        startMain();
        // The add event is posted directly, with no diary written, and that alone must make the
        // main screen show the rate prompt.
        EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.DIARY_ADD));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue("never asked before: the prompt shows", rate.isShowing());
        rate.findViewById(R.id.ivClose).performClick();
        assertEquals(Constant.Defination.RATE_CLOSE, AppConfig.getLastRateShow().getClickType());
        // Resetting the shadow clears the latest dialog, so null afterwards means the second event
        // opened no dialog at all.
        ShadowDialog.reset();
        EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.DIARY_ADD));
        assertNull("closed less than 48 hours ago: no prompt", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCalendarDayOpensTheWriterForThatDayAndThePickerChangesTheDay() throws Exception {
        // Saved before the main screen starts, so the calendar has a diary on the 20th of that
        // month.
        save(lastMonth() + "-20", 0, 0, "上个月");
        MainActivity main = startMain();
        main.findViewById(R.id.mt2).performClick();
        idle();
        ViewPager months = main.findViewById(R.id.vpDate);
        // Two month pages are expected; after moving to page 1, that page must be the one labelled
        // with the saved diary's month.
        assertEquals(2, months.getAdapter().getCount());
        months.setCurrentItem(1);
        idle();
        View page = monthPage(months, lastMonth());
        assertEquals(View.VISIBLE, cellOf(page, "20").findViewById(R.id.ivMood).getVisibility());
        // Day "3" of that month has no diary, and tapping it opens the writer. The date label pads
        // the day, so yyyy-MM becomes yyyy年MM月03日.
        cellOf(page, "3").performClick();
        Activity add = next();
        assertEquals(lastMonth().replace("-", "年") + "月03日", ((TextView) add.findViewById(R.id.tvDate2)).getText().toString());
        assertEquals("记录那天的心情", ((TextView) add.findViewById(R.id.tvNext)).getText().toString());

        // The date dialog is confirmed without moving the picker, which must set today and switch
        // the button to the wording used for today.
        add.findViewById(R.id.ivDate).performClick();
        clickInDialog("确定");
        assertEquals(TimeUtil.getDayOfYear(), ((TextView) add.findViewById(R.id.tvDate2)).getText().toString());
        assertEquals("记录今天的心情", ((TextView) add.findViewById(R.id.tvNext)).getText().toString());
    }

    @Test
    public void editingADiaryChangesItAndDeletingOneRemovesItEverywhere() throws Exception {
        // Two diaries in different months, so the list starts on the current month and its first
        // more button belongs to today's diary.
        save(lastMonth() + "-05", 1, 2, "五号");
        save(today(), 0, 0, "今天");
        MainActivity main = startMain();
        waitFor(300);
        find(main.findViewById(R.id.rvDiary), ImageView.class, null).stream()
                .filter(v -> v.getId() == R.id.ivMore).findFirst().get().performClick();
        clickInDialog("编辑");
        Activity modify = next();
        idle();
        cellOf(modify.findViewById(R.id.rvMood), "平静").performClick();
        ((EditText) modify.findViewById(R.id.edDiary)).setText("改过了");
        modify.findViewById(R.id.tvSave).performClick();
        waitFor(300);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        DiaryBean edited = DiaryDaoPresenter.getInstance().getDiaryByDay(today()).get(0);
        assertEquals("平静", edited.getMoodName());
        assertEquals("改过了", edited.getDiary());
        assertFalse(find(main.findViewById(R.id.rvDiary), TextView.class, "改过了").isEmpty());

        find(main.findViewById(R.id.rvDiary), ImageView.class, null).stream()
                .filter(v -> v.getId() == R.id.ivMore).findFirst().get().performClick();
        // The first tap picks delete in the menu and the second confirms it in the dialog that
        // follows.
        clickInDialog("删除");
        clickInDialog("删除");
        waitFor(300);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Only last month's diary may remain in the table.
        assertEquals(1, DiaryDaoPresenter.getInstance().getAllDiaryForReal().size());
        assertTrue(find(main.findViewById(R.id.rvDiary), TextView.class, "改过了").isEmpty());
        main.findViewById(R.id.mt2).performClick();
        idle();
        View page = monthPage(main.findViewById(R.id.vpDate), TimeUtil.getDay(new Date(), "yyyy-MM"));
        // The current day's cell, labelled "今天", must no longer show a mood icon once its diary is
        // gone.
        assertEquals(View.GONE, cellOf(page, "今天").findViewById(R.id.ivMood).getVisibility());
    }

    @Test
    public void theMonthPickerMovesTheListToThePickedMonth() throws Exception {
        save(lastMonth() + "-05", 1, 2, "上个月");
        save(today(), 0, 0, "今天");
        MainActivity main = startMain();
        waitFor(300);
        main.findViewById(R.id.llMonth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup columns = picker.findViewById(R.id.vTime);
        NumberPicker years = (NumberPicker) columns.getChildAt(0);
        // The year column shows values with a "年" suffix, so its index is looked up by that text.
        // The month column is zero-based, so month "03" maps to index 2.
        pick(years, java.util.Arrays.asList(years.getDisplayedValues()).indexOf(lastMonth().substring(0, 4) + "年"));
        pick((NumberPicker) columns.getChildAt(1), Integer.parseInt(lastMonth().substring(5)) - 1);
        clickInDialog("确定");
        waitFor(300);
        // The list's month label must show the picked month as yyyy-MM.
        assertEquals(lastMonth(), ((TextView) main.findViewById(R.id.tvMonth)).getText().toString());
    }

    @Test
    public void withNoMoodLeftTheWriterSaysSoAndCloses() throws Exception {
        // With every mood option deleted, the writer's mood step has nothing to show.
        DaoManager.getInstance().getmDaoSession().getMoodOptionBeanDao().deleteAll();
        MainActivity main = startMain();
        main.findViewById(R.id.ivAdd).performClick();
        Activity add = next();
        find(add.findViewById(R.id.vpWeather), RelativeLayout.class, null).get(1).performClick();
        add.findViewById(R.id.tvNext).performClick();
        idle();
        assertEquals("抱歉 出现错误 请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void aClosedWriterOrEditorLeavesNoListOnTheEventBus() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.ivAdd).performClick();
        // Built with an ActivityController rather than next(), so the test itself can drive pause,
        // stop and destroy.
        ActivityController<ActivityDiaryAdd> add = Robolectric.buildActivity(ActivityDiaryAdd.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        find(add.get().findViewById(R.id.vpWeather), RelativeLayout.class, null).get(1).performClick();
        add.get().findViewById(R.id.tvNext).performClick();
        idle();
        add.get().findViewById(R.id.tvNext).performClick();
        idle();
        // The activity pager's adapter is held before destroy, so registration is checked on that
        // same object after the screen is gone.
        Object behaviors = ((ViewPager) add.get().findViewById(R.id.vpBehavior)).getAdapter();
        add.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(behaviors));

        save(today(), 0, 0, "今天");
        main = startMain();
        waitFor(300);
        find(main.findViewById(R.id.rvDiary), ImageView.class, null).stream()
                .filter(v -> v.getId() == R.id.ivMore).findFirst().get().performClick();
        clickInDialog("编辑");
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ActivityDiaryModify> modify = Robolectric.buildActivity(ActivityDiaryModify.class, edit).setup();
        idle();
        List<Object> lists = new ArrayList<>();
        // Each of the editor's three lists has its own adapter, and every one must be off the bus
        // once the editor is destroyed.
        for (int id : new int[]{R.id.rvWeather, R.id.rvMood, R.id.rvBehavior}) {
            lists.add(((RecyclerView) modify.get().findViewById(id)).getAdapter());
        }
        modify.pause().stop().destroy();
        for (Object list : lists) {
            assertFalse(list.getClass().getSimpleName(), EventBus.getDefault().isRegistered(list));
        }
    }

    @Test
    public void theCalendarGridShowsItsMonthBeforeItsDiariesAndThePagerTakesANewMonthList() throws Exception {
        MainActivity main = startMain();
        // A grid built by hand, outside any screen, with no month given to its adapter. It is
        // measured 720 by 4000 so every cell can be laid out, and one child per day of the current
        // month is expected.
        RecyclerView grid = new RecyclerView(main);
        grid.setLayoutManager(new GridLayoutManager(main, 5));
        grid.setAdapter(new AdapterDate(main));
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        assertEquals(TimeUtil.getCurrentMonthDayCount(), grid.getChildCount());

        main.findViewById(R.id.mt2).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.vpDate);
        ((AdapterPagerDate) pager.getAdapter()).setMonthList(Collections.singletonList(lastMonth()));
        idle();
        assertEquals(1, pager.getChildCount());
        assertNotNull(monthPage(pager, lastMonth()));
    }
}
