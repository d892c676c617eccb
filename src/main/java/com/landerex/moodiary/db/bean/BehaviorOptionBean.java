/*
 * Activity option stored by BehaviorOptionBeanDao in BEHAVIOR_OPTION_BEAN, with id as the text
 * primary key and the other three fields as nullable columns.
 */
package com.landerex.moodiary.db.bean;

/**
 * 活动选项；也以 JSON 形式存在日记的 behavior 字段里，字段名不可改
 */
public class BehaviorOptionBean {
    private String id;
    private String resName;
    private String behaviorName;
    private String addType;

    /**
     * Lets the object be created empty and then filled through setters. readEntity(cursor, entity,
     * offset) fills it this way, and Gson uses this constructor when reading JSON.
     */
    public BehaviorOptionBean() {
    }

    public BehaviorOptionBean(String id, String resName, String behaviorName, String addType) {
        this.id = id;
        this.resName = resName;
        this.behaviorName = behaviorName;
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

    public String getBehaviorName() {
        return behaviorName;
    }

    public void setBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }
}
