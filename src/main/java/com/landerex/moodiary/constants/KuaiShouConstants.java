/*
 * Holds the app id and splash ad slot id as static constants.
 */
package com.landerex.moodiary.constants;

public class KuaiShouConstants {
    public static final String APP_ID = "YOUR_KS_APP_ID";
    // 快手开屏广告位
    public static final long KS_SPLASH_ID = 0L;

}
