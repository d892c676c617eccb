/*
 * Holds the chosen weather option and its position, both fixed at construction; it has the same
 * shape as EventSelectMood.
 */
package com.landerex.moodiary.event;

import com.landerex.moodiary.db.bean.WeatherOptionBean;

/**
 * 选中一个天气
 */
public class EventSelectWeather {
    private WeatherOptionBean bean;
    private int position;

    public EventSelectWeather(WeatherOptionBean bean, int position) {
        this.bean = bean;
        this.position = position;
    }

    public WeatherOptionBean getBean() {
        return bean;
    }

    public int getPosition() {
        return position;
    }
}
