/*
 * One diary entry as the app keeps it: the day, the save time as text, the body, weather and mood
 * each as a display name plus a resource name, a behavior string, and a status code.
 */
package com.landerex.moodiary.db.bean;

/**
 * 日记；date 为 yyyy-MM-dd，dateTime 为保存时的毫秒数，status 1 正常、0 已删除
 */
public class DiaryBean {
    private String id;
    private String date;
    /**
     * Milliseconds kept as a String, so comparing this field as text differs from numeric order
     * once digit counts differ. For example, "999" sorts after "1000".
     */
    private String dateTime;
    private String diary;
    private String weatherName;
    private String weatherResName;
    private String moodName;
    private String moodResName;
    /**
     * Plain text here. BehaviorOptionBean's note says activities are stored in this field as JSON,
     * which is why that class's field names must stay fixed.
     */
    private String behavior;
    /**
     * Stays 0 after the empty constructor, which the class note reads as deleted, so a live entry
     * needs status set to 1.
     */
    private int status;

    public DiaryBean() {
    }

    /**
     * Nine of the ten parameters are Strings, so two swapped arguments still compile; check the
     * order against the fields when calling.
     */
    public DiaryBean(String id, String date, String dateTime, String diary, String weatherName, String weatherResName, String moodName, String moodResName, String behavior, int status) {
        this.id = id;
        this.date = date;
        this.dateTime = dateTime;
        this.diary = diary;
        this.weatherName = weatherName;
        this.weatherResName = weatherResName;
        this.moodName = moodName;
        this.moodResName = moodResName;
        this.behavior = behavior;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public String getWeatherResName() {
        return weatherResName;
    }

    public void setWeatherResName(String weatherResName) {
        this.weatherResName = weatherResName;
    }

    public String getMoodName() {
        return moodName;
    }

    public void setMoodName(String moodName) {
        this.moodName = moodName;
    }

    public String getMoodResName() {
        return moodResName;
    }

    public void setMoodResName(String moodResName) {
        this.moodResName = moodResName;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
