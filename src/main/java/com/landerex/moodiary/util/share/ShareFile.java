/*
 * Opens or shares a local file. openFile first tries doShare, which returns false unless the
 * context is an Activity, the file exists, com.tencent.mm is installed through IWXAPI, and the
 * file is at most 10 MB. On false it falls back to openFileByApp, an ACTION_VIEW intent. On
 * Android N and above, files are handed out as FileProvider content URIs with read permission,
 * because plain file URIs cannot be passed to other apps there.
 */
package com.landerex.moodiary.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareFile {

	public static void openFile(Context context, File f) {
		// A false result also follows the missing-file and oversize toasts, so the fallback still
		// runs after them.
		if (!doShare(context, f)) {
			openFileByApp(context, f);
		}
	}

	private static boolean opFileByContent(Context context, File f) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String strUrl = Uri.fromFile(f).toString();
			String extension = MimeTypeMap.getFileExtensionFromUrl(strUrl);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			File parentDir = f.getParentFile();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The content URI is built for the parent directory rather than the file, under
				// the ".uikit.fileprovider" authority.
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".uikit.fileprovider", parentDir);
				intent.setDataAndType(uri, type);
			} else {
				intent.setDataAndType(Uri.fromFile(parentDir), type);
			}

			intent.addCategory(Intent.CATEGORY_OPENABLE);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean openFileByApp(Context context, File f) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String strUrl = Uri.fromFile(f).toString();
			String extension = MimeTypeMap.getFileExtensionFromUrl(strUrl);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			// The ".uikit.fileprovider" authority must be declared by the app and must cover the
			// file's path, or getUriForFile throws and the catch below shows the toast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".uikit.fileprovider", f);
				intent.setDataAndType(uri, type);
			} else {
				intent.setDataAndType(Uri.fromFile(f), type);
			}

			// Any failure, including having no app able to view the type, ends in a toast and a
			// false result.
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "打开文件出错，无支持的应用");
			return false;
		}
	}

	/**
	 * @return 是否走微信优先分享
	 */
	private static boolean doShare(Context context, File f) {
		// Contexts that are not an Activity go straight to the fallback.
		if (!(context instanceof Activity)) {
			return false;
		} else if (!f.exists()) {
			log("文件不存在");
			ToastUtil.showToast(context, "文件不存在");
			return false;
		}
		// 检测是否安装微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WXAPPID);
		api.registerApp(Constant.WXAPPID);
		if (!api.isWXAppInstalled()) {
			return false;
		}
		long len = f.length();
		// The limit is 10 × 1024 × 1024 = 10485760 bytes, and anything larger gets a toast and
		// then goes to the fallback.
		if (len > 10 * 1024 * 1024) {
			ToastUtil.showToast(context, "文件不能超过10M");
			return false;
		}
		// From here the method returns true, so openFile does not fall back.
		log("doShare() called with:  f = [" + f.getAbsolutePath() + "]");
		String pathForShare;
		// A content URI is used only when the installed app meets checkVersionValid's threshold
		// and the device is N or above. This branch uses the ".fileprovider" authority, unlike
		// ".uikit.fileprovider" elsewhere, and grants read access to the com.tencent.mm package.
		if (checkVersionValid(context) && checkAndroidNotBelowN()) {
			//处理7.0分享
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
			context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			pathForShare = uri.toString();
		} else {
			pathForShare = f.getAbsolutePath();
		}
		try {
			Activity activity = (Activity) context;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void log(String msg) {
		LogUtil.d("ShareFile", msg);
	}

	/**
	 * 检测微信版本是否支持7.0Fileprovider
	 *
	 * @return 支持true
	 */
	private static boolean checkVersionValid(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WXAPPID);
		// Compares the installed app's supported API level against a fixed threshold, through a
		// new IWXAPI instance that is not registered here.
		return api.getWXAppSupportAPI() >= 0x27000D00;
	}

	/**
	 * 检测Android版本是否不小于7.0
	 *
	 * @return 不小于true
	 */
	private static boolean checkAndroidNotBelowN() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}


}
