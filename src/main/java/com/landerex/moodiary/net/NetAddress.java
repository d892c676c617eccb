package com.landerex.moodiary.net;

public class NetAddress {

    /**
     * All three backup endpoints share one host, so a host change must touch every entry.
     */
    public static String GET_EMAIL_CODE = "https://api.backup-service.example/api/index/getcode";
    public static String BACK_UP = "https://api.backup-service.example/api/index/setbackups";
    public static String BACK_UP_GET = "https://api.backup-service.example/api/index/getbackups";

}
