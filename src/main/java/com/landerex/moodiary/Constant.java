/*
 * Gathers app-wide constants: the database file name, the local backup folder, object-store
 * settings, integer codes grouped in Defination, intent extra keys in IntentKeys, and one piece of
 * shared in-memory state in Storage. All fields are static and all but Storage's year list are
 * final, so their values are fixed when the class first loads. The year list can be replaced at
 * run time by any code.
 */
package com.landerex.moodiary;

import android.os.Environment;

import com.landerex.moodiary.constants.WXPayConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 常量
 */
public class Constant {

    public static final String DB_NAME = "moodiary.db";

    /**
     * 备份文件在本地的目录
     */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Moodiary";

    public static final String WXAPPID = WXPayConstants.WX_APP_ID;

    public static final int TT_BANNER_WIDTH = 600;
    public static final int TT_BANNER_HEIGHT = 150;

    /**
     * host:port of the local stand-ins, from the moodiary.stubs setting; without it the real
     * object store is used.
     */
    private static final String STUBS = System.getProperty("moodiary.stubs");

    //OSS
    public static final String OSS_KEY = "YOUR_OSS_KEY";
    public static final String OSS_SECRET_KEY = "YOUR_OSS_SECRET_KEY";
    public static final String OSS_TEST_BUCKET = "moodiary-backup";
    /**
     * With the setting present, the endpoint is plain http to that host:port; without it, the
     * regional https endpoint is used. OSS_UPLOAD_BASE_URL below follows the same switch: the
     * bucket goes in the path after host:port when the setting is present, and in front of the
     * host name when it is not.
     */
    public static final String OSS_ENDPOINT = STUBS == null ? "https://oss-cn-hangzhou.aliyuncs.com" : "http://" + STUBS;
    /**
     * Ends with "/", so OSS_UPLOAD_BASE_URL followed by a file name forms a full path with no
     * extra separator.
     */
    public static final String OSS_UPLOAD_DIR = "backup/";
    /**
     * Public address of OSS_UPLOAD_DIR: a file's link is this plus its name.
     */
    public static final String OSS_UPLOAD_BASE_URL = (STUBS == null
            ? "https://" + OSS_TEST_BUCKET + ".oss-cn-hangzhou.aliyuncs.com/"
            : "http://" + STUBS + "/" + OSS_TEST_BUCKET + "/") + OSS_UPLOAD_DIR;

    /**
     * Codes restart at 1 in each group, so equal numbers mean different things in different
     * groups. DIARY_ADD, RATE_IN and BACK_UP_NEW are all 1, and a code only has meaning next to
     * its group.
     */
    public static class Defination {
        public static final int STATISTIC_WEEK = 1;
        public static final int STATISTIC_MONTH = 2;

        public static final int STATISTIC_MOOD_VALUE_AVERAGE = 1;
        public static final int STATISTIC_MOOD_VALUE_MAX = 2;

        public static final int ORDER_ASC = 1;
        public static final int ORDER_DESC = 2;

        public static final int DIARY_ADD = 1;
        public static final int DIARY_MODIFY = 2;
        public static final int DIARY_DELETE = 3;

        public static final int RATE_IN = 1;
        public static final int RATE_CLOSE = 2;

        public static final int BACK_UP_NEW = 1;
        public static final int BACK_UP_RECOVER = 2;

        public static final int DATE_PICK_YEAR_MONTH = 1;
        public static final int DATE_PICK_YEAR_DATE = 2;
        public static final int DATE_PICK_TIME = 3;

        public static final int WEATHER_LIST_ADD = 1;
        public static final int WEATHER_LIST_MODIFY = 2;
        public static final int MOOD_LIST_ADD = 1;
        public static final int MOOD_LIST_MODIFY = 2;
        public static final int BEHAVIOR_LIST_ADD = 1;
        public static final int BEHAVIOR_LIST_MODIFY = 2;
    }

    public static class IntentKeys {
        public static final String BUNDLE = "bundle";
        public static final String DATE = "date";
        public static final String DIARY_ID = "diary_id";
        public static final String BACK_UP_TYPE = "back_up_type";
        public static final String TITLE = "title";
        public static final String WEB_URL = "web_url";

        public static class IntentRequest {
            public static final int REQUEST_SYSTEM_PATH_OPEN = 1001;
        }
    }

    /**
     * 内存中保存的有记录的年份
     */
    public static class Storage {
        /**
         * Starts as an empty list, so readers see no years rather than null until
         * setYearChooseArray is called.
         */
        private static List<String> yearChooseArray = new ArrayList<>();

        public static List<String> getYearChooseArray() {
            // Returns the live list itself, so a caller that adds or removes years changes what
            // every other caller sees.
            return yearChooseArray;
        }

        public static void setYearChooseArray(List<String> years) {
            // Keeps the caller's list as given, without copying it. Passing null makes later
            // getYearChooseArray calls return null.
            yearChooseArray = years;
        }
    }
}
