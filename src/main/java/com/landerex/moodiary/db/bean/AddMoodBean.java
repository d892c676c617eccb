/*
 * Pairs an icon's resource name, fixed at construction, with a selection flag that setSelectType
 * can change later. Only the flag is mutable.
 */
package com.landerex.moodiary.db.bean;

/**
 * 添加心情、活动时可选的一个图标
 */
public class AddMoodBean {
    private String moodResName;
    private boolean selectType;

    public AddMoodBean(String moodResName, boolean selectType) {
        this.moodResName = moodResName;
        this.selectType = selectType;
    }

    public String getMoodResName() {
        return moodResName;
    }

    public boolean getSelectType() {
        return selectType;
    }

    public void setSelectType(boolean selectType) {
        this.selectType = selectType;
    }
}
