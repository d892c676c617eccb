/*
 * Reports page and feature events for analytics. Both public actions go through onEvent, which
 * puts the label into a Bundle under the key "label" and passes it with the event id to
 * UMPostUtils.INSTANCE.onEventMap, using the context from MyApplication.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.os.Bundle;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.UMPostUtils;

/**
 * 统计：页面和功能事件都交给 UMPostUtils，label 作为参数
 */
public class UMUtil {

    /**
     * The holder class is loaded on the first getInstance call, so the class-initialisation rules
     * create the single UMUtil lazily and only once.
     */
    private static class SingleInstanceHolder {
        private static final UMUtil INSTANCE = new UMUtil();
    }

    public static UMUtil getInstance(Context context) {
        return SingleInstanceHolder.INSTANCE;
    }

    public void pageAction(String pageId, String label) {
        onEvent(pageId, label);
    }

    public void functionAction(String eventId, String label) {
        onEvent(eventId, label);
    }

    private void onEvent(String eventId, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        UMPostUtils.INSTANCE.onEventMap(MyApplication.getContext(), eventId, bundle);
    }
}
