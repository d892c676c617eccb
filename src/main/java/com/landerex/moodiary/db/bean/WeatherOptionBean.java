/*
 * Weather option with a String id, an icon resource name and a display name. The empty constructor
 * and setters allow field-by-field filling, as in the other option beans.
 */
package com.landerex.moodiary.db.bean;

/**
 * 天气选项（数据库表 WEATHER_OPTION_BEAN）
 */
public class WeatherOptionBean {
    private String id;
    private String resName;
    private String weatherName;

    public WeatherOptionBean() {
    }

    public WeatherOptionBean(String id, String resName, String weatherName) {
        this.id = id;
        this.resName = resName;
        this.weatherName = weatherName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }
}
