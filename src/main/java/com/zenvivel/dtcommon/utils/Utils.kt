package com.zenvivel.dtcommon.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {

    /**
     * Opens the mail app with the address and subject filled in.
     */
    fun sendEmail(context: Context, address: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Throws ActivityNotFoundException when no app handles mailto.
        context.startActivity(intent)
    }
}
