/*
 * Shows short toasts. Both forms hand the toast the application context, and the one-argument form
 * takes it from MyApplication.getContext().
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.widget.Toast;

import com.landerex.moodiary.MyApplication;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        showToast(MyApplication.getContext(), msg);
    }
}
