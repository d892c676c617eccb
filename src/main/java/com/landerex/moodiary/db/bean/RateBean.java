/*
 * Immutable pair saved as JSON by AppConfig.setLastRateShow. A time of 0 means no dialog has been
 * recorded, and clickType holds one of the Constant.Defination RATE_ codes.
 */
package com.landerex.moodiary.db.bean;

/**
 * 上次显示评分框的时间和用户的选择
 */
public class RateBean {
    private long lastRateTime;
    private int clickType;

    public RateBean(long lastRateTime, int clickType) {
        this.lastRateTime = lastRateTime;
        this.clickType = clickType;
    }

    public long getLastRateTime() {
        return lastRateTime;
    }

    public int getClickType() {
        return clickType;
    }
}
