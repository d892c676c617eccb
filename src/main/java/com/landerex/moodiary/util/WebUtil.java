/*
 * Opens pages for the user. Both web redirects start ActivityWeb with the caller's bundle under
 * Constant.IntentKeys.BUNDLE, and ActivityWeb reads the title and URL from it. jumpMarketRate
 * opens this app's page in an app store.
 */
package com.landerex.moodiary.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.view.activity.ActivityWeb;

/**
 * 网页：bundle 里的 TITLE 和 WEB_URL 在应用内的网页界面打开
 */
public class WebUtil {

    public static void redirect2WebX5(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ActivityWeb.class);
        intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        activity.startActivity(intent);
    }

    public static void redirect2WebLocal(Activity activity, Bundle bundle) {
        redirect2WebX5(activity, bundle);
    }

    /**
     * 去应用市场评分
     */
    public static void jumpMarketRate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有找到应用市场");
        }
    }
}
