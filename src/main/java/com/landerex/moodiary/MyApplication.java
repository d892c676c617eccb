/*
 * Application subclass that keeps a static reference to itself for app-wide access. It turns the
 * app moving to the foreground or background into EventBackGround posts, and it runs the
 * one-second countdown on the main thread. The countdown state lives in the static
 * verifyCountDown, which every caller shares.
 */
package com.landerex.moodiary;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.landerex.moodiary.event.EventBackGround;
import com.landerex.moodiary.event.EventVerifyCountDown;
import com.landerex.moodiary.view.activity.helper.ActivityManager;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    private static MyApplication context;

    /**
     * 是否正在显示每日提醒对话框
     */
    public static boolean isShowingNoticeDialog = false;

    /**
     * 验证码倒计时剩余秒数
     */
    public static int verifyCountDown = AppConfig.VERIFY_CODE_TIME;

    /**
     * Bound to the main looper, so each countdown tick changes verifyCountDown on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext and the screen-size helpers work once onCreate has begun.
        // Before that, getContext returns null and the size methods throw NullPointerException.
        context = this;
        Utils.init(this);
        // 应用切到前台为 1，切到后台为 2
        registerActivityLifecycleCallbacks(ActivityManager.getActivityLifecycleCallbacks(
                new ActivityManager.OnAppStatusListener() {
                    @Override
                    public void onFront(Activity activity) {
                        EventBus.getDefault().post(new EventBackGround(1));
                    }

                    @Override
                    public void onBack(Activity activity) {
                        EventBus.getDefault().post(new EventBackGround(2));
                    }
                }));
    }

    public static MyApplication getContext() {
        return context;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 每秒减一并发出 EventVerifyCountDown，到 0 为止
     */
    public void startCountDown() {
        // Trace from 60: after one second it posts 59, and after 60 seconds it posts 0 and stops.
        // The count continues from the current value instead of resetting, so a run started at 0
        // posts -1 once and stops. A second call made while a run is active starts a second chain,
        // and the count then falls by two each second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyCountDown--;
                EventBus.getDefault().post(new EventVerifyCountDown(verifyCountDown));
                if (verifyCountDown > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}
