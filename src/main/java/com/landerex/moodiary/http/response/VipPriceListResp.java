/*
 * Gson maps a reply carrying a list of VIP price entries onto this class. The JSON data array
 * becomes a List of DataBean, one per price record, and statusCode and timeStamp sit beside it in
 * the envelope. The nested toString methods let one log call print the whole list.
 */
package com.landerex.moodiary.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * vip price list resp info class
 */
public class VipPriceListResp {


    /**
     * A missing data key leaves this null, while an empty JSON array gives an empty list, so
     * callers should handle both cases.
     */
    @SerializedName("data")
    private List<DataBean> data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    @SerializedName("timeStamp")
    private Integer timeStamp;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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

    public Integer getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Integer timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * This class has no fields, so any content under dictionaryArray is dropped during parsing.
     */
    public static class DictionaryArrayBean {
    }

    /**
     * Holds one price record, with each field bound to its fp-prefixed JSON key.
     */
    public static class DataBean {

        @SerializedName("fpApplicationId")
        private String fpApplicationId;
        /**
         * Times are Long, so values beyond the int range parse; the same applies to fpUpdateTime.
         */
        @SerializedName("fpCreateTime")
        private Long fpCreateTime;
        @SerializedName("fpDuration")
        private Integer fpDuration;
        @SerializedName("fpId")
        private String fpId;
        /**
         * A Boolean rather than a boolean, so an absent key gives null, which is distinct from
         * false.
         */
        @SerializedName("fpIsDeleted")
        private Boolean fpIsDeleted;
        @SerializedName("fpNo")
        private Integer fpNo;
        /**
         * Held as text while fpPrice is a Double, so comparing or subtracting the two needs this
         * string parsed first.
         */
        @SerializedName("fpOriginalPrice")
        private String fpOriginalPrice;
        /**
         * A binary Double, so sums or differences of prices can show small rounding errors when
         * displayed.
         */
        @SerializedName("fpPrice")
        private Double fpPrice;
        @SerializedName("fpTitle")
        private String fpTitle;
        @SerializedName("fpUpdateTime")
        private Long fpUpdateTime;

        public String getFpApplicationId() {
            return fpApplicationId;
        }

        public void setFpApplicationId(String fpApplicationId) {
            this.fpApplicationId = fpApplicationId;
        }

        public Long getFpCreateTime() {
            return fpCreateTime;
        }

        public void setFpCreateTime(Long fpCreateTime) {
            this.fpCreateTime = fpCreateTime;
        }

        public Integer getFpDuration() {
            return fpDuration;
        }

        public void setFpDuration(Integer fpDuration) {
            this.fpDuration = fpDuration;
        }

        public String getFpId() {
            return fpId;
        }

        public void setFpId(String fpId) {
            this.fpId = fpId;
        }

        public Boolean getFpIsDeleted() {
            return fpIsDeleted;
        }

        public void setFpIsDeleted(Boolean fpIsDeleted) {
            this.fpIsDeleted = fpIsDeleted;
        }

        public Integer getFpNo() {
            return fpNo;
        }

        public void setFpNo(Integer fpNo) {
            this.fpNo = fpNo;
        }

        public String getFpOriginalPrice() {
            return fpOriginalPrice;
        }

        public void setFpOriginalPrice(String fpOriginalPrice) {
            this.fpOriginalPrice = fpOriginalPrice;
        }

        public Double getFpPrice() {
            return fpPrice;
        }

        public void setFpPrice(Double fpPrice) {
            this.fpPrice = fpPrice;
        }

        public String getFpTitle() {
            return fpTitle;
        }

        public void setFpTitle(String fpTitle) {
            this.fpTitle = fpTitle;
        }

        public Long getFpUpdateTime() {
            return fpUpdateTime;
        }

        public void setFpUpdateTime(Long fpUpdateTime) {
            this.fpUpdateTime = fpUpdateTime;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numbers are not, so a null string
            // prints as 'null'.
            return "DataBean{" +
                    "fpApplicationId='" + fpApplicationId + '\'' +
                    ", fpCreateTime=" + fpCreateTime +
                    ", fpDuration=" + fpDuration +
                    ", fpId='" + fpId + '\'' +
                    ", fpIsDeleted=" + fpIsDeleted +
                    ", fpNo=" + fpNo +
                    ", fpOriginalPrice='" + fpOriginalPrice + '\'' +
                    ", fpPrice=" + fpPrice +
                    ", fpTitle='" + fpTitle + '\'' +
                    ", fpUpdateTime=" + fpUpdateTime +
                    '}';
        }
    }

    /**
     * data prints through List.toString, which calls each DataBean's toString in turn.
     */
    @Override
    public String toString() {
        return "VipPriceListResp{" +
                "data=" + data +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
