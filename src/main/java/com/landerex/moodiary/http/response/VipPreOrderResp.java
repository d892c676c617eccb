/*
 * Gson target for the pre-order reply. The outer object holds a status code and a server time, and
 * DataBean holds the string parameters the payment step needs. Each field is filled from the JSON
 * key named in its SerializedName.
 */
package com.landerex.moodiary.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * VipPreOrderResp: the WeChat prepay parameters of a new order
 */
public class VipPreOrderResp {

    @SerializedName("data")
    private DataBean data;
    /**
     * Boxed, so a reply without statusCode leaves it null rather than 0; check before unboxing.
     */
    @SerializedName("statusCode")
    private Integer statusCode;
    /**
     * A number here, while DataBean's timestamp is a string; they come from different JSON keys,
     * timeStamp and timestamp.
     */
    @SerializedName("timeStamp")
    private Long timeStamp;

    public DataBean getData() {
        return data;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Has only getters, so its values come only from Gson deserialization.
     */
    public static class DataBean {
        @SerializedName("appid")
        private String appid;
        @SerializedName("noncestr")
        private String noncestr;
        /**
         * "package" is a Java keyword, hence the field name.
         */
        @SerializedName("package")
        private String packageX;
        @SerializedName("partnerid")
        private String partnerid;
        @SerializedName("prepayid")
        private String prepayid;
        @SerializedName("sign")
        private String sign;
        @SerializedName("timestamp")
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Prints every field, sign included, as plain text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "appid='" + appid + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", packageX='" + packageX + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", sign='" + sign + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VipPreOrderResp{" +
                "data=" + data +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
