/*
 * Stores one static Context and shows short toasts with it; initContext must run before
 * runOnUIToast.
 */
package com.landerex.moodiary.util.wxutil;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {
    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    public static void runOnUIToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
