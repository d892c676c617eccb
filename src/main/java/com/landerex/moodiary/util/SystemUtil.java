/*
 * App and device helpers: read this app's name, look up drawables by name, tint icons, check
 * installed packages, and hand off to other apps through intents. getAppName and
 * getDrawableResourceIdByName take their context from MyApplication instead of a parameter. The
 * package checks go through getPackageInfo, which turns a missing package into null.
 */
package com.landerex.moodiary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;

import java.io.File;

public class SystemUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName() {
        Context context = MyApplication.getContext();
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 按名字找 drawable，找不到时为 0
     */
    public static int getDrawableResourceIdByName(String name) {
        Context context = MyApplication.getContext();
        // getIdentifier looks the name up at run time and returns 0 for an unknown name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 把图标染成 color 后显示
     */
    public static void setSvgColor(Context context, int drawableResId, int color, ImageView target) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) {
            return;
        }
        // mutate gives this drawable its own state, so the tint does not spread to other places
        // that load the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        target.setImageDrawable(drawable);
    }

    public static boolean isAppAvilible(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * 已安装应用的版本号，未安装时为 0
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // versionCode is the int field; 0 stands for not installed.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void openWx(Activity activity) {
        // Null when the package is missing or has no launcher activity; the toast path covers both
        // cases.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.showToast("您需要安装微信客户端");
            return;
        }
        activity.startActivity(intent);
    }

    public static void openSendWeibo(Activity activity, String text) {
        if (!isAppAvilible(activity, "com.sina.weibo")) {
            ToastUtil.showToast("您需要安装微博客户端");
            return;
        }
        // An ACTION_SEND limited by setPackage to that one app, carrying the text as plain text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.sina.weibo");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    /**
     * 用系统的文件选择打开 folderName 文件夹，选中的文件在 MainActivity 里打开
     */
    public static void openAssignFolder(Activity activity, String folderName, String filePath) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Points the picker at the folder that holds filePath, as a content URI the other app may
        // read under the granted permission.
        intent.setDataAndType(FileUtil.getUriForFile(activity, new File(filePath).getParentFile()), "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The choice comes back to the activity's onActivityResult under this request code.
        activity.startActivityForResult(Intent.createChooser(intent, folderName),
                Constant.IntentKeys.IntentRequest.REQUEST_SYSTEM_PATH_OPEN);
    }
}
