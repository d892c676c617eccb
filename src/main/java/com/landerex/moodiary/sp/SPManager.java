/*
 * Persists a few app-wide values in named SharedPreferences files through SPUtils, exposed as
 * get/set pairs on a single enum instance. The settings values (first-use time and policy
 * consent), the ad-fetch value and the VIP-notice close time each live in their own file. A setter
 * and its getter must therefore use the same file name and key, or reads fall back to their
 * defaults. Every call looks the SPUtils instance up by file name instead of keeping it in a
 * field.
 */
package com.landerex.moodiary.sp;

import com.blankj.utilcode.util.SPUtils;

/**
 * describe: SharedPreferences的管理类
 */
public enum  SPManager{
    /**
     * 实例
     */
    INSTANCE;

    /**
     * Names of the three preference files and the keys stored in each. A key only means something
     * together with the file it is paired with in the accessors below.
     */
    private static class Constants{
        /**
         * 设置项的SP文件名
         */
        public static final String SP_SETTINGS = "sp_setting";

        /**
         * 首次启动APP的时间
         */
        public static final String KEY_FIRST_USE_TIME = "key_first_use_time";

        /**
         * 是否同意隐私政策
         */
        public static final String KEY_AGREE_POLICY = "key_agree_policy";

        public static final String SP_FOREGROUND = "SP_FOREGROUND";

        public static final String KEY_FETCH_AD_TIME = "key_fetch_ad_time";

        public static final String SP_VIP = "SP_VIP";

        public static final String KEY_CLOSED_VIP_NOTICE = "KEY_CLOSED_VIP_NOTICE";
    }

    /**
     * 设置首次启动APP的时间
     * @param firstUseTime 时间戳
     */
    public void setFirstUseTime(long firstUseTime){
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_FIRST_USE_TIME,firstUseTime);
    }

    /**
     * 获取首次启动APP的时间
     * @return 时间戳。若为-1，则说明这是一个全新的安装
     */
    public long getFirstUseTime(){
        return SPUtils.getInstance(Constants.SP_SETTINGS).getLong(Constants.KEY_FIRST_USE_TIME,-1);
    }

    /**
     * 设置是否同意隐私政策
     */
    public void setAgreePolicy(boolean agree){
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_AGREE_POLICY,agree);
    }

    /**
     * 是否已经同意隐私政策
     */
    public boolean getAgreePolicy() {
        // Defaults to false, so consent reads as absent until setAgreePolicy(true) has been
        // stored.
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_AGREE_POLICY, false);
    }

    /**
     * 设置拉取广告的间隔时间
     */
    public void setFetchADTime(long fetchAdTime) {
        SPUtils.getInstance(Constants.SP_FOREGROUND).put(Constants.KEY_FETCH_AD_TIME,fetchAdTime);
    }

    public long getFetchADTime(){
        // With nothing stored in SP_FOREGROUND, this returns 180 rather than 0.
        return SPUtils.getInstance(Constants.SP_FOREGROUND).getLong(Constants.KEY_FETCH_AD_TIME,180);
    }

    /**
     * 设置关闭开通VIP弹框的时间
     */
    public void setCloseVipNoticeTime(long closeVipNoticeTime) {
        SPUtils.getInstance(Constants.SP_VIP).put(Constants.KEY_CLOSED_VIP_NOTICE,closeVipNoticeTime);
    }

    public long getCloseVipNoticeTime(){
        // Returns 0 until setCloseVipNoticeTime has written a value to the SP_VIP file.
        return SPUtils.getInstance(Constants.SP_VIP).getLong(Constants.KEY_CLOSED_VIP_NOTICE,0);
    }
}
