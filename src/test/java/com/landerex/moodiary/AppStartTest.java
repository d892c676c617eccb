/*
 * Robolectric tests of the app started from its launcher on a fresh install. Each of the four
 * bottom tabs brings up its own fragment and marks itself selected. A diary saved before start
 * shows in the month list and puts a mood icon on today's calendar cell. The blur and center-crop
 * Glide transformations differ in equality, hash and disk cache key. Start-up, waiting and view
 * search come from AppTest.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.view.fragment.Fragment1;
import com.landerex.moodiary.view.fragment.Fragment2;
import com.landerex.moodiary.view.fragment.Fragment3;
import com.landerex.moodiary.view.fragment.Fragment4;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import java.util.ArrayList;
import java.util.Date;

public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensTheMainScreenAndEachTabShowsItsPage() throws Exception {
        MainActivity main = startMain();
        int[] tabs = {R.id.mt1, R.id.mt2, R.id.mt3, R.id.mt4};
        Class<?>[] pages = {Fragment1.class, Fragment2.class, Fragment3.class, Fragment4.class};
        // Tabs and pages are paired by index, and each click is followed by a wait, so the
        // fragment change is done before the visible fragment is looked up.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(100);
            // If no fragment is visible, shownPage returns null and getClass throws, which fails
            // the test.
            assertEquals(pages[i], shownPage(main).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void aSavedDiaryShowsInTheMonthListAndTheCalendar() throws Exception {
        // Saved before startMain, so the list's first load already holds it; it uses the first
        // weather and mood option.
        DiaryDaoPresenter.getInstance().saveDiary(new Date(), WeatherDaoPresenter.getInstance().getWeatherList().get(0),
                MoodDaoPresenter.getInstance().getMoodList().get(0), "晴天", new ArrayList<>());
        MainActivity main = startMain();
        waitFor(500);
        // find skips hidden subtrees and needs exact text, so these match only labels that are
        // actually shown.
        assertFalse(find(main.findViewById(R.id.rvDiary), TextView.class, "开心").isEmpty());
        assertFalse(find(main.findViewById(R.id.rvDiary), TextView.class, "晴天").isEmpty());

        main.findViewById(R.id.mt2).performClick();
        waitFor(500);
        TextView today = find(main.findViewById(R.id.vpDate), TextView.class, "今天").get(0);
        // The cell is reached through today's label, whose parent also holds the mood icon that a
        // diary for today makes visible.
        ImageView mood = ((android.view.View) today.getParent()).findViewById(R.id.ivMood);
        assertEquals(android.view.View.VISIBLE, mood.getVisibility());
    }

    private static Fragment shownPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first visible fragment counts; hidden tab fragments are passed over.
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void blurredAndCroppedImagesAreCachedApart() throws Exception {
        ImageLoader.GlideBlurTransformation blur = new ImageLoader.GlideBlurTransformation(RuntimeEnvironment.getApplication());
        CenterCrop crop = new CenterCrop();
        // Glide tells transformations apart by equals, hashCode and the disk cache key, so all
        // three must differ or a cached crop could be served for a blur.
        assertFalse(blur.equals(crop));
        assertNotEquals(crop.hashCode(), blur.hashCode());
        MessageDigest blurKey = MessageDigest.getInstance("SHA-256");
        MessageDigest cropKey = MessageDigest.getInstance("SHA-256");
        // Each transformation writes its key into its own fresh SHA-256 digest, and the two
        // results are compared.
        blur.updateDiskCacheKey(blurKey);
        crop.updateDiskCacheKey(cropKey);
        assertFalse(MessageDigest.isEqual(blurKey.digest(), cropKey.digest()));
    }
}
