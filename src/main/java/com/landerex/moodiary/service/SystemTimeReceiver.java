/*
 * Reads the current local time on each broadcast it receives and reports it to an optional
 * ISystemTimeReceive listener. At minute 0 it logs the hour and calls onHour before onMinute; at
 * minute 30 it only logs. onMinute runs on every broadcast while a listener is set, and a missing
 * listener is tolerated.
 */
package com.landerex.moodiary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landerex.moodiary.AppConfig;

import java.util.Calendar;

public class SystemTimeReceiver extends BroadcastReceiver {
    public void setiSystemTimeReceive(ISystemTimeReceive iSystemTimeReceive) {
        this.iSystemTimeReceive = iSystemTimeReceive;
    }

    private ISystemTimeReceive iSystemTimeReceive;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The time comes from Calendar rather than from the intent, so the minute reported is the
        // one at which the broadcast is handled.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Example: if the broadcast is handled at 14:00, onHour(14) runs and then onMinute(0); at
        // 14:30 only a log line is written before onMinute(30).
        if (minute == 0) {
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间" + hour + "点整");
            if (iSystemTimeReceive != null)
                iSystemTimeReceive.onHour(hour);

        }else if (minute==30){
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间" + hour + "点三十分");
        }
        if (iSystemTimeReceive != null) {
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间:" + minute);
            iSystemTimeReceive.onMinute(minute);
        }

    }

    public interface ISystemTimeReceive {
        void onHour(int hour);

        void onMinute(int minute);
    }
}
