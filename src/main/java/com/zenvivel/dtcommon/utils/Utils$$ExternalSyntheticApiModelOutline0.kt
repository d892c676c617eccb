package com.zenvivel.dtcommon.utils

import android.app.NotificationChannel
import android.os.LocaleList
import android.view.WindowManager
import java.util.Locale

/**
 * Each overload wraps one platform constructor or setter behind a static call, so callers reach
 * newer APIs without naming those types directly.
 */
object `Utils$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel
    = NotificationChannel(id, name, importance)

    @JvmStatic
    fun m(locales: Array<Locale>): LocaleList
    = LocaleList(*locales)

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun m(receiver: WindowManager.LayoutParams, value: Int) {
        // The platform only accepts this property on newer releases, so callers must check the SDK
        // level first.
        receiver.layoutInDisplayCutoutMode = value
    }

    @JvmStatic
    fun `m$1`() {
    }
}
