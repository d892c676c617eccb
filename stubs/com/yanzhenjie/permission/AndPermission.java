package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.landerex.moodiary.view.activity.helper.ActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the AndPermission library (com.yanzhenjie.permission), which is not served here.
 * Permissions are checked with ContextCompat.checkSelfPermission. If all are granted, start()
 * calls onSucceed at once. Otherwise the missing ones are asked from the current activity
 * (ActivityManager.currentActivity()) through a one-off registration in its ActivityResultRegistry
 * with RequestMultiplePermissions, which calls ActivityCompat.requestPermissions; when the system
 * answers, ComponentActivity.onRequestPermissionsResult hands the answer to that registration,
 * which is then removed, and the listener gets what checkSelfPermission says at that moment:
 * onSucceed with all requested permissions, or onFailed with those still denied. With no current
 * activity nothing can be asked, so onFailed gets the missing ones.
 */
public class AndPermission {

    private static int nextKey = 0;

    public static boolean hasPermission(Context context, String... permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class Request {
        private final Context context;
        private int requestCode;
        private String[] permissions = new String[0];
        private PermissionListener listener;

        Request(Context context) {
            this.context = context;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            List<String> denied = getDenied(context, permissions);
            Activity activity = ActivityManager.currentActivity();
            if (denied.isEmpty() || !(activity instanceof ComponentActivity)) {
                report();
                return;
            }
            String key = "AndPermission#" + (nextKey++);
            @SuppressWarnings("unchecked")
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        report();
                    });
            launcher[0].launch(denied.toArray(new String[0]));
        }

        /**
         * Reports what the system says now.
         */
        private void report() {
            List<String> denied = getDenied(context, permissions);
            if (denied.isEmpty()) {
                listener.onSucceed(requestCode, Arrays.asList(permissions));
            } else {
                listener.onFailed(requestCode, denied);
            }
        }
    }
}
