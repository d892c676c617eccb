/*
 * Reads the app's own version code; the field is deprecated, hence the suppression.
 */
package com.zenvivel.dtcommon.utils

import android.content.Context

object PackageUtils {

    /**
     * The app's own version code.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
