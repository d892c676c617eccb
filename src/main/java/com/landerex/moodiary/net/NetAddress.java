package com.landerex.moodiary.net;

public class NetAddress {

    /**
     * All three backup endpoints share one host; the moodiary.stubs setting (host:port) points it
     * at the local stand-in.
     */
    private static final String HOST = System.getProperty("moodiary.stubs") == null
            ? "https://api.backup-service.example" : "http://" + System.getProperty("moodiary.stubs");
    public static String GET_EMAIL_CODE = HOST + "/api/index/getcode";
    public static String BACK_UP = HOST + "/api/index/setbackups";
    public static String BACK_UP_GET = HOST + "/api/index/getbackups";

}
