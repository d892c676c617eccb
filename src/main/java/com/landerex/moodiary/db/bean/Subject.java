/*
 * Grid-cell model whose id, title, image and resource name can be changed later through setters.
 * The user-added flag and the value have no setters, so the constructor fixes them.
 */
package com.landerex.moodiary.db.bean;

/**
 * 编辑心情、活动页面的一格；type 为 true 表示用户自己添加的
 */
public class Subject {
    private String suId;
    private String title;
    private int img;
    private String resName;
    private boolean type;
    private int value;

    public Subject(String suId, String title, int img, String resName, boolean type, int value) {
        this.suId = suId;
        this.title = title;
        this.img = img;
        this.resName = resName;
        this.type = type;
        this.value = value;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public boolean getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
