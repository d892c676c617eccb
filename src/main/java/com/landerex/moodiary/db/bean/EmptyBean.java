/*
 * Has no setters, so a new instance keeps status 0 and msg null.
 */
package com.landerex.moodiary.db.bean;

/**
 * 接口返回的基本结构；status 1 表示成功，默认值表示失败
 */
public class EmptyBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
