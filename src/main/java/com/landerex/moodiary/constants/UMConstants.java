/*
 * Holds the UM app key as a single static string constant.
 */
package com.landerex.moodiary.constants;

public class UMConstants {
    public static final String UM_KEY = "YOUR_UM_APP_KEY";
}
