/*
 * Supplies the app's language code, preferring one saved from the system configuration over the
 * given context's.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtils {

    private static String systemLanguage;

    /**
     * 记下系统当前的语言
     */
    public static void saveSystemCurrentLanguage(Context context) {
        // Kept in a static field, so once saved it overrides every later getLocalLanguage call for
        // the life of the process.
        systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /**
     * 语言代码，如 zh、en
     */
    public static String getLocalLanguage(Context context) {
        if (systemLanguage != null) {
            return systemLanguage;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static boolean isZh(Context context) {
        // getLanguage drops the region, so both zh-CN and zh-TW locales give true.
        return "zh".equals(getLocalLanguage(context));
    }
}
