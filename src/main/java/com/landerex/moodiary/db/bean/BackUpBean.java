/*
 * Read-only mirror of a backup-list reply: a status and a message, then data holding a list of
 * entries, each with a name, a link and an upload time. There are no setters, so only code that
 * writes fields directly can fill it.
 */
package com.landerex.moodiary.db.bean;

import java.util.List;

/**
 * 备份记录列表
 */
public class BackUpBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * "日记数_毫秒数"
             */
            private String name;
            private String url;
            /**
             * yyyy-MM-dd HH:mm
             */
            private String uptime;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getUptime() {
                return uptime;
            }
        }
    }
}
