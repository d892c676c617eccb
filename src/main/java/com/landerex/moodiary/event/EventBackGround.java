/*
 * Posted by MyApplication with 1 when the app comes to the front and 2 when it goes to the back.
 */
package com.landerex.moodiary.event;

/**
 * 应用切到前台（1）或后台（2）
 */
public class EventBackGround {
    private int type;

    public EventBackGround(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
