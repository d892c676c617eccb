/*
 * Pairs a date with one of the Constant.Defination DIARY_ codes. The empty constructor leaves date
 * null and type 0, which matches none of those codes.
 */
package com.landerex.moodiary.event;

import java.util.Date;

/**
 * 日记新增、修改或删除；恢复备份后 date 为 null
 */
public class EventOperateDiary {
    private Date date;
    private int type;

    public EventOperateDiary() {
    }

    public EventOperateDiary(Date date, int type) {
        this.date = date;
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
