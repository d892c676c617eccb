/*
 * Diary entry in backup form. It has the same fields as DiaryBean, except that weather and mood
 * are each a single field holding a resource name, and the display names are absent.
 */
package com.landerex.moodiary.db.bean;

/**
 * 备份文件中的一篇日记；moodId 和 weatherId 保存的是资源名
 */
public class DiaryPostBean {
    private String id;
    private String date;
    private String dateTime;
    private String diary;
    /**
     * Holds a resource name despite the Id suffix, so it matches WeatherOptionBean.resName, not
     * WeatherOptionBean.id.
     */
    private String weatherId;
    /**
     * Likewise matches MoodOptionBean.resName rather than its id.
     */
    private String moodId;
    private String behavior;
    private int status;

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

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public String getMoodId() {
        return moodId;
    }

    public void setMoodId(String moodId) {
        this.moodId = moodId;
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
