/*
 * Drives the settings tab under Robolectric and checks each feature from the tap to what it leaves
 * behind: a stored AppConfig value, a toast, a dialog, a notification, a workbook on disk or a
 * started intent. Most tests launch through start(), which runs the splash from the launcher
 * intent and then the MainActivity it starts, so the PIN lock and window focus come about as on a
 * device. Helpers open the settings tab, reach menu rows by adapter position and read texts from
 * dialogs and views. State such as the stored PIN, reminder time and saved diaries carries from
 * one step to the next within a test.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.event.EventNoticeTime;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.PermissionUtil;
import com.landerex.moodiary.util.export.ExportDataBeExcel;
import com.landerex.moodiary.util.share.ShareFile;
import com.landerex.moodiary.view.activity.ActivityLaunch;
import com.landerex.moodiary.view.activity.ActivityWeb;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.view.dialog.DialogCommonNotice;
import com.landerex.moodiary.view.dialog.DialogPin;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/**
 * The settings tab: PIN lock, daily reminder, Excel export, mail, web pages, rating and the
 * menu's new-item marks, each from its tap to its result.
 */
public class SettingsTest extends AppTest {

    /**
     * The Robolectric application, used for broadcasts, system services, the package name and the
     * started-activity queue that shadowOf(app) reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ---- PIN lock

    @Test
    public void pinSwitchStoresAPinEnteredTwiceAlike() throws Exception {
        MainActivity main = start().get();
        // swPIN lives on the settings page, so settings() must have opened that tab first.
        Switch swPIN = settings(main).findViewById(R.id.swPIN);

        // Switching on opens the create dialog, and closing it with ivClose must leave both the
        // switch and the stored flag off.
        swPIN.performClick();
        DialogPin pin = (DialogPin) ShadowDialog.getLatestDialog();
        assertEquals("设置密码", text(pin, R.id.tvTitle));
        pin.findViewById(R.id.ivClose).performClick();
        assertFalse(swPIN.isChecked());
        assertFalse(AppConfig.isPINOpen());

        swPIN.performClick();
        pin = (DialogPin) ShadowDialog.getLatestDialog();
        type(pin, "1234");
        // The second entry differs from the first, so the dialog stays open with the mismatch
        // notice and nothing is stored.
        type(pin, "5678");
        assertEquals("两次输入的密码不一致", text(pin, R.id.tvNotice));
        assertTrue(pin.isShowing());
        assertFalse(AppConfig.isPINOpen());
        // After 1234, then a failed 5678, entering 1234 closes the dialog and stores 1234, so the
        // first entry survives the failed confirmation.
        type(pin, "1234");
        assertFalse(pin.isShowing());
        assertTrue(swPIN.isChecked());
        assertTrue(AppConfig.checkPINPwd("1234"));
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // Switching the checked switch off clears the lock with no further input.
        swPIN.performClick();
        assertFalse(AppConfig.isPINOpen());
    }

    @Test
    public void lockAsksForThePinOnStartAndBackInTheForeground() throws Exception {
        // A PIN stored before the launch makes the main screen show the lock dialog as soon as it
        // starts.
        AppConfig.setPINPwd("1234");
        ActivityController<MainActivity> main = start();
        DialogPin lock = (DialogPin) ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        assertEquals("请输入密码", text(lock, R.id.tvTitle));
        type(lock, "0000");
        assertEquals("密码错误", text(lock, R.id.tvNotice));
        assertTrue(lock.isShowing());
        type(lock, "1234");
        assertFalse(lock.isShowing());

        // The activity goes to the background and back. idle() runs before the latest dialog is
        // read, so the lock shown on return is the one found.
        main.pause().stop();
        main.start().resume();
        idle();
        lock = (DialogPin) ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        type(lock, "1234");
        assertFalse(lock.isShowing());
    }

    @Test
    public void aFinishingScreenLeavesTheLockAndTheNoticeToTheNextOne() throws Exception {
        AppConfig.setPINPwd("1234");
        MainActivity main = start().get();
        // The first lock is answered so that only the finished screen is left to test.
        type((DialogPin) ShadowDialog.getLatestDialog(), "1234");
        main.finish();
        // On a finishing activity, showLockDialog hands back a dialog that is not shown, and the
        // reminder event raises no notice dialog either.
        assertFalse(DialogUtil.showLockDialog(main).isShowing());
        EventBus.getDefault().post(new EventNoticeTime("提醒"));
        assertFalse(MyApplication.isShowingNoticeDialog);
        start();
        // A new launch still shows the PIN dialog, so the skipped lock is not lost.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogPin);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pinCheckNeedsAStoredPinAndTheSameDigits() {
        // With no PIN stored, even an empty entry fails, and null fails once a PIN is stored.
        assertFalse(AppConfig.checkPINPwd(""));
        AppConfig.setPINPwd("1234");
        assertTrue(AppConfig.checkPINPwd("1234"));
        assertFalse(AppConfig.checkPINPwd("4321"));
        assertFalse(AppConfig.checkPINPwd(null));
    }

    // ---- daily reminder

    @Test
    public void reminderTimeIsStoredAndRaisesTheNoticeAtThatMinute() throws Exception {
        // Called before the switch is set, so the minute read below and the tick broadcast fall in
        // the same minute as the confirm.
        awayFromTheEndOfAMinute();
        MainActivity main = start().get();
        View page = settings(main);
        Switch swNotice = page.findViewById(R.id.swNotice);

        swNotice.performClick();
        // Cancelling the time dialog leaves the reminder off.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(swNotice.isChecked());
        assertFalse(AppConfig.isNoticeOpen());

        swNotice.performClick();
        // Confirming without changing the picker stores the current time as HH:mm, which the next
        // lines compare with the clock.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        assertEquals(now, AppConfig.getNoticeTime());
        assertEquals("每日提醒 " + now, text(page, R.id.tvNotice));

        // ACTION_TIME_TICK is the once-a-minute system broadcast. Sent by hand here, it makes the
        // app compare the clock's HH:mm with the stored time; they match, so one notification and
        // the notice dialog appear.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification's channel must exist in the manager, as posting on Android O and later
        // needs one.
        assertNotNull(manager.getNotificationChannel(notifications.get(0).getChannelId()));
        String msg = "您设定的每日提醒时间：" + now + "\n已经到了";
        assertEquals(msg, notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(msg, text(ShadowDialog.getLatestDialog(), R.id.dia_msg));

        // Switching off clears both the flag and the label text.
        swNotice.performClick();
        assertFalse(AppConfig.isNoticeOpen());
        assertEquals("", text(page, R.id.tvNotice));
    }

    @Test
    public void reminderFiresOnlyInItsOwnMinute() throws Exception {
        awayFromTheEndOfAMinute();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 1);
        // The stored time is one minute ahead, for example 14:06 while the clock shows 14:05, so
        // the tick finds no match. awayFromTheEndOfAMinute keeps the clock from rolling into that
        // minute first.
        AppConfig.setNoticeTime(new SimpleDateFormat("HH:mm").format(later.getTime()));
        start();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // No notice dialog may be among any of the dialogs shown during the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof DialogCommonNotice);
        }
    }

    // ---- Excel export

    @Test
    public void exportWritesTheWorkbookAndOpensItsFolder() throws Exception {
        // One saved diary is needed, or the export ends with the no-diaries toast, as the refusal
        // test shows.
        saveDiary("晴天");
        MainActivity main = start().get();
        // Export is choice 0 of the dialog that menu row 1 opens.
        exportMenu(main, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionUtil.cardPermission), Arrays.asList(request.requestedPermissions));
        // Robolectric shows no permission prompt, so the grant is applied to the shadow app and
        // the result is delivered to the activity by hand.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();

        assertEquals("导出成功！", ShadowToast.getTextOfLatestToast());
        // Exactly one file must land in the folder that exportFolder() builds.
        File[] files = exportFolder().listFiles();
        assertEquals(1, files.length);
        assertTrue("an Excel workbook's name", files[0].getName().endsWith(".xls"));
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        assertEquals("日期", sheet.getCell(0, 0).getContents());
        // jxl's getCell takes the column, then the row, so (4, 1) is the diary-text column of the
        // first data row.
        assertEquals("晴天", sheet.getCell(4, 1).getContents());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("导出成功！请在文件管理 - " + app.getPackageName() + "文件夹下查看", text(dialog, R.id.dia_msg));
        // The dialog's cancel button serves to open the folder and must be visible after an
        // export.
        TextView open = dialog.findViewById(R.id.tvCancel);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The started intent carries the ACTION_GET_CONTENT intent inside EXTRA_INTENT, and its
        // request code routes the result back to the main screen.
        assertEquals(Constant.IntentKeys.IntentRequest.REQUEST_SYSTEM_PATH_OPEN, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The picker hands back the document the user chose.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(
                "content://com.android.externalstorage.documents/document/primary%3ADownload%2F"
                        + app.getPackageName() + "%2F" + Uri.encode(files[0].getName()))));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("/external/" + Environment.DIRECTORY_DOWNLOADS + "/" + app.getPackageName() + "/" + files[0].getName(),
                view.getData().getPath());
        assertEquals("导出成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileOpensFromANonActivityContextInANewTask() throws Exception {
        File file = new File(exportFolder(), "export.xls");
        // The && makes the assertion also require that mkdirs created the folder, which holds only
        // if it did not exist yet.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        // The Application is passed rather than an Activity. Starting an activity from a
        // non-activity context without FLAG_ACTIVITY_NEW_TASK throws, so the flag must be set.
        ShareFile.openFile(app, file);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void exportRefusesWithNoDiariesOrNoPermissionAndImportIsNotOffered() throws Exception {
        MainActivity main = start().get();
        // With no diary saved, the export ends with a toast.
        exportMenu(main, 0);
        assertEquals("未查询到日记信息，无法导出", ShadowToast.getTextOfLatestToast());

        saveDiary("晴天");
        exportMenu(main, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Denied results for the request end with the permission toast.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("导出所需权限被禁止，无法导出日记", ShadowToast.getTextOfLatestToast());

        // Choice 1, import, only shows a toast.
        exportMenu(main, 1);
        assertEquals("暂不支持导入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workbookHasOneRowPerDiaryUnderTheHeaders() throws Exception {
        MainActivity main = start().get();
        // The permission is granted up front because exportDiaryExcel is called directly, with no
        // permission result to deliver.
        shadowOf(app).grantPermissions(PermissionUtil.cardPermission);
        List<BehaviorOptionBean> behaviors = BehaviorDaoPresenter.getInstance().getBehaviorList().subList(0, 2);
        // behavior holds the Gson JSON of two stored options; the sheet must show their names
        // joined by " | ".
        DiaryBean first = diary("2024-03-01", "开心", "晴", new Gson().toJson(behaviors), "跑步");
        // A null behavior and an empty text must both come out as empty cells.
        DiaryBean second = diary("2024-03-02", "难过", "雨", null, "");
        ExportDataBeExcel.exportDiaryExcel(main, Arrays.asList(first, second));
        idle();

        Sheet sheet = Workbook.getWorkbook(exportFolder().listFiles()[0]).getSheet(0);
        assertEquals("所有记录", sheet.getName());
        // Three rows: one header row and one per diary.
        assertEquals(3, sheet.getRows());
        assertEquals(Arrays.asList("日期", "心情", "天气", "行为", "日记"), row(sheet, 0));
        assertEquals(Arrays.asList("2024-03-01", "开心", "晴",
                behaviors.get(0).getBehaviorName() + " | " + behaviors.get(1).getBehaviorName(), "跑步"), row(sheet, 1));
        assertEquals(Arrays.asList("2024-03-02", "难过", "雨", "", ""), row(sheet, 2));
    }

    // ---- mail, web pages, rating, new-item marks

    @Test
    public void feedbackAndContactAddressStartTheMailApp() throws Exception {
        MainActivity main = start().get();
        View page = settings(main);
        // Menu row 3 is feedback, which uses the plain subject.
        menuItem(main, 3).performClick();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:support@mail.example", feedback.getDataString());
        assertEquals("意见反馈", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        // The contact link builds a longer subject from the app name, the text (1), Build.MODEL
        // and Build.VERSION.RELEASE.
        page.findViewById(R.id.tv_f4_email).performClick();
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:support@mail.example", contact.getDataString());
        assertEquals("意见反馈:" + app.getString(R.string.app_name) + "(1)-" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")",
                contact.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void pagesOpenInTheWebScreen() throws Exception {
        MainActivity main = start().get();
        View page = settings(main);
        // Each tap starts ActivityWeb, and assertWeb takes that activity with next() to check its
        // title and the URL the WebView last loaded.
        page.findViewById(R.id.rlAbout).performClick();
        assertWeb("关于我们", AppConfig.SETTING_ABOUT);
        page.findViewById(R.id.rlLink).performClick();
        assertWeb("心情测试", AppConfig.SETTING_TEST);
        menuItem(main, 0).performClick();
        assertWeb("解压视频", AppConfig.SETTING_VIDEO);

        TextView footer = page.findViewById(R.id.tvAgreement);
        // The test relies on the span order: the first span opens the service agreement, the
        // second the privacy agreement.
        ClickableSpan[] links = ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class);
        links[0].onClick(footer);
        assertWeb(app.getString(R.string.agreement_service), AppConfig.AGREEMENT_SERVICE);
        links[1].onClick(footer);
        assertWeb(app.getString(R.string.agreement_private), AppConfig.AGREEMENT_PRIVATE);

        // The rate dialog after the first diary offers the suggestion page.
        EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.DIARY_ADD));
        idle();
        // The rate dialog's cancel button leads to the suggestion page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertWeb("建议反馈", AppConfig.SETTING_SUGGEST);
    }

    @Test
    public void rateMenuAndRateDialogOpenTheStorePage() throws Exception {
        MainActivity main = start().get();
        settings(main);
        // Menu row 4 is rating.
        menuItem(main, 4).performClick();
        assertStorePage(shadowOf(app).getNextStartedActivity());

        EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.DIARY_ADD));
        idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("如果此软件对您有帮助\n请给个好评，鼓励一下吧", text(rate, R.id.dia_msg));
        // The rate dialog's OK button also starts the store page.
        rate.findViewById(R.id.dia_ok).performClick();
        assertStorePage(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newMarksClearOnceOpenedAndStayCleared() throws Exception {
        ActivityController<MainActivity> main = start();
        settings(main.get());
        // On a first launch, rows 0 and 2 show the new mark.
        assertEquals(View.VISIBLE, newMark(main.get(), 0));
        assertEquals(View.VISIBLE, newMark(main.get(), 2));
        menuItem(main.get(), 0).performClick();
        waitFor(400);
        menuItem(main.get(), 2).performClick();
        // Row 2 opens a dialog, which is dismissed before the marks are read.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(400);
        assertEquals(View.GONE, newMark(main.get(), 0));
        assertEquals(View.GONE, newMark(main.get(), 2));

        // Destroying the first screen and launching again shows that the cleared marks are stored,
        // not only hidden in the first list.
        main.pause().stop().destroy();
        MainActivity again = start().get();
        settings(again);
        assertEquals(View.GONE, newMark(again, 0));
        assertEquals(View.GONE, newMark(again, 2));
    }

    // ---- helpers

    /**
     * From the launcher as the phone does it: the splash, then the main screen, which gets the
     * window focus once the finished splash has gone.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<ActivityLaunch> splash = Robolectric.buildActivity(ActivityLaunch.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // idleFor moves the main looper's clock on one second, so the splash's delayed work runs,
        // including starting the main screen, whose intent is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash pauses before MainActivity is set up, and stops and is destroyed after, in
        // the same order as a device where the new screen resumes before the old one stops.
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        splash.stop().destroy();
        // Focus is given only after the splash is destroyed, as on a device where the finished
        // splash window has gone.
        main.windowFocusChanged(true);
        idle();
        return main;
    }

    private static View settings(MainActivity main) throws Exception {
        // mt4 is the settings tab button; the wait comes before svMonth, the view the tests
        // search, is read.
        main.findViewById(R.id.mt4).performClick();
        waitFor(100);
        return main.findViewById(R.id.svMonth);
    }

    private static View menuItem(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be a row on screen or this throws NullPointerException.
        return menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlAll);
    }

    private static int newMark(MainActivity main, int position) {
        // ivNew is reached from rlAll's parent, not from rlAll itself.
        return ((View) menuItem(main, position).getParent()).findViewById(R.id.ivNew).getVisibility();
    }

    private void exportMenu(MainActivity main, int choice) throws Exception {
        // The settings tab is opened every time, so this also works after other steps have changed
        // tabs.
        settings(main);
        menuItem(main, 1).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rvMenu);
        // The wait lets the dialog's list lay out its rows before a row is looked up.
        waitFor(100);
        choices.findViewHolderForAdapterPosition(choice).itemView.findViewById(R.id.tvMenu).performClick();
        idle();
    }

    private static File exportFolder() {
        // Download/<package name> in public external storage: where the export writes and where
        // the picker result points.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static List<String> row(Sheet sheet, int row) {
        List<String> cells = new ArrayList<>();
        // Reads every column up to sheet.getColumns(), so each row gives the same number of
        // entries, five here, even when its last cells are empty.
        for (int col = 0; col < sheet.getColumns(); col++) {
            cells.add(sheet.getCell(col, row).getContents());
        }
        return cells;
    }

    private static void saveDiary(String text) {
        // Saves a diary for now with the first stored weather and mood and no behaviors; either
        // list being empty makes get(0) throw.
        DiaryDaoPresenter.getInstance().saveDiary(new Date(), WeatherDaoPresenter.getInstance().getWeatherList().get(0),
                MoodDaoPresenter.getInstance().getMoodList().get(0), text, new ArrayList<>());
    }

    private static DiaryBean diary(String date, String mood, String weather, String behavior, String text) {
        // The bean is never saved, only handed to the exporter, and the date is kept as the text
        // given.
        DiaryBean bean = new DiaryBean();
        bean.setDate(date);
        bean.setMoodName(mood);
        bean.setWeatherName(weather);
        bean.setBehavior(behavior);
        bean.setDiary(text);
        return bean;
    }

    /**
     * Enters the four digits and, in the create mode, taps the button as the user does.
     */
    private static void type(DialogPin pin, String digits) {
        ((EditText) pin.findViewById(R.id.edPin)).setText(digits);
        // ivClose is visible only in the create mode, which needs the tvBtn tap. On the lock
        // dialog, setting the text is enough, and the isShowing check keeps a closed dialog from
        // being tapped.
        if (pin.isShowing() && pin.findViewById(R.id.ivClose).getVisibility() == View.VISIBLE) {
            pin.findViewById(R.id.tvBtn).performClick();
        }
        idle();
    }

    private static String text(Object root, int id) {
        // root may be a Dialog or a View; both offer findViewById but share no type.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void assertWeb(String title, String url) throws Exception {
        ActivityWeb web = (ActivityWeb) next();
        // The title is read from the decor view because it sits in the activity's own layout.
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tvNormalTitle));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), intent.getDataString());
    }

    /**
     * The reminder tests compare with the clock's minute: they start early enough in a minute.
     */
    private static void awayFromTheEndOfAMinute() throws InterruptedException {
        // At second 55 it sleeps (61 - 55) = 6 s, waking at second 1 of the next minute. At 50 or
        // below it returns at once, leaving the test at least 9 s of its minute.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second > 50) {
            Thread.sleep((61 - second) * 1000L);
        }
    }
}
