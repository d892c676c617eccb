/*
 * Shares images and files to other apps and shows a redirect dialog. shareWxPicList saves each
 * bitmap through BitmapUtil.savePic and counts the callbacks in the static num. When the last one
 * arrives, it turns the saved files into file URIs and launches either the chat share or the
 * timeline share component of com.tencent.mm. Because num is static and reset on each call, one
 * batch should finish before the next starts. shareWeChatFriend sends a single file through a
 * chooser, shareToSinaFriends sends an image straight to a com.sina.weibo activity, and
 * redirect2SharePackage shows a dialog that opens one of those apps.
 */
package com.landerex.moodiary.util.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.util.BitmapUtil;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.FileUtil;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.view.dialog.DialogCommonNotice;
import com.landerex.moodiary.view.dialog.ICommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * A 1-based count of savePic callbacks in the current batch, compared with the list size to
     * find the last callback.
     */
    private static int num = 1;
    /**
     * Compared with the installed version code of com.tencent.mm to choose how the intents are
     * built.
     */
    private static final int VERSION_CODE_FOR_WEI_XIN_VER7 = 1380;

    public static void shareWxPicList(Context context, Bitmap res, int shareType) {
        List<Bitmap> list = new ArrayList<>();
        list.add(res);
        shareWxPicList(context, list, shareType);
    }

    public static void shareWxPicList(final Context context, final List<Bitmap> list, final int shareType) {
        //初始化
        num = 1;
        final List<File> files = new ArrayList<>();
        final ArrayList<Uri> imageUris = new ArrayList<>();
        DialogUtil.showLoading(context);
        // Completion relies on each save calling back exactly once. For example, with 3 bitmaps
        // and one error, the third callback sees num == 3 and shares the 2 saved files.
        for (int i = 0; i < list.size(); i++) {
            BitmapUtil.savePic(context, list.get(i), false, new BitmapUtil.ISavePic() {
                @Override
                public void onSuccess(File file) {
                    // A null file from a successful callback is left out and is not shared.
                    if (file != null) {
                        files.add(file);
                    }
                    if (num == list.size()) {
                        for (File f : files) {
                            imageUris.add(Uri.fromFile(f));
                        }
                        if (shareType == 0) {
                            doShareImgs(imageUris, context);
                        } else {
                            doShareImgsToCircle(imageUris, context);
                        }
                        DialogUtil.dismissLoading();
                    }
                    // The count goes up only after the check, so the k-th callback compares k with
                    // the size.
                    num++;
                }

                @Override
                public void onError() {
                    // Errors count toward completion too, so the files saved so far are still
                    // shared. Any exception while sharing gives a toast and dismisses the loading
                    // dialog.
                    if (num == list.size()) {
                        try {
                            for (File f : files) {
                                imageUris.add(Uri.fromFile(f));
                            }
                            if (shareType == 0) {
                                doShareImgs(imageUris, context);
                            } else {
                                doShareImgsToCircle(imageUris, context);
                            }
                            DialogUtil.dismissLoading();
                        } catch (Exception e) {
                            ToastUtil.showToast("分享失败！");
                            DialogUtil.dismissLoading();
                        }
                    }
                    num++;
                }
            });
        }
    }

    private static void doShareImgs(ArrayList<Uri> imageUris, Context context) {
        Intent share_intent = new Intent();
        // ShareImgUI is an explicit component, so the intent goes only to that activity, and
        // startActivity throws if it is not present.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // An empty URI list returns without starting anything.
        if (imageUris.size() == 0) {
            return;
        }
        share_intent.setComponent(comp);
        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        share_intent.setType("image/*");
        share_intent.putExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(share_intent);
    }

    private static void doShareImgsToCircle(ArrayList<Uri> imageUris, Context context) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        if (imageUris.size() == 0) {
            return;
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
        // The "kdescription" extra carries the app name as caption text for the timeline share.
        intent.putExtra("kdescription", MyApplication.getContext().getResources().getString(R.string.app_name));
        // Below the version threshold the intent keeps ACTION_SEND_MULTIPLE with the full
        // parcelable list. At or above it, the intent switches to ACTION_SEND with only the first
        // URI, so any other images are not sent.
        if (SystemUtil.getVersionCode(context, "com.tencent.mm") < VERSION_CODE_FOR_WEI_XIN_VER7) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        }
        context.startActivity(intent);
    }

    public static void redirect2SharePackage(final Activity activity, final String msg, final int type) {
        // Posted to the UI thread, so callers on background threads can use it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
                dialogCommonNotice.setMsgTxt(msg);
                dialogCommonNotice.setSureTxt(activity.getResources().getString(R.string.btn_positive_str3));
                dialogCommonNotice.setCancelTxt(activity.getResources().getString(R.string.btn_negative_str1));
                dialogCommonNotice.setiCommonDialog(new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        // Type 1 opens com.tencent.mm and type 2 opens a send screen with text
                        // built from the app name. Any other type does nothing when confirmed.
                        if (type == 1) {
                            SystemUtil.openWx(activity);
                        } else if (type == 2) {
                            SystemUtil.openSendWeibo(activity, activity.getResources().getString(R.string.share_notice4) + SystemUtil.getAppName() + activity.getResources().getString(R.string.share_notice5));
                        }
                    }

                    @Override
                    public void onCancelPressed() {

                    }

                    @Override
                    public void onClosePressed() {

                    }
                });
                // Showing a dialog on a finishing activity can fail with a window token error, so
                // the dialog is skipped in that case.
                if (!activity.isFinishing()) {
                    dialogCommonNotice.show();
                }
            }
        });
    }

    /**
     * 分享文件到微信
     */
    public static void shareWeChatFriend(Context context, File file) {
        if (SystemUtil.isAppAvilible(context, "com.tencent.mm")) {
            Intent shareIntent = new Intent();
            shareIntent.setPackage("com.tencent.mm");
            String type = FileUtil.getMIMEType(file);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(type);
            Uri u = null;
            // For a null file, or when getUriForFile throws, u stays null and the intent goes out
            // without a usable stream.
            if (file != null) {
                try {
                    final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
                    u = FileUtil.getUriForFile(context, file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below the threshold only a toast appears, and the chooser below is still started. At
            // or above it, the same stream extra is set again.
            if (SystemUtil.getVersionCode(context, "com.tencent.mm") < VERSION_CODE_FOR_WEI_XIN_VER7) {
                ToastUtil.showToast("您需要安装微信客户端");
            } else {
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, u);
            }
            // The chooser wraps the intent, which is already limited to the com.tencent.mm package
            // by setPackage.
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        } else {
            ToastUtil.showToast("您需要安装微信客户端");
        }
    }

    public static void shareToSinaFriends(Context context, String imgPath) {
        if (!SystemUtil.isAppAvilible(context, "com.sina.weibo")) {
            ToastUtil.showToast("您需要安装微博客户端");
            return;
        }

        File file = new File(imgPath);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在 path = " + imgPath);
            return;
        }
        Intent feedIntent = new Intent(Intent.ACTION_SEND);
        feedIntent.setType("image/*");

        // Queries the activities that accept image sends, keeping the first one from
        // com.sina.weibo, so that the explicit class name can be set below.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(feedIntent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo weiboInfo = null;
        for (ResolveInfo info : resInfo) {
            if ("com.sina.weibo".equals(info.activityInfo.applicationInfo.packageName)) {
                weiboInfo = info;
                break;
            }
        }
        feedIntent.setClassName("com.sina.weibo", weiboInfo.activityInfo.name);
        feedIntent.putExtra(Intent.EXTRA_TEXT, "Test Text String !!");
        // The image is passed as a file URI.
        feedIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(feedIntent);
    }

}
