/*
 * Robolectric tests of the diary backup and restore screen. They drive it through the settings
 * tab, dialogs and taps, against files at Constant.OSS_UPLOAD_BASE_URL and the verification codes
 * BackupService holds. A backup of three diaries reports its count, and a restore brings deleted
 * diaries back, with the list, calendar and statistics following. Bad addresses and wrong codes
 * are refused. Restored rows take mood and weather names from the local options. A failed download
 * leaves the table untouched.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.model.MBackUp;
import com.landerex.moodiary.view.activity.ActivityBackUp;
import com.landerex.moodiary.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.BackupService;
import standin.StandInServer;

public class BackUpTest extends AppTest {

    @Before
    public void startStandIns() throws Exception {
        StandInServer.start();
        BackupService.register();
    }

    @Test
    public void threeDiariesAreBackedUpUnderAnAddress() throws Exception {
        saveThreeDiaries();
        ActivityBackUp screen = openBackUp(startMain(), "备份");
        enterAddressAndCode(screen, "backup@example.com");
        // After about a second the countdown label has moved on and the button no longer takes
        // clicks, so no second code can be asked for while it runs.
        waitFor(1000);
        assertEquals("重新获取(59)s", ((TextView) screen.findViewById(R.id.tvVerifyCode)).getText().toString());
        assertFalse(screen.findViewById(R.id.tvVerifyCode).isClickable());

        screen.findViewById(R.id.tvSubmit).performClick();
        // a new install asks for the storage permission first, and the user allows it
        assertEquals("备份和恢复需要存储权限", dialogText(R.id.dia_msg));
        // Storage was not granted in this test, so submitting leads to the permission dialog
        // first.
        tap(dialogRoot(), "去授权");
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer the request by itself, so the result is delivered by hand,
        // with 0 being PERMISSION_GRANTED for both permissions.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        waitFor(2000);

        // The result dialog gives the number of diaries that were backed up.
        assertEquals("成功备份 3篇日记\n恢复数据时请使用同一个邮箱", dialogText(R.id.dia_msg2));
        tap(dialogRoot(), "确定");
        // Confirming the result closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletedDiariesComeBackFromTheRestore() throws Exception {
        // Granted up front, so submitting goes straight to the upload with no permission dialog.
        grantStorage();
        saveThreeDiaries();
        // The rows as saved, kept for comparison with the table after the restore.
        List<DiaryBean> backedUp = DiaryDaoPresenter.getInstance().getAllDiary();
        MainActivity main = startMain();
        ActivityBackUp screen = openBackUp(main, "备份");
        // The code is kept because the restore types it again for the same address instead of
        // asking for a new one.
        String code = enterAddressAndCode(screen, "restore@example.com");
        screen.findViewById(R.id.tvSubmit).performClick();
        waitFor(2000);
        tap(dialogRoot(), "确定");

        // the three are deleted and another one is written
        for (DiaryBean diary : backedUp) {
            // Removes every backed-up diary, so only the restore can bring them back, and the next
            // diary exists only locally.
            DiaryDaoPresenter.getInstance().deleteDiaryById(diary.getId());
        }
        DiaryDaoPresenter.getInstance().saveDiary(new Date(), WeatherDaoPresenter.getInstance().getWeatherList().get(3),
                MoodDaoPresenter.getInstance().getMoodList().get(3), "不在备份里", new ArrayList<>());
        // The calendar and statistics tabs are opened before the restore, so they already exist
        // when it runs and the checks at the end see them afterwards.
        main.findViewById(R.id.mt2).performClick();
        main.findViewById(R.id.mt3).performClick();
        waitFor(3000);

        // Restore mode; the address and the code from the backup are typed without asking for a
        // new code.
        screen = openBackUp(main, "恢复");
        ((EditText) screen.findViewById(R.id.edEmail)).setText("restore@example.com");
        ((EditText) screen.findViewById(R.id.edCode)).setText(code);
        // The first submit looks up the backups for the address and lists them.
        screen.findViewById(R.id.tvSubmit).performClick();
        waitFor(1000);
        // One row, counting the three diaries.
        assertFalse(find(screen.findViewById(R.id.rvBackUp), TextView.class, "共3篇日记").isEmpty());
        // With the list shown, the second submit asks for confirmation and then restores.
        screen.findViewById(R.id.tvSubmit).performClick();
        tap(dialogRoot(), "确定");
        waitFor(1000);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Compared by content and order through describe, the table must hold exactly the
        // backed-up rows, so the diary written afterwards is gone.
        assertEquals(describe(backedUp), describe(DiaryDaoPresenter.getInstance().getDao().loadAll()));

        main.findViewById(R.id.mt1).performClick();
        waitFor(500);
        assertFalse(find(main.findViewById(R.id.rvDiary), TextView.class, "第一篇").isEmpty());
        assertTrue(find(main.findViewById(R.id.rvDiary), TextView.class, "不在备份里").isEmpty());
        // the calendar pages back to the oldest diary's month
        main.findViewById(R.id.mt2).performClick();
        waitFor(500);
        // One calendar page per month from the oldest restored diary, 40 days back, to the current
        // month.
        assertEquals(monthsSince(40), ((ViewPager) main.findViewById(R.id.vpDate)).getAdapter().getCount());
        // this week's activities count the restored diary of today
        main.findViewById(R.id.mt3).performClick();
        waitFor(500);
        // The first activity belongs to today's diary in saveThreeDiaries, so its name must show
        // in this week's statistics.
        assertFalse(find(main.findViewById(R.id.llStatistic), TextView.class,
                BehaviorDaoPresenter.getInstance().getBehaviorList().get(0).getBehaviorName()).isEmpty());
    }

    @Test
    public void theCodeIsChecked() throws Exception {
        grantStorage();
        saveThreeDiaries();
        // Opened straight in restore mode, skipping the settings menus.
        ActivityBackUp screen = open(Constant.Defination.BACK_UP_RECOVER);
        ((EditText) screen.findViewById(R.id.edEmail)).setText("not-an-address");
        // An invalid address gets a toast, and BackupService holds no code for it.
        screen.findViewById(R.id.tvVerifyCode).performClick();
        waitFor(500);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertNull(BackupService.codeFor("not-an-address"));

        ((EditText) screen.findViewById(R.id.edEmail)).setText("nobackups@example.com");
        // Submitting with no code typed is refused with a toast.
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String code = enterAddressAndCode(screen, "nobackups@example.com");
        ((EditText) screen.findViewById(R.id.edCode)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed is made to differ from the real one in every case.
        screen.findViewById(R.id.tvSubmit).performClick();
        waitFor(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edCode)).setText(code);
        // With the right code, an address without backups gets a toast, and no backup list is put
        // in the layout at all.
        screen.findViewById(R.id.tvSubmit).performClick();
        waitFor(1000);
        assertEquals("没有找到备份记录", ShadowToast.getTextOfLatestToast());
        assertNull(screen.findViewById(R.id.rvBackUp));

        // a backup under a wrong code is not recorded
        screen = open(Constant.Defination.BACK_UP_NEW);
        ((EditText) screen.findViewById(R.id.edEmail)).setText("nobackups@example.com");
        ((EditText) screen.findViewById(R.id.edCode)).setText(code + "1");
        // In backup mode a code with a digit appended is refused the same way.
        screen.findViewById(R.id.tvSubmit).performClick();
        waitFor(2000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theRestoreReplacesTheTableTakingNamesFromTheOptions() throws Exception {
        grantStorage();
        DiaryDaoPresenter.getInstance().saveDiary(new Date(), WeatherDaoPresenter.getInstance().getWeatherList().get(0),
                MoodDaoPresenter.getInstance().getMoodList().get(0), "本机的", new ArrayList<>());
        // Renames the first mood locally; the backup file carries only resource names, so the
        // restored row must take the new name from the local option.
        MoodOptionBean happy = MoodDaoPresenter.getInstance().getMoodList().get(0);
        happy.setMoodName("很开心");
        MoodDaoPresenter.getInstance().getDao().update(happy);
        // One diary in the file format the restore reads, with option resource names in weatherId
        // and moodId and an empty JSON array as the activities.
        String url = putObject("restore_rule.txt", "[{\"id\":\"b1\",\"date\":\"2024-05-06\",\"dateTime\":\"1\","
                + "\"diary\":\"备份的\",\"weatherId\":\"" + WeatherDaoPresenter.getInstance().getWeatherList().get(1).getResName()
                + "\",\"moodId\":\"" + happy.getResName() + "\",\"behavior\":\"[]\",\"status\":1}]");

        ActivityBackUp screen = open(Constant.Defination.BACK_UP_RECOVER);
        // Restores straight from the link, skipping the code check and the backup list.
        new MBackUp().recoverFile(screen, url, screen);
        waitFor(1000);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        List<DiaryBean> diaries = DiaryDaoPresenter.getInstance().getDao().loadAll();
        // The diary written locally is gone, so the restore replaces the table instead of merging
        // into it.
        assertEquals(1, diaries.size());
        // Date, the renamed mood and its resource name, the second weather option's name and
        // resource name, no activities, then the text.
        assertEquals("2024-05-06|很开心|" + happy.getResName() + "|"
                        + WeatherDaoPresenter.getInstance().getWeatherList().get(1).getWeatherName() + "|"
                        + WeatherDaoPresenter.getInstance().getWeatherList().get(1).getResName() + "|[]|备份的",
                describe(diaries).get(0));
    }

    @Test
    public void aFailedDownloadLeavesTheTableAsItWas() throws Exception {
        grantStorage();
        saveThreeDiaries();
        List<String> before = describe(DiaryDaoPresenter.getInstance().getDao().loadAll());
        // Restore mode, then two links: a file the store lacks and a page that is not a backup.
        ActivityBackUp screen = open(Constant.Defination.BACK_UP_RECOVER);
        // a file the store does not have, and a page that is not a backup
        String[] urls = {Constant.OSS_UPLOAD_BASE_URL + "backup_json_missing.txt",
                putObject("not_a_backup.txt", "<html>Service Unavailable</html>")};
        // Each bad source must bring the failure toast, leave the rows unchanged and keep the
        // screen open.
        for (String url : urls) {
            new MBackUp().recoverFile(screen, url, screen);
            waitFor(1000);
            assertEquals("恢复失败", ShadowToast.getTextOfLatestToast());
            assertEquals(before, describe(DiaryDaoPresenter.getInstance().getDao().loadAll()));
            assertFalse(screen.isFinishing());
        }
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Today, 20 and 40 days ago, each with its own weather, mood, activity and text.
     */
    private static void saveThreeDiaries() {
        Calendar day = Calendar.getInstance();
        String[] texts = {"第一篇", "第二篇", "第三篇"};
        for (int i = 0; i < 3; i++) {
            List<BehaviorOptionBean> behaviors = new ArrayList<>();
            behaviors.add(BehaviorDaoPresenter.getInstance().getBehaviorList().get(i));
            DiaryDaoPresenter.getInstance().saveDiary(day.getTime(), WeatherDaoPresenter.getInstance().getWeatherList().get(i),
                    MoodDaoPresenter.getInstance().getMoodList().get(i), texts[i], behaviors);
            // Each diary is 20 days before the previous one, giving 0, 20 and 40 days ago, and
            // diary i takes weather, mood and activity option i.
            day.add(Calendar.DAY_OF_MONTH, -20);
        }
    }

    /**
     * Counts calendar months from then to now, both included; 40 days back from the 25th lands in
     * the previous month, giving 2, and from the 5th two months back, giving 3.
     */
    private static int monthsSince(int daysAgo) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // The year term keeps the count right across a new year: now in month 0 and then in month
        // 11 of the year before gives 12 + 0 - 11 + 1 = 2.
        return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - then.get(Calendar.MONTH) + 1;
    }

    /**
     * Ids are left out, so rows match by content and order only.
     */
    private static List<String> describe(List<DiaryBean> diaries) {
        List<String> rows = new ArrayList<>();
        for (DiaryBean d : diaries) {
            rows.add(d.getDate() + "|" + d.getMoodName() + "|" + d.getMoodResName() + "|" + d.getWeatherName() + "|"
                    + d.getWeatherResName() + "|" + d.getBehavior() + "|" + d.getDiary());
        }
        return rows;
    }

    /**
     * Puts a file on the object store, as an earlier upload would have, and returns its link.
     */
    private static String putObject(String name, String text) throws Exception {
        String url = Constant.OSS_UPLOAD_BASE_URL + name;
        // A plain HTTP PUT puts the text at the link that the restore later downloads.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Any other status fails the test here instead of later, inside the restore.
        assertEquals(200, connection.getResponseCode());
        return url;
    }

    /**
     * Settings tab, the backup tile, then the menu's item.
     */
    private static ActivityBackUp openBackUp(MainActivity main, String item) throws Exception {
        main.findViewById(R.id.mt4).performClick();
        waitFor(300);
        tap(main.getWindow().getDecorView(), "本地备份");
        tap(dialogRoot(), item);
        return (ActivityBackUp) next();
    }

    /**
     * Starts the screen in the given mode with a bundle shaped like the app's own extras.
     */
    private static ActivityBackUp open(int type) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.IntentKeys.BACK_UP_TYPE, type);
        return (ActivityBackUp) launch(new Intent(RuntimeEnvironment.getApplication(), ActivityBackUp.class)
                .putExtra(Constant.IntentKeys.BUNDLE, bundle));
    }

    /**
     * Types the address, asks for a code, confirms the notice and types the code the address got.
     */
    private static String enterAddressAndCode(ActivityBackUp screen, String email) throws Exception {
        ((EditText) screen.findViewById(R.id.edEmail)).setText(email);
        screen.findViewById(R.id.tvVerifyCode).performClick();
        waitFor(500);
        // A notice dialog follows the code request and has to be confirmed before typing.
        tap(dialogRoot(), "确定");
        // The code BackupService holds for this address.
        String code = BackupService.codeFor(email);
        ((EditText) screen.findViewById(R.id.edCode)).setText(code);
        return code;
    }

    private static View dialogRoot() {
        // Only the latest dialog is searched, not earlier ones.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String dialogText(int id) {
        return ((TextView) dialogRoot().findViewById(id)).getText().toString();
    }

    /**
     * Clicks the shown text, or the nearest parent that takes the click.
     */
    private static void tap(View root, String text) throws Exception {
        // The first shown match is used; get(0) throws when the text is not shown, which fails the
        // test.
        View view = find(root, TextView.class, text).get(0);
        // Labels are often plain TextViews inside a clickable row, so the walk goes up to the
        // first view that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives the click's work and any dialog it opens time to settle before the next step.
        waitFor(350);
    }
}
