/*
 * Translates screen and system-dialog broadcasts into calls on one OnScreenOperate listener. A
 * close-system-dialogs broadcast whose reason extra is the home or lock value triggers onHome;
 * screen off, screen on and user present each map to their own callback, and other actions are
 * ignored. The listener must be set through setOnScreenOperate before any matching broadcast
 * arrives, because onReceive calls it without a null check.
 */
package com.landerex.moodiary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    public void setOnScreenOperate(OnScreenOperate onScreenOperate) {
        this.onScreenOperate = onScreenOperate;
    }

    private OnScreenOperate onScreenOperate;

    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    final String SYSTEM_DIALOG_REASON_LOCK_KEY = "lock";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The reason is checked for null first because the extra may be absent; any other
            // reason value is ignored.
            if (reason != null && (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)||reason.equals(SYSTEM_DIALOG_REASON_LOCK_KEY))) {
                onScreenOperate.onHome();
            }

        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            onScreenOperate.onScreenOff();
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            onScreenOperate.onScreenOn();
        }
        //解锁
        else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            onScreenOperate.onScreenUnLock();
        }
    }

    public interface OnScreenOperate {
        void onHome();

        void onScreenOn();//开屏

        void onScreenOff();//锁屏

        void onScreenUnLock();//解锁
    }
}
