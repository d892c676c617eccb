/*
 * One row of the diary list, whose meaning depends on recordType. Per the class note, only a day
 * row carries diaries, and dataList stays null until setDataList is called.
 */
package com.landerex.moodiary.db.bean;

import java.util.List;

/**
 * 日记列表的一行：recordType 1 为某天的日记，2 为中间没有记录的天数，3 为月份标题
 */
public class DiaryListBean {
    private String id;
    private String date;
    private int recordType;
    /**
     * 当天最后一篇日记的天气资源名
     */
    private String weatherName;
    private List<DiaryBean> dataList;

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

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public List<DiaryBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DiaryBean> dataList) {
        // Keeps the list passed in, not a copy, so later changes to that list show up in this row.
        this.dataList = dataList;
    }
}
