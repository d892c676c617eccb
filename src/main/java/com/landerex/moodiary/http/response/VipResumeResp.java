/*
 * Gson maps a reply onto this envelope, which holds statusCode, a Long timeStamp and a data
 * object. The data object carries two Long values: memberExpireTime and memberSurplusTime. Any
 * field whose key is missing stays null.
 */
package com.landerex.moodiary.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * VipResumeResp
 */
public class VipResumeResp {


    @SerializedName("data")
    private DataBean data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    /**
     * Long rather than Integer, so millisecond-scale values beyond the int range parse without
     * overflow.
     */
    @SerializedName("timeStamp")
    private Long timeStamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Both fields are boxed Longs, so callers must null-check them before doing arithmetic on
     * them.
     */
    public static class DataBean {

        @SerializedName("memberExpireTime")
        private Long memberExpireTime;
        @SerializedName("memberSurplusTime")
        private Long memberSurplusTime;

        public Long getMemberExpireTime() {
            return memberExpireTime;
        }

        public void setMemberExpireTime(Long memberExpireTime) {
            this.memberExpireTime = memberExpireTime;
        }

        public Long getMemberSurplusTime() {
            return memberSurplusTime;
        }

        public void setMemberSurplusTime(Long memberSurplusTime) {
            this.memberSurplusTime = memberSurplusTime;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "memberExpireTime=" + memberExpireTime +
                    ", memberSurplusTime=" + memberSurplusTime +
                    '}';
        }
    }


    /**
     * This class has no fields, so the dictionaryArray content is discarded during parsing.
     */
    public static class DictionaryArrayBean {

    }

    /**
     * Prints data through DataBean's own toString, so both member times appear in one line of log
     * output.
     */
    @Override
    public String toString() {
        return "VipResumeResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
