/*
 * Sends named events to Firebase Analytics, either with an empty parameter bundle or with one the
 * caller builds. Each call looks up the FirebaseAnalytics instance for the given context before
 * logging.
 */
package com.landerex.moodiary

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object UMPostUtils {


    private val tag = "FirebaseAnalytics"

    fun onEvent(context: Context, statisticsName: String) {
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        var bundle: Bundle? = Bundle()
        firebaseAnalytics.logEvent(statisticsName, bundle)
    }

    /**
     * The caller's bundle is passed through unchanged as the event's parameters.
     */
    fun onEventMap(context: Context, statisticsName: String, bundle: Bundle) {
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(statisticsName, bundle)
    }

}
