/*
 * Status bar helpers: tint it with a darkened color, switch its icons to dark, and read its
 * height.
 */
package com.landerex.moodiary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 状态栏颜色；statusBarAlpha 0-255，越大颜色越暗
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // a is the share of each channel kept: alpha 0 keeps the color and 255 gives black. With
        // red 200 and alpha 51, a is 0.8 and red becomes 160. The input color's own alpha is
        // dropped.
        float a = 1 - statusBarAlpha / 255f;
        int darker = Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        // setStatusBarColor only shows when the window draws the system bar backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(darker);
    }

    /**
     * 状态栏文字和图标变为深色
     */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORed in so that flags already set on the decor view are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightMode(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
