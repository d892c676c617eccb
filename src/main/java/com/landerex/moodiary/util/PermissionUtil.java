/*
 * Checks and requests runtime permissions through AndPermission, with ready-made groups for
 * storage, location and phone state. getPermission runs a request and reports the outcome to an
 * IPermission callback. showLocationAndPhoneStatePermission first shows a notice dialog and, when
 * its confirm button is pressed, requests location and phone state together. Flags kept in
 * AppConfig record that these requests were made, and dismissing the dialog sets them, so a later
 * call skips the dialog while they stay set. umFunction maps a result onto analytics events
 * through UMUtil.
 */
package com.landerex.moodiary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.view.dialog.DialogCommonNotice;
import com.landerex.moodiary.view.dialog.ICommonDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * @description: 授权
 */
public class PermissionUtil {

    /**
     * 存储卡权限
     */
    public static String[] cardPermission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 定位权限
     */
    public static String[] locationPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 读取手机状态权限
     */
    public static String[] phoneStatePermission = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 检查权限是否均已授予
     */
    public static boolean checkPermission(String[] permissions) {
        // True only when every permission in the array is granted, checked against the application
        // context.
        return AndPermission.hasPermission(MyApplication.getContext(), permissions);
    }

    /**
     * 申请权限
     */
    public static void getPermission(String[] permissions, IPermission callback) {
        // Every request uses the same request code 100, so the code alone cannot tell one request
        // from another.
        AndPermission.with(MyApplication.getContext())
                .requestCode(100)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (callback != null)
                            callback.onSuccess();
                        // Runs after the callback and marks the location request as made, whatever
                        // permissions the array held.
                        AppConfig.setRequestLocation(true);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // deniedPermissions lists what was refused; what happens next is left to
                        // the callback.
                        if (callback != null)
                            callback.onFail(deniedPermissions);
                    }
                })
                .start();
    }

    /**
     * On failure, each denied group is logged as refused, and the other group is logged as
     * accepted if it is currently granted; on success both groups are logged as accepted.
     */
    private static void umFunction(List<String> permissions, boolean success) {
        if (!success) {
            if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_location", "拒绝定位权限请求");
                if (checkPermission(phoneStatePermission))
                    UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_phone_state", "同意读取手机状态信息权限请求");
            }
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_phone_state", "拒绝读取手机状态信息权限请求");
                if (checkPermission(locationPermission))
                    UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_location", "同意定位权限请求");
            }
        } else {
            UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_location", "同意定位权限请求");
            UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_phone_state", "同意读取手机状态信息权限请求");
        }
    }

    /**
     * 申请定位和手机状态权限
     */
    public static void showLocationAndPhoneStatePermission(Context context, IPermission callback) {
        // && binds tighter than ||: ask when location was never requested and is not granted, or
        // when phone state was never requested and is not granted.
        boolean shouldAsk = (!AppConfig.hasRequestLocation() && !checkPermission(locationPermission)
                || (!AppConfig.hasRequestPhoneState() && !checkPermission(phoneStatePermission)));
        if (shouldAsk) {
            DialogCommonNotice dialog = new DialogCommonNotice(context);
            dialog.setMsgTxt("为了提高应用运行稳定\n请授权读取电话状态等权限")
                    .setCancelShow(false)
                    .setTitleTxt("授权提示")
                    .setSureTxt("去授权")
                    .setiCommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            // Concatenates location first, then phone state: 2 + 1 entries give a
                            // 3-entry array with READ_PHONE_STATE last.
                            String[] newPer = new String[locationPermission.length + phoneStatePermission.length];
                            for (int i = 0; i < locationPermission.length; i++) {
                                newPer[i] = locationPermission[i];
                            }
                            for (int i = 0; i < phoneStatePermission.length; i++) {
                                newPer[locationPermission.length + i] = phoneStatePermission[i];
                            }

                            getPermission(newPer, callback);
                        }

                        @Override
                        public void onCancelPressed() {
                        }

                        @Override
                        public void onClosePressed() {
                        }
                    });
            // Sets both flags whenever the dialog is dismissed, independent of what getPermission
            // later reports.
            dialog.setOnDismissListener(dialogInterface -> {
                AppConfig.setRequestLocation(true);
                AppConfig.setRequestPhoneState(true);
            });

            // The dialog shows only for an Activity that is not finishing; otherwise nothing
            // appears, no dismissal fires, the flags stay unset and a later call asks again.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        }
    }


    public interface IPermission {
        void onSuccess();

        void onFail(List<String> permissions);
    }
}
