/*
 * Carries a message and an action string, both fixed at construction with no setters.
 */
package com.landerex.moodiary.event;

/**
 * 登录失效
 */
public class EventLoginOutTime {
    private String msg;
    private String action;

    public EventLoginOutTime(String msg, String action) {
        this.msg = msg;
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public String getAction() {
        return action;
    }
}
