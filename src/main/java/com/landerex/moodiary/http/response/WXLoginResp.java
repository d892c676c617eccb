/*
 * Gson maps a login reply onto this class. The envelope holds statusCode, a Long timeStamp and a
 * data object that nests two beans. ThirdTokenDoBean holds the token fields (accessToken,
 * refreshToken, expireIn) along with the wxOpenId, wxUnionId and cm-prefixed profile fields.
 * UserDoBean holds the customer record, including its member expiry time. Gson fills DataBean and
 * both nested beans by JSON key, and any absent key leaves its field null. Unlike the other reply
 * classes, none of these classes overrides toString, so logging them prints only class name and
 * hash.
 */
package com.landerex.moodiary.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * login resp info class
 */
public class WXLoginResp {


    /**
     * Null when the reply has no data object, so check it before reaching into thirdTokenDo or
     * userDo.
     */
    @SerializedName("data")
    private DataBean data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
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

    public static class DataBean {

        /**
         * Each nested bean may be null on its own when its key is absent, even if data is present.
         */
        @SerializedName("thirdTokenDo")
        private ThirdTokenDoBean thirdTokenDo;
        @SerializedName("userDo")
        private UserDoBean userDo;

        public ThirdTokenDoBean getThirdTokenDo() {
            return thirdTokenDo;
        }

        public void setThirdTokenDo(ThirdTokenDoBean thirdTokenDo) {
            this.thirdTokenDo = thirdTokenDo;
        }

        public UserDoBean getUserDo() {
            return userDo;
        }

        public void setUserDo(UserDoBean userDo) {
            this.userDo = userDo;
        }

        /**
         * Every field is either a String or a boxed number bound to the JSON key of the same name,
         * so partial replies leave individual fields null.
         */
        public static class ThirdTokenDoBean {

            @SerializedName("accessToken")
            private String accessToken;
            @SerializedName("cmApplicationId")
            private String cmApplicationId;
            /**
             * Times are Long, so values beyond the int range parse; the same applies to
             * cmUpdateTime.
             */
            @SerializedName("cmCreateTime")
            private Long cmCreateTime;
            @SerializedName("cmCustomerId")
            private String cmCustomerId;
            @SerializedName("cmHeadImgUrl")
            private String cmHeadImgUrl;
            @SerializedName("cmNickname")
            private String cmNickname;
            @SerializedName("cmType")
            private String cmType;
            @SerializedName("cmUpdateTime")
            private Long cmUpdateTime;
            /**
             * Held as a boxed Integer, so it must be null-checked before unboxing; its unit is not
             * fixed by this class.
             */
            @SerializedName("expireIn")
            private Integer expireIn;
            /**
             * Stored as plain strings in the same bean as accessToken, so whatever keeps this
             * object also keeps both tokens.
             */
            @SerializedName("refreshToken")
            private String refreshToken;
            /**
             * wxOpenId and wxUnionId are separate keys and are parsed independently, so either one
             * may be null.
             */
            @SerializedName("wxOpenId")
            private String wxOpenId;
            @SerializedName("wxUnionId")
            private String wxUnionId;

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getCmApplicationId() {
                return cmApplicationId;
            }

            public void setCmApplicationId(String cmApplicationId) {
                this.cmApplicationId = cmApplicationId;
            }

            public Long getCmCreateTime() {
                return cmCreateTime;
            }

            public void setCmCreateTime(Long cmCreateTime) {
                this.cmCreateTime = cmCreateTime;
            }

            public String getCmCustomerId() {
                return cmCustomerId;
            }

            public void setCmCustomerId(String cmCustomerId) {
                this.cmCustomerId = cmCustomerId;
            }

            public String getCmHeadImgUrl() {
                return cmHeadImgUrl;
            }

            public void setCmHeadImgUrl(String cmHeadImgUrl) {
                this.cmHeadImgUrl = cmHeadImgUrl;
            }

            public String getCmNickname() {
                return cmNickname;
            }

            public void setCmNickname(String cmNickname) {
                this.cmNickname = cmNickname;
            }

            public String getCmType() {
                return cmType;
            }

            public void setCmType(String cmType) {
                this.cmType = cmType;
            }

            public Long getCmUpdateTime() {
                return cmUpdateTime;
            }

            public void setCmUpdateTime(Long cmUpdateTime) {
                this.cmUpdateTime = cmUpdateTime;
            }

            public Integer getExpireIn() {
                return expireIn;
            }

            public void setExpireIn(Integer expireIn) {
                this.expireIn = expireIn;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }

            public String getWxOpenId() {
                return wxOpenId;
            }

            public void setWxOpenId(String wxOpenId) {
                this.wxOpenId = wxOpenId;
            }

            public String getWxUnionId() {
                return wxUnionId;
            }

            public void setWxUnionId(String wxUnionId) {
                this.wxUnionId = wxUnionId;
            }
        }

        /**
         * Holds the customer record; its getters and setters are listed in a different order from
         * the fields, which has no effect on parsing.
         */
        public static class UserDoBean {

            @SerializedName("customerApplicationId")
            private String customerApplicationId;
            @SerializedName("customerCreateTime")
            private Long customerCreateTime;
            @SerializedName("customerId")
            private String customerId;
            /**
             * A Boolean rather than a boolean, so an absent key gives null, which is distinct from
             * false.
             */
            @SerializedName("customerIsDeleted")
            private Boolean customerIsDeleted;
            /**
             * A Long, like the create and update times, and null when the key is missing.
             */
            @SerializedName("customerMemberExpireTime")
            private Long customerMemberExpireTime;
            @SerializedName("customerUpdateTime")
            private Long customerUpdateTime;

            public String getCustomerApplicationId() {
                return customerApplicationId;
            }

            public void setCustomerApplicationId(String customerApplicationId) {
                this.customerApplicationId = customerApplicationId;
            }

            public Long getCustomerCreateTime() {
                return customerCreateTime;
            }

            public void setCustomerCreateTime(Long customerCreateTime) {
                this.customerCreateTime = customerCreateTime;
            }

            public String getCustomerId() {
                return customerId;
            }

            public void setCustomerId(String customerId) {
                this.customerId = customerId;
            }

            public Boolean getCustomerIsDeleted() {
                return customerIsDeleted;
            }

            public void setCustomerIsDeleted(Boolean customerIsDeleted) {
                this.customerIsDeleted = customerIsDeleted;
            }

            public Long getCustomerUpdateTime() {
                return customerUpdateTime;
            }

            public void setCustomerUpdateTime(Long customerUpdateTime) {
                this.customerUpdateTime = customerUpdateTime;
            }

            /**
             * Sits after the update-time accessors although its field is declared before
             * customerUpdateTime; Gson binds by annotation, not by declaration order.
             */
            public Long getCustomerMemberExpireTime() {
                return customerMemberExpireTime;
            }

            public void setCustomerMemberExpireTime(Long customerMemberExpireTime) {
                this.customerMemberExpireTime = customerMemberExpireTime;
            }
        }
    }


    /**
     * This class has no fields, so anything under dictionaryArray is dropped during parsing.
     */
    public static class DictionaryArrayBean {
    }
}
