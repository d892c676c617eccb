package com.zenvivel.dtcommon.utils

import android.app.NotificationChannel
import android.os.LocaleList
import android.view.WindowManager
import java.util.Locale

/**
 * Each function wraps one platform constructor or setter behind a static call, so callers reach
 * newer APIs without naming those types directly.
 */
object ApiCompat {
    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK level first.
     */
    @JvmStatic
    fun newNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel
    = NotificationChannel(id, name, importance)

    /**
     * Spreads the array into the varargs constructor. An empty array gives an empty LocaleList.
     */
    @JvmStatic
    fun newLocaleList(locales: Array<Locale>): LocaleList
    = LocaleList(*locales)

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun setLayoutInDisplayCutoutMode(receiver: WindowManager.LayoutParams, value: Int) {
        // The platform only accepts this property on newer releases, so callers must check the SDK
        // level first.
        receiver.layoutInDisplayCutoutMode = value
    }

    @JvmStatic
    fun `m$1`() {
    }
}
