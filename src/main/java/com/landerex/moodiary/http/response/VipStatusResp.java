/*
 * Gson maps a reply onto this envelope, which has the same layout as VipResumeResp: statusCode, a
 * Long timeStamp and a data object with memberExpireTime and memberSurplusTime. A key absent from
 * the JSON leaves its boxed field null.
 */
package com.landerex.moodiary.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * VipStatusResp
 */
public class VipStatusResp {

    @SerializedName("data")
    private DataBean data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    /**
     * Long rather than Integer, so large epoch-style numbers parse without overflow.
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
     * Both member times are boxed Longs, so unboxing a missing value throws; check for null before
     * comparing or subtracting.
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
     * This class has no fields, so dictionaryArray content is ignored.
     */
    public static class DictionaryArrayBean {
    }

    /**
     * Prints data through DataBean's own toString, so both member times appear in one line of log
     * output.
     */
    @Override
    public String toString() {
        return "VipStatusResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
