/*
 * Every stored setting is reached through a private KEY_ string and one of two readers: getString,
 * which treats "" as unset, or getBoolean, which treats false as unset. isPINOpen, isNoticeOpen
 * and checkPINPwd work from the string form, while the check flags and permission flags are plain
 * booleans. The rate record is the only structured value: it is written as Gson JSON and parsed
 * back on read. isIsDiaryHasChanged and getPushConfig return fixed values and read no storage.
 */
package com.landerex.moodiary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.landerex.moodiary.db.bean.ConfigBean;
import com.landerex.moodiary.db.bean.RateBean;
import com.landerex.moodiary.util.SharedPreferenceUtil;

/**
 * 应用配置：固定的地址和常量，以及保存在 SharedPreferences 中的设置
 */
public class AppConfig {

    public static final String APP_TAG = "Moodiary";

    //网页地址
    public static final String AGREEMENT_SERVICE = "https://www.moodiary.example/agreement.html";
    public static final String AGREEMENT_PRIVATE = "https://www.moodiary.example/privacy.html";
    public static final String SETTING_ABOUT = "https://www.moodiary.example/about.html";
    public static final String SETTING_SUGGEST = "https://www.moodiary.example/suggest.html";
    public static final String SETTING_TEST = "https://www.moodiary.example/test.html";
    public static final String SETTING_VIDEO = "https://www.moodiary.example/video.html";

    /**
     * 验证码倒计时（秒）
     */
    public static final int VERIFY_CODE_TIME = 60;

    /**
     * Each key is the name a value is saved under. Renaming one leaves earlier values behind, and
     * these methods then return "" or false.
     */
    private static final String KEY_PIN_PWD = "key_pin_pwd";
    private static final String KEY_NOTICE_TIME = "key_notice_time";
    private static final String KEY_LAST_RATE_SHOW = "key_last_rate_show";
    private static final String KEY_APP_RATE = "key_app_rate";
    private static final String KEY_SHOW_RATE_IN_PROCESS = "key_show_rate_in_process";
    private static final String KEY_CHECK_JYSP = "key_check_jysp";
    private static final String KEY_CHECK_BACK_UP = "key_check_back_up";
    private static final String KEY_CHECK_JYGJ = "key_check_jygj";
    private static final String KEY_REQUEST_LOCATION = "key_request_location";
    private static final String KEY_REQUEST_PHONE_STATE = "key_request_phone_state";

    private static String getString(String key) {
        // Reads with "" as the default. The cast assumes that anything under the key was saved as
        // a String, so a key must not also be used by the boolean setters.
        return (String) SharedPreferenceUtil.getParam(key, "");
    }

    private static boolean getBoolean(String key) {
        // Same pattern with default false. The Boolean is unboxed on return.
        return (Boolean) SharedPreferenceUtil.getParam(key, false);
    }

    //PIN，空字符串表示未开启
    public static void setPINPwd(String pin) {
        SharedPreferenceUtil.setParam(KEY_PIN_PWD, pin);
    }

    public static boolean isPINOpen() {
        // Only emptiness is tested, so any non-empty PIN counts as on, even a single space.
        return !TextUtils.isEmpty(getString(KEY_PIN_PWD));
    }

    public static boolean checkPINPwd(String pwd) {
        // isPINOpen is checked first, so with no PIN saved even checkPINPwd("") gives false.
        // Otherwise the match is exact and case-sensitive through String.equals.
        return isPINOpen() && getString(KEY_PIN_PWD).equals(pwd);
    }

    //每日提醒时间 HH:mm，空字符串表示未开启
    public static void setNoticeTime(String hhmm) {
        SharedPreferenceUtil.setParam(KEY_NOTICE_TIME, hhmm);
    }

    public static String getNoticeTime() {
        return getString(KEY_NOTICE_TIME);
    }

    public static boolean isNoticeOpen() {
        // Only emptiness is tested, so any non-empty text counts as on.
        return !TextUtils.isEmpty(getNoticeTime());
    }

    //评分
    public static void setLastRateShow(RateBean bean) {
        // Gson writes RateBean's field names as JSON keys. Renaming lastRateTime or clickType
        // stops getLastRateShow from reading records saved before the change.
        SharedPreferenceUtil.setParam(KEY_LAST_RATE_SHOW, new Gson().toJson(bean));
    }

    /**
     * Never null: before the first rate dialog it is a bean with time 0.
     */
    public static RateBean getLastRateShow() {
        String json = getString(KEY_LAST_RATE_SHOW);
        if (TextUtils.isEmpty(json)) {
            // The missing-record default uses RATE_IN as its clickType.
            return new RateBean(0, Constant.Defination.RATE_IN);
        }
        // Text that is not valid JSON makes Gson throw here instead of falling back to the default
        // above.
        return new Gson().fromJson(json, RateBean.class);
    }

    public static void setAppRate(boolean rate) {
        SharedPreferenceUtil.setParam(KEY_APP_RATE, rate);
    }

    public static void setIsHasShowRateInProcess(boolean show) {
        SharedPreferenceUtil.setParam(KEY_SHOW_RATE_IN_PROCESS, show);
    }

    /**
     * Nothing marks the diaries as unchanged, so the year list is always rebuilt from the table.
     */
    public static boolean isIsDiaryHasChanged() {
        return true;
    }

    /**
     * 服务端下发的推送配置；本应用不拉取，始终为 null
     */
    public static ConfigBean.PushConfigBean getPushConfig() {
        return null;
    }

    //菜单“新”标记是否已查看
    public static boolean isCheckJYSP() {
        // False until setCheckJYSP(true) has been saved. isCheckBackUp and isCheckJYGJ work the
        // same way with their own keys.
        return getBoolean(KEY_CHECK_JYSP);
    }

    public static void setCheckJYSP(boolean check) {
        SharedPreferenceUtil.setParam(KEY_CHECK_JYSP, check);
    }

    public static boolean isCheckBackUp() {
        return getBoolean(KEY_CHECK_BACK_UP);
    }

    public static void setCheckBackUp(boolean check) {
        SharedPreferenceUtil.setParam(KEY_CHECK_BACK_UP, check);
    }

    public static boolean isCheckJYGJ() {
        return getBoolean(KEY_CHECK_JYGJ);
    }

    public static void setCheckJYGJ(boolean check) {
        SharedPreferenceUtil.setParam(KEY_CHECK_JYGJ, check);
    }

    //是否申请过权限
    public static boolean hasRequestLocation() {
        // False until setRequestLocation(true) has been saved. hasRequestPhoneState works the same
        // way with its own key.
        return getBoolean(KEY_REQUEST_LOCATION);
    }

    public static void setRequestLocation(boolean request) {
        SharedPreferenceUtil.setParam(KEY_REQUEST_LOCATION, request);
    }

    public static boolean hasRequestPhoneState() {
        return getBoolean(KEY_REQUEST_PHONE_STATE);
    }

    public static void setRequestPhoneState(boolean request) {
        SharedPreferenceUtil.setParam(KEY_REQUEST_PHONE_STATE, request);
    }
}
