/*
 * Small string helpers (ids, bounded random numbers, an email check, the addType flag) plus
 * NoUnderLineSpan, a clickable text span that opens its url in the in-app web screen through
 * WebUtil.
 */
package com.landerex.moodiary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.landerex.moodiary.Constant;

import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static String getUUID() {
        // A random UUID with the hyphens removed: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 0 到 max（含）之间的随机数
     */
    public static int getNum(int max) {
        // nextInt's bound is exclusive, hence max + 1. A negative max, or Integer.MAX_VALUE, which
        // overflows, gives a non-positive bound, and nextInt throws IllegalArgumentException.
        return new Random().nextInt(max + 1);
    }

    /**
     * "yes" 表示用户自己添加的选项
     */
    public static boolean isAddType(String addType) {
        return "yes".equals(addType);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /**
     * 没有下划线的链接：点击时打开 url 对应的网页
     */
    public static class NoUnderLineSpan extends ClickableSpan {
        private final Context context;
        private final String url;
        private final String title;
        private final int color;
        private final boolean hasColor;
        private ILinkSpan iLinkSpan;

        public NoUnderLineSpan(Context context, String url, String title) {
            this(context, url, title, 0, false);
        }

        /**
         * @param hasColor true 时链接用 color 显示，否则用默认的链接颜色
         */
        public NoUnderLineSpan(Context context, String url, String title, int color, boolean hasColor) {
            this.context = context;
            this.url = url;
            this.title = title;
            this.color = color;
            this.hasColor = hasColor;
        }

        public void setiLinkSpan(ILinkSpan iLinkSpan) {
            this.iLinkSpan = iLinkSpan;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // hasColor is kept apart from color because 0 is itself a color (transparent); without
            // the flag, the link color set by super stays.
            if (hasColor) {
                ds.setColor(color);
            }
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The listener runs first, and the web screen opens either way.
            if (iLinkSpan != null) {
                iLinkSpan.clickLink();
            }
            Bundle bundle = new Bundle();
            bundle.putString(Constant.IntentKeys.TITLE, title);
            bundle.putString(Constant.IntentKeys.WEB_URL, url);
            // context must be an Activity, or this cast throws ClassCastException on click.
            WebUtil.redirect2WebX5((Activity) context, bundle);
        }

        public interface ILinkSpan {
            void clickLink();
        }
    }
}
