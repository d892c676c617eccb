/*
 * Drops clicks that arrive less than 300 ms after the last accepted click and passes the rest on
 * to onMultiClick.
 */
package com.landerex.moodiary.util;

import android.view.View;

/**
 * 带过滤功能 防连续点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 300;
    /**
     * Static, so one window is shared by every listener: a tap at 1000 ms on one button blocks a
     * tap at 1200 ms on another, while 1300 ms passes.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);

}
