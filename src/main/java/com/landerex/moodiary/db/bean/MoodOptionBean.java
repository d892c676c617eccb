/*
 * Mood option with an id, an icon resource name, a display name, a numeric value and an addType
 * string. The empty constructor plus setters let it be filled field by field, while the full
 * constructor builds it in one step.
 */
package com.landerex.moodiary.db.bean;

/**
 * 心情选项；addType 为 "yes" 表示用户自己添加的
 */
public class MoodOptionBean {
    private String id;
    private String resName;
    private String moodName;
    /**
     * A plain int with no range check here; it is 0 after the empty constructor.
     */
    private int value;
    private String addType;

    public MoodOptionBean() {
    }

    public MoodOptionBean(String id, String resName, String moodName, int value, String addType) {
        this.id = id;
        this.resName = resName;
        this.moodName = moodName;
        this.value = value;
        this.addType = addType;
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

    public String getMoodName() {
        return moodName;
    }

    public void setMoodName(String moodName) {
        this.moodName = moodName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }
}
