/*
 * Posted each second by MyApplication.startCountDown. The last post carries 0, or -1 if the run
 * started from 0.
 */
package com.landerex.moodiary.event;

/**
 * 验证码倒计时剩余秒数
 */
public class EventVerifyCountDown {
    private int countDown;

    public EventVerifyCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getCountDown() {
        return countDown;
    }
}
