/*
 * Runs the four-tab main screen. Each tab button is bound to a fragment class, and every tap goes
 * through changeTabs, so only the selected tab's fragment stays attached in mainContent. When the
 * SystemTimeReceiver reports a minute, the current HH:mm is compared with the configured notice
 * time; on a match an EventNoticeTime is posted, which BaseActivity shows as a dialog, and the
 * message goes to NotificationManagerUtils. EventBus events switch back to the first tab after a
 * diary is added, and re-show the lock dialog when the app returns to the foreground. The receiver
 * registered in init must stay paired with the unregister in onDestroy.
 */
package com.landerex.moodiary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.RateBean;
import com.landerex.moodiary.event.EventBackGround;
import com.landerex.moodiary.event.EventNoticeTime;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.service.SystemTimeReceiver;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.FileUtil;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.NotificationManagerUtils;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.view.activity.base.BaseActivity;
import com.landerex.moodiary.view.activity.base.BaseTabActivity;
import com.landerex.moodiary.view.activity.helper.ActivityManager;
import com.landerex.moodiary.view.fragment.Fragment1;
import com.landerex.moodiary.view.fragment.Fragment2;
import com.landerex.moodiary.view.fragment.Fragment3;
import com.landerex.moodiary.view.fragment.Fragment4;
import com.landerex.moodiary.widght.MainTabBtn;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * BaseTabActivity is extended as a raw type, so changeTabs hands back the erased
 * CustomerFrameLayout, and each call site casts the result to MainTabBtn.
 */
public class MainActivity extends BaseTabActivity {

    /**
     * Each tab button carries its fragment class and, after its first selection, the fragment
     * instance that changeTabs created for it.
     */
    private MainTabBtn mt1, mt2, mt3, mt4;
    private ImageView ivAdd;
    private RelativeLayout rlAll;
    /**
     * Stays null until the first changeTabs call in init; a null old tab tells changeTabs that
     * there is nothing to detach.
     */
    private MainTabBtn currentTab;
    private FrameLayout mainContent;
    /**
     * The window, in milliseconds, in which a second back press closes the screen.
     */
    private static final int QUIT_TIME_LENGTH = 2000;
    /**
     * Starting at 0 means the first back press is always outside the window, so it only shows the
     * toast.
     */
    private long backTime = 0L;
    private SystemTimeReceiver systemTimeReceiver;
    /**
     * Is true only while checkDateNotice runs, and the minute callback skips its check during that
     * time.
     */
    private boolean isCheckingNoticeRecord;
    /**
     * onWindowFocusChanged fires on every focus change, so this flag limits the lock dialog to the
     * first one.
     */
    private boolean isFirstResume = true;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The system language is saved from the incoming base context, before any app-level
        // language is applied on top of it.
        LanguageUtils.saveSystemCurrentLanguage(newBase);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        mt1 = findViewById(R.id.mt1);
        mt2 = findViewById(R.id.mt2);
        mt3 = findViewById(R.id.mt3);
        mt4 = findViewById(R.id.mt4);

        ivAdd = findViewById(R.id.ivAdd);

        mainContent = findViewById(R.id.mainContent);

        rlAll = findViewById(R.id.rlAll);

        mt1.setmClass(Fragment1.class);
        mt2.setmClass(Fragment2.class);
        mt3.setmClass(Fragment3.class);
        mt4.setmClass(Fragment4.class);

        // Removes any fragments the FragmentManager already holds, such as ones restored from
        // saved state. The new tab buttons have null fragment fields, and without this step
        // changeTabs would add duplicates next to the restored fragments.
        clearTabs();
        // At this point currentTab is null, so nothing is detached and Fragment1 is created and
        // added.
        currentTab = (MainTabBtn) changeTabs(currentTab, mt1, R.id.mainContent);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(ActivityDiaryAdd.class);
            }
        });

        // Tapping the tab that is already selected returns from changeTabs with no transaction.
        mt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = (MainTabBtn) changeTabs(currentTab, mt1, R.id.mainContent);
            }
        });
        mt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = (MainTabBtn) changeTabs(currentTab, mt2, R.id.mainContent);
            }
        });
        mt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = (MainTabBtn) changeTabs(currentTab, mt3, R.id.mainContent);
            }
        });
        mt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = (MainTabBtn) changeTabs(currentTab, mt4, R.id.mainContent);
            }
        });

        // Checks once at startup, so a launch during the notice minute also triggers the notice.
        checkDateNotice(true);

        // ACTION_TIME_TICK is only delivered to receivers registered at runtime like this one, not
        // to receivers declared in the manifest.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        systemTimeReceiver = new SystemTimeReceiver();
        systemTimeReceiver.setiSystemTimeReceive(new SystemTimeReceiver.ISystemTimeReceive() {
            @Override
            public void onMinute(int minute) {
                if (!isCheckingNoticeRecord) {
                    checkDateNotice(true);
                }
            }

            @Override
            public void onHour(int hour) {
            }
        });
        registerReceiver(systemTimeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(systemTimeReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstResume) {
            isFirstResume = false;
            DialogUtil.showLockDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Example: the first press at 10000 ms gives 10000 > 2000, so the toast shows and backTime
        // becomes 10000. A press at 11500 gives a gap of 1500, so the screen finishes. A press at
        // 12500 instead gives a gap of 2500, which shows the toast again.
        if (curTime - backTime > QUIT_TIME_LENGTH) {
            backTime = curTime;
            ToastUtil.showToast(this, this.getResources().getString(R.string.toast_str5));
        } else {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Works at minute granularity because both times pass through "HH:mm". A notice time of
     * "21:30" matches any moment from 21:30:00 to 21:30:59. The isUnRead flag only controls
     * whether the in-app event is posted; the notification is sent on every match.
     */
    private void checkDateNotice(boolean isUnRead) {
        isCheckingNoticeRecord = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String timeStr = simpleDateFormat.format(new Date());
        // Both the current time and the notice time are parsed with the same pattern, so the two
        // longs compare only hours and minutes, whatever date the parse assigns.
        long curLg = TimeUtil.stringToLong(timeStr, "HH:mm");
        String noticeTime = AppConfig.getNoticeTime();//设置的提醒时间
        long noticeTimeLong = TimeUtil.stringToLong(noticeTime, "HH:mm");
        if (curLg == noticeTimeLong) {
            String msg = "您设定的每日提醒时间：" + noticeTime + "\n已经到了";
            if (isUnRead) {
                EventBus.getDefault().post(new EventNoticeTime(msg));
            }

            // Runs on a match whatever the value of isUnRead is.
            NotificationManagerUtils.startNotificationManager(msg, R.mipmap.ic_launcher);
        }
        isCheckingNoticeRecord = false;
    }

    public View getRootView() {
        return rlAll;
    }

    @Subscribe
    public void onEvent(EventOperateDiary eventOperateDiary) {
        // After a diary is added, the screen goes back to the first tab before it decides whether
        // to prompt for a rating.
        if (eventOperateDiary.getType() == Constant.Defination.DIARY_ADD) {
            currentTab = (MainTabBtn) changeTabs(currentTab, mt1, R.id.mainContent);
            RateBean lastRateBean = AppConfig.getLastRateShow();
            // 1000*60*60*24 = 86,400,000 fits in an int; the doubling happens on the long.
            // Example: the last prompt was closed at time T. A new diary at T+30h is under 48h, so
            // no dialog appears; at T+49h the dialog shows.
            long distanceTime = 1000 * 60 * 60 * 24;
            if (lastRateBean.getClickType() == Constant.Defination.RATE_CLOSE) {
                distanceTime = 2 * distanceTime;
            }
            if (System.currentTimeMillis() - lastRateBean.getLastRateTime() >= distanceTime) {
                DialogUtil.showRateDialog(this);
            }
        }
    }

    @Subscribe
    public void onEvent(EventBackGround eventBackGround) {
        // The lock dialog goes on whatever activity ActivityManager reports as current, which may
        // not be this one; the cast requires it to be a BaseActivity.
        if (eventBackGround.getType() == 1) {
            //回到前台
            DialogUtil.showLockDialog((BaseActivity) ActivityManager.currentActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file-picker request is handled here; other request codes end after the super
        // call.
        switch (requestCode) {
            case Constant.IntentKeys.IntentRequest.REQUEST_SYSTEM_PATH_OPEN:
                if (resultCode == RESULT_OK) {//选择本地文件
                    try {
                        if (data != null) {
                            Uri uri = data.getData();
                            // A result with no Uri or no scheme is ignored without any message.
                            if (uri != null && uri.getScheme() != null) {
                                String path = uri.getPath();
                                // Keeps only the last segment of the returned path, including its
                                // leading "/". For example, ".../export.xls" gives "/export.xls",
                                // which is then looked up inside the package-named folder in
                                // Downloads, where the export writes. A path without "/" keeps the
                                // whole string.
                                String fname = path.substring(path.lastIndexOf("/"));
                                File openFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + SystemUtil.getPackageName(this) + fname);
                                FileUtil.openFile(this, openFile);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in building the path or opening the file is only logged
                        // under the OPEN_CSV_ERR tag, and the user sees nothing.
                        LogUtil.e(AppConfig.APP_TAG + "OPEN_CSV_ERR", e.toString());
                    }
                }
                break;
        }
    }
}
