package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.moodiary.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The statistics tab by week and by month, and sharing one of its cards.
 */
public class StatisticsTest extends AppTest {

    @Test
    public void countsFollowTheWeekOrMonthAndACardCanBeShared() throws Exception {
        DiaryTest.save(DiaryTest.today(), 0, 0, "一");
        DiaryTest.save(DiaryTest.today(), 1, 0, "二");
        DiaryTest.save(DiaryTest.lastMonth() + "-05", 3, 6, "上个月");
        MainActivity main = startMain();
        main.findViewById(R.id.mt3).performClick();
        waitFor(3000);
        View cards = main.findViewById(R.id.llStatistic);
        assertFalse(find(cards, TextView.class, "本周出现最多的心情：开心").isEmpty());
        assertFalse("two happy diaries", find(cards, TextView.class, "2").isEmpty());

        main.findViewById(R.id.tvChooseMonth).performClick();
        waitFor(300);
        assertFalse(find(cards, TextView.class, "本月出现最多的心情：开心").isEmpty());
        main.findViewById(R.id.ivLeft).performClick();
        waitFor(300);
        assertFalse(find(cards, TextView.class, "本月出现最多的心情：难过").isEmpty());

        find(cards, ImageView.class, null).stream().filter(v -> v.getId() == R.id.ivShare).findFirst().get().performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.mtDownload).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), main.getPackageName());
        assertEquals("the card is saved to the album", 1, album.list().length);
        assertFalse(share.isShowing());

        find(cards, ImageView.class, null).stream().filter(v -> v.getId() == R.id.ivShare).findFirst().get().performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mtWx).performClick();
        clickInDialog("去分享");
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
