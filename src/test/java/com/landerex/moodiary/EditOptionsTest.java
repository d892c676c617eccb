/*
 * Tests the mood and activity option editors that open from a settings row, repeating each job for
 * both editors. Each test drives the add/edit form, tile taps, the hidden delete area and
 * long-press drags, then checks the editor grid, the stored option table and the names the diary
 * writer offers. The form is launched from the intent the editor started, and its result is handed
 * back with receiveResult, so save() only runs once the form is finishing. Grid helpers read tiles
 * by adapter position, where position 0 is the add tile with no title. The table is read through
 * the DAO presenters as "id name addType" strings.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Settings -> edit moods / edit activities, each job done on both screens as a user does it, and
 * checked in the editor, in the table and in the diary writer.
 */
public class EditOptionsTest extends AppTest {

    /**
     * Ids of the rows that open each editor; the same ids also choose moods or activities in
     * table(), defaultNames(), icon() and writerOffers().
     */
    private static final int MOODS = R.id.rlEditXinQing;
    private static final int ACTIVITIES = R.id.rlEditHuoDong;
    private static final int[] EDITORS = {MOODS, ACTIVITIES};

    @Test
    public void addingAnOptionShowsItInTheEditorTheTableAndTheWriter() throws Exception {
        for (int editorRow : EDITORS) {
            Activity editor = openEditor(editorRow);
            add(editor, "甲", 2);
            add(editor, "乙", -1); // no icon tapped: the first one is preselected
            // New options come right after the add tile, newest first, ahead of the built-in ones.
            assertEquals(Arrays.asList("+", "乙", "甲", defaultNames(editorRow).get(0)), tiles(editor).subList(0, 4));
            // 乙 kept the preselected icon 0, so tile 1 shows icon 0's drawable, while 甲 at tile 2
            // shows icon 2.
            assertEquals(drawable(icon(editorRow, 0)), tileIcon(editor, 1));
            assertEquals(drawable(icon(editorRow, 2)), tileIcon(editor, 2));
            List<String> rows = table(editorRow);
            // The table also lists the new options first, newest first, each with its icon name as
            // id and addType "yes".
            assertEquals(Arrays.asList(icon(editorRow, 0) + " 乙 yes", icon(editorRow, 2) + " 甲 yes"), rows.subList(0, 2));
            assertEquals(defaultNames(editorRow).size() + 2, rows.size());
            assertEquals(Arrays.asList("乙", "甲"), writerOffers(editorRow).subList(0, 2));
        }
    }

    @Test
    public void editingChangesTheNameAndIconInTheTableAndTheWriter() throws Exception {
        // Tile 2 is the first built-in option here. Tapping it must show the screen's message and
        // start no activity.
        String[] builtIn = {"暂不支持修改内置心情", "暂不支持修改内置活动"};
        for (int e = 0; e < EDITORS.length; e++) {
            Activity editor = openEditor(EDITORS[e]);
            add(editor, "甲", 0);
            tile(editor, 2).findViewById(R.id.ll_item).performClick();
            idle();
            assertEquals(builtIn[e], toast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            // Tile 1 is the option just added; tapping it starts the form with its current name
            // filled in.
            tile(editor, 1).findViewById(R.id.ll_item).performClick();
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity form = launch(request);
            assertEquals("甲", ((EditText) form.findViewById(R.id.ed_name)).getText().toString());
            fill(form, "甲乙", 3);
            save(editor, request, form);

            assertEquals(Arrays.asList("+", "甲乙"), tiles(editor).subList(0, 2));
            assertEquals(drawable(icon(EDITORS[e], 3)), tileIcon(editor, 1));
            List<String> rows = table(EDITORS[e]);
            assertEquals(icon(EDITORS[e], 3) + " 甲乙 yes", rows.get(0));
            // The edit replaces the row rather than adding one, so the count is the built-ins plus
            // one.
            assertEquals(defaultNames(EDITORS[e]).size() + 1, rows.size());
            List<String> offered = writerOffers(EDITORS[e]);
            assertEquals("甲乙", offered.get(0));
            assertFalse(offered.contains("甲"));
        }
    }

    @Test
    public void deletingAnOptionRemovesItWhileItsDiariesStillShow() throws Exception {
        for (int editorRow : EDITORS) {
            Activity editor = openEditor(editorRow);
            add(editor, "甲", 1);
            add(editor, "乙", 2);
            // With 乙 added last, tile 2 is 甲, and tapping its hidden area deletes it.
            tile(editor, 2).findViewById(R.id.ll_hidden).performClick();
            idle();
            assertEquals(Arrays.asList("+", "乙", defaultNames(editorRow).get(0)), tiles(editor).subList(0, 3));
            assertFalse(table(editorRow).contains(icon(editorRow, 1) + " 甲 yes"));
            assertEquals(defaultNames(editorRow).size() + 1, table(editorRow).size());
            assertFalse(writerOffers(editorRow).contains("甲"));
        }
        // a diary written with a mood and an activity that are deleted afterwards
        MoodOptionBean mood = MoodDaoPresenter.getInstance().getMoodList().get(0);
        // At this point index 0 of each list is the remaining added option 乙.
        BehaviorOptionBean activity = BehaviorDaoPresenter.getInstance().getBehaviorList().get(0);
        DiaryDaoPresenter.getInstance().saveDiary(new Date(), WeatherDaoPresenter.getInstance().getWeatherList().get(0),
                mood, "用过乙", Collections.singletonList(activity));
        for (int editorRow : EDITORS) {
            Activity editor = openEditor(editorRow);
            // Tile 1 is 乙 again, so both options the diary uses are deleted after it was written.
            tile(editor, 1).findViewById(R.id.ll_hidden).performClick();
            idle();
        }
        MainActivity main = startMain();
        waitFor(500);
        assertEquals(1, find(main.findViewById(R.id.rvDiary), TextView.class, "用过乙").size());
    }

    @Test
    public void draggingWritesTheNewOrderThatTheWriterShows() throws Exception {
        for (int editorRow : EDITORS) {
            List<String> names = defaultNames(editorRow);
            Activity editor = openEditor(editorRow);
            // Swaps the first two built-in options. After leaving with the back button, a freshly
            // opened editor and the writer must both show the dragged order.
            drag(editor, 1, 2);
            List<String> dragged = Arrays.asList("+", names.get(1), names.get(0), names.get(2));
            assertEquals(dragged, tiles(editor).subList(0, 4));
            editor.findViewById(R.id.ivBack).performClick();
            idle();
            assertTrue(editor.isFinishing());

            assertEquals(dragged, tiles(openEditor(editorRow)).subList(0, 4));
            // The writer has no add tile, so its list is compared without the leading "+".
            assertEquals(dragged.subList(1, 4), writerOffers(editorRow).subList(0, 3));
        }
    }

    @Test
    public void anEmptyNameAnswersWithTheScreensMessage() throws Exception {
        String[] messages = {"请输入心情名称", "请输入活动名称"};
        for (int e = 0; e < EDITORS.length; e++) {
            Activity editor = openEditor(EDITORS[e]);
            // Tile 0 is the add tile, so this opens an empty form.
            tile(editor, 0).performClick();
            Activity form = next();
            // Icon 1 is tapped, so the name is the only thing missing.
            fill(form, "", 1);
            form.findViewById(R.id.tvSave).performClick();
            idle();
            assertEquals(messages[e], toast());
            // The form must stay open and the table must keep only the built-in rows.
            assertFalse(form.isFinishing());
            assertEquals(defaultNames(EDITORS[e]).size(), table(EDITORS[e]).size());
        }
    }

    /**
     * Position 0 is the add tile: an option dropped on it stays where it was, and the add tile
     * itself cannot be dragged.
     */
    @Test
    public void theAddTileStaysFirstAndKeepsItsPlace() throws Exception {
        for (int editorRow : EDITORS) {
            List<String> names = defaultNames(editorRow);
            Activity editor = openEditor(editorRow);
            // First an option is dropped on the add tile, then the add tile is dragged onto
            // position 1. Neither move may change the order.
            drag(editor, 1, 0);
            drag(editor, 0, 1);
            assertEquals(Arrays.asList("+", names.get(0), names.get(1)), tiles(editor).subList(0, 3));
            // Index 1 of the split row is the name, so the first stored option must still be the
            // first built-in.
            assertEquals(names.get(0), table(editorRow).get(0).split(" ")[1]);
        }
    }

    /**
     * An option's id is its icon's name: a second option with an icon already in use must not
     * stop the screen or lose the other options when the table is written back.
     */
    @Test
    public void anIconUsedTwiceKeepsEveryOtherOption() throws Exception {
        for (int editorRow : EDITORS) {
            Activity editor = openEditor(editorRow);
            add(editor, "甲", 0);
            // Both new options take icon 0 and so would share one id.
            add(editor, "乙", 0);
            List<String> rows = table(editorRow);
            assertEquals(defaultNames(editorRow).size() + 1, rows.size());
            // Only one row is added, and the table must still end with the last built-in option
            // and addType "no".
            assertTrue(rows.get(rows.size() - 1).endsWith(" " + defaultNames(editorRow).get(defaultNames(editorRow).size() - 1) + " no"));
        }
    }

    // ---- the user's steps

    private static Activity openEditor(int row) throws Exception {
        // Starts a fresh main screen for each call, taps mt4 and waits for its content before
        // tapping the editor row.
        MainActivity main = startMain();
        main.findViewById(R.id.mt4).performClick();
        waitFor(400);
        main.findViewById(row).performClick();
        return next();
    }

    /**
     * The add tile, a name and the icon at index icon (-1: none tapped), save.
     */
    private static void add(Activity editor, String name, int icon) throws Exception {
        // The intent the add tile started is pulled from the application shadow and launched by
        // hand, so that its result can be handed back later.
        tile(editor, 0).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity form = launch(request);
        fill(form, name, icon);
        save(editor, request, form);
    }

    private static void fill(Activity form, String name, int icon) {
        ((EditText) form.findViewById(R.id.ed_name)).setText(name);
        // A negative index skips the tap and leaves the form's preselected icon. The icon list has
        // the id rvMood in both forms, and the index counts attached children, so it must be one
        // that is laid out.
        if (icon >= 0) {
            ((RecyclerView) form.findViewById(R.id.rvMood)).getChildAt(icon).findViewById(R.id.ll_item).performClick();
            idle();
        }
    }

    /**
     * Save, and the form's result handed back to the editor as the system does.
     */
    private static void save(Activity editor, Intent request, Activity form) {
        form.findViewById(R.id.tvSave).performClick();
        idle();
        assertTrue(form.isFinishing());
        // Delivers the form's result code and intent to the editor, as the system would after the
        // form finishes; the grid and table are only read after this.
        shadowOf(editor).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    /**
     * Long press on the tile at from, move it over the tile at to (a little past its centre, as a
     * finger does), lift.
     */
    private static void drag(Activity editor, int from, int to) {
        RecyclerView grid = editor.findViewById(R.id.recyclerView);
        View a = tile(editor, from);
        View b = tile(editor, to);
        float x0 = a.getX() + a.getWidth() / 2f;
        float y0 = a.getY() + a.getHeight() / 2f;
        // The target x is pushed 20 px further in the direction of travel, so the finger passes
        // the target's centre. When both tiles share a column, signum is 0 and there is no offset.
        float x1 = b.getX() + b.getWidth() / 2f + Math.signum(b.getX() - a.getX()) * 20;
        float y1 = b.getY() + b.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Idling past the long-press timeout before any move, so the press counts as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten equal steps with 50 ms of idle time between them, so the grid reacts during the move
        // instead of seeing one jump.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // One second of idle time lets the drop and any animation finish before the tiles are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The names the writer offers: its mood page (step 2) or its activity page (step 3).
     */
    private static List<String> writerOffers(int editorRow) throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.ivAdd).performClick();
        Activity writer = next();
        // The first weather tile found is picked, so the next button moves on to the mood step.
        writer.findViewById(R.id.vpWeather).findViewById(R.id.rlAll).performClick();
        idle();
        writer.findViewById(R.id.tvNext).performClick();
        waitFor(300);
        if (editorRow == MOODS) {
            return texts(writer.findViewById(R.id.vpMood), R.id.tvMood, new ArrayList<>());
        }
        // Activities are on the next step, so a second tap on next is needed.
        writer.findViewById(R.id.tvNext).performClick();
        waitFor(300);
        return texts(writer.findViewById(R.id.vpBehavior), R.id.tvBehavior, new ArrayList<>());
    }

    // ---- what the user sees and what is stored

    private static View tile(Activity editor, int position) {
        // Goes through the layout manager, so a position that is not laid out returns null.
        return ((RecyclerView) editor.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    private static List<String> tiles(Activity editor) {
        RecyclerView grid = editor.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Stops at the first position with no view, so only laid-out tiles are listed. A tile
        // without tv_title is the add tile and is reported as "+".
        for (int i = 0; i < grid.getAdapter().getItemCount() && tile(editor, i) != null; i++) {
            TextView title = tile(editor, i).findViewById(R.id.tv_title);
            titles.add(title == null ? "+" : title.getText().toString());
        }
        return titles;
    }

    private static int tileIcon(Activity editor, int position) {
        ImageView img = tile(editor, position).findViewById(R.id.img);
        // The shadow reports the resource id the drawable was loaded from, which can be compared
        // with drawable().
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first walk that collects every view with the id, in child order.
     */
    private static List<String> texts(View view, int id, List<String> out) {
        if (view.getId() == id) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the first TextView inside the toast's view, and returns null when no toast was
        // shown.
        return toast == null ? null : find(toast.getView(), TextView.class, null).get(0).getText().toString();
    }

    /**
     * The option table in its stored order, one "id name addType" a row.
     */
    private static List<String> table(int editorRow) {
        List<String> rows = new ArrayList<>();
        if (editorRow == MOODS) {
            for (MoodOptionBean bean : MoodDaoPresenter.getInstance().getMoodList()) {
                rows.add(bean.getId() + " " + bean.getMoodName() + " " + bean.getAddType());
            }
        } else {
            for (BehaviorOptionBean bean : BehaviorDaoPresenter.getInstance().getBehaviorList()) {
                rows.add(bean.getId() + " " + bean.getBehaviorName() + " " + bean.getAddType());
            }
        }
        return rows;
    }

    private static List<String> defaultNames(int editorRow) {
        // Built-in names come from the mood and behavior string arrays, and the tests expect the
        // built-in tiles to start in that order.
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(editorRow == MOODS ? R.array.mood : R.array.behavior));
    }

    private static String icon(int editorRow, int index) {
        // Moods and activities take their icon names from different arrays; the name at the given
        // index is the one an option gets from tapping that icon.
        return RuntimeEnvironment.getApplication().getResources()
                .getStringArray(editorRow == MOODS ? R.array.mood_add_name : R.array.behavior_add_res_svg)[index];
    }

    private static int drawable(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }
}
