/*
 * Outer holder for PushConfigBean, a push-setting reply made of a status plus data with flag, url
 * and r_title; AppConfig.getPushConfig declares this type. The nested classes are static, so each
 * can be created without a ConfigBean.
 */
package com.landerex.moodiary.db.bean;

/**
 * 服务端配置
 */
public class ConfigBean {

    public static class PushConfigBean {
        private int status;
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int flag;
            private String url;
            private String r_title;

            public int getFlag() {
                return flag;
            }

            public String getUrl() {
                return url;
            }

            public String getR_title() {
                return r_title;
            }
        }
    }
}
