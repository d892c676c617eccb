/*
 * Keeps a static stack of resumed activities and a count of started ones, both updated by one
 * shared set of lifecycle callbacks, so that app code can find or finish the top activity and hear
 * when the app moves to the foreground or background. The callbacks only act once the object
 * returned by getActivityLifecycleCallbacks is registered with the Application. onActivityStarted
 * and onActivityStopped move the count and call the listener when it crosses between 0 and 1. The
 * resume and destroy callbacks, together with closeActivity, keep the stack that currentActivity
 * and the close helpers read.
 */
package com.landerex.moodiary.view.activity.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Stack;

/**
 * 用于帮助对Activity进行管理，保持Activity生命周期的监听
 */
public class ActivityManager {


    private static ActivityManager instance;
    /**
     * The top is the most recently resumed activity; the lifecycle path keeps each activity in it
     * at most once.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * One callbacks object is shared, so every call to getActivityLifecycleCallbacks returns the
     * same instance.
     */
    private static final JActivityLifecycleCallbacks callbacks = new JActivityLifecycleCallbacks();
    /**
     * During a switch from A to B, B starts before A stops, so the count goes 1, 2, 1 and no false
     * background or foreground event fires.
     */
    private static int activityStartCount = 0;
    private static OnAppStatusListener onAppStatusListener;


    /**
     * Replaces any earlier listener; nothing is tracked until the returned callbacks are passed to
     * Application.registerActivityLifecycleCallbacks.
     */
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks(OnAppStatusListener onAppStatusListener) {
        ActivityManager.onAppStatusListener = onAppStatusListener;
        return callbacks;
    }

    public interface OnAppStatusListener {
        void onFront(Activity activity);  //应用切到前台 处于可见状态

        void onBack(Activity activity); //应用退到后台 处于不可见状态
    }

    private static class JActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            activityStartCount++;
            //数值从0变到1说明是从后台切到前台
            if (activityStartCount == 1) {
                //从后台切到前台
                if (onAppStatusListener != null) {
                    onAppStatusListener.onFront(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Removing before pushing moves a re-resumed activity to the top instead of listing it
            // twice, e.g. [A, B] with A resumed becomes [B, A].
            activityStack.remove(activity);
            activityStack.push(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            activityStartCount--;
            //数值从1到0说明是从前台切到后台
            if (activityStartCount == 0) {
                //从前台切到后台
                if (onAppStatusListener != null) {
                    onAppStatusListener.onBack(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Drops activities the system destroys, so currentActivity never returns a destroyed
            // one through this path.
            activityStack.remove(activity);
        }
    }


    /**
     * 获取当前的Activity
     */
    public static Activity currentActivity() {
        // Gives null when nothing has been resumed yet or every activity is gone.
        Activity activity = null;
        if (!activityStack.isEmpty()) {
            activity = activityStack.peek();
        }
        return activity;
    }


    public static void closeActivity(Activity activity) {
        if (activity != null) {
            // Removing right away, without waiting for onActivityDestroyed, moves currentActivity
            // on at once; closeAllActivity needs this for its loop to end.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public static void closeAllActivity() {

        Activity currentActivity;
        // Each pass finishes the current top and removes it, so the stack shrinks until
        // currentActivity returns null.
        while ((currentActivity = currentActivity()) != null) {
            closeActivity(currentActivity);
        }

    }

    public static void closeActivityByName(String activityName) {
        // Scans from the top down and closes only the most recently resumed activity whose full
        // class name matches.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (null == activity) return;
            if (TextUtils.equals(activityName, activity.getComponentName().getClassName())) {
                closeActivity(activity);
                return;
            }
        }
    }


    public static String getCurrentActivityName() {
        Activity currentActivity = currentActivity();
        if (currentActivity != null) {
            return currentActivity.getComponentName().getClassName().toString();
        }
        // An empty string, not null, means no activity is tracked.
        return "";
    }


    public static Stack<Activity> getActivityStack() {

        // Returns a copy, so callers may change the list without changing what is tracked; the
        // activities themselves are shared.
        Stack<Activity> activityList = new Stack<>();
        activityList.addAll(activityStack);

        return activityList;

    }




    /**
     * The instance holds no state of its own; every field it works on is static.
     */
    public static ActivityManager getAppManager() {
        if (null == instance) {
            instance = new ActivityManager();
        }

        return instance;
    }


    /**
     * Appends without removing an existing entry, unlike the resume path.
     */
    public void addActivity(Activity activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }







}
