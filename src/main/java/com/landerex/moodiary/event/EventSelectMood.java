/*
 * Holds the chosen mood option and the position given with it, both fixed at construction.
 */
package com.landerex.moodiary.event;

import com.landerex.moodiary.db.bean.MoodOptionBean;

/**
 * 选中一个心情
 */
public class EventSelectMood {
    private MoodOptionBean bean;
    private int position;

    public EventSelectMood(MoodOptionBean bean, int position) {
        this.bean = bean;
        this.position = position;
    }

    public MoodOptionBean getBean() {
        return bean;
    }

    public int getPosition() {
        return position;
    }
}
