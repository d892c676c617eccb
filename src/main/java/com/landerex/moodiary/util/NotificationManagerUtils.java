/*
 * Posts one notification that opens MainActivity when tapped. On Android O and later it creates a
 * channel keyed by the package name and attaches the notification to it. On older versions it sets
 * vibration, priority and defaults on the notification itself. Both paths post with id 0, so each
 * new call replaces the notification already shown.
 */
package com.landerex.moodiary.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.view.activity.MainActivity;

public class NotificationManagerUtils {

    /**
     * 推送通知栏
     */
    public static void startNotificationManager(String message, int headerImage) {
        Context context = MyApplication.getContext();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the activity is started from an application context;
        // CLEAR_TOP brings an existing MainActivity forward instead of stacking another one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; earlier versions get FLAG_UPDATE_CURRENT so the stored intent is refreshed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // Off/on pairs in milliseconds: wait 0, vibrate 500, pause 1000, vibrate 1500; only the
        // pre-O branch applies it.
        long[] vibrate = {0, 500, 1000, 1500};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.app_name) + "提醒您")
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(headerImage)//这个图标显示在状态栏
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), headerImage))//这个图标显示在通知的左侧
                    .setContentIntent(pendingIntent)
                    .setChannelId(context.getPackageName());
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every notification leaves a single channel.
            NotificationChannel channel = new NotificationChannel(context.getPackageName(),
                    context.getResources().getString(R.string.app_name) + "提醒", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(0, builder.build());
        } else {
            Notification notification =
                    new Notification.Builder(context)
                            .setContentTitle("您有一条新消息")
                            .setContentText(message)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(headerImage)//这个图标显示在状态栏
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), headerImage))//这个图标显示在通知的左侧
                            .setVibrate(vibrate)
                            .setContentIntent(pendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .build();
            notificationManager.notify(0, notification);
        }
    }
}
