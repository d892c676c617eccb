/*
 * Gson maps the reply to a close-account request onto this class, binding the JSON keys data,
 * dictionaryArray, statusCode and timeStamp to fields by @SerializedName. Here data is a plain
 * string, and the accessors only expose the parsed values.
 */
package com.landerex.moodiary.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * register close account response info
 */
public class CloseAccountResp {

    /**
     * All fields are boxed types, so a key missing from the JSON leaves the field null; check
     * statusCode for null before unboxing it.
     */
    @SerializedName("data")
    private String data;
    @SerializedName("dictionaryArray")
    private DictionaryArrayBean dictionaryArray;
    @SerializedName("statusCode")
    private Integer statusCode;
    @SerializedName("timeStamp")
    private Integer timeStamp;

    public String getData() {
        return data;
    }

    public void setData(String data) {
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
     * This class has no fields, so Gson drops whatever the dictionaryArray object holds, and the
     * object's toString is the default Object one.
     */
    public static class DictionaryArrayBean {


    }

    @Override
    public String toString() {
        return "CloseAccountResp{" +
                "data='" + data + '\'' +
                ", dictionaryArray=" + dictionaryArray +
                ", statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
