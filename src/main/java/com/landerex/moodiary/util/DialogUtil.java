/*
 * Static helpers that build, configure and show the app's dialogs. Each show method creates a
 * fresh dialog, sets its text, width, cancel rules and the caller's callback, and then shows it,
 * skipping the show when the activity is finishing. Most overloads fill in defaults and delegate
 * to a fuller version. Three static fields carry state between calls. Two hold the current loading
 * dialogs, so a later call can find and dismiss them. The third is a flag that keeps more than one
 * PIN lock from opening at once.
 */
package com.landerex.moodiary.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.RateBean;
import com.landerex.moodiary.view.activity.base.BaseActivity;
import com.landerex.moodiary.view.dialog.DialogCommonNotice;
import com.landerex.moodiary.view.dialog.DialogDatePick;
import com.landerex.moodiary.view.dialog.DialogLoading;
import com.landerex.moodiary.view.dialog.DialogMenu;
import com.landerex.moodiary.view.dialog.DialogPin;
import com.landerex.moodiary.view.dialog.DialogShare;
import com.landerex.moodiary.view.dialog.ICommonDialog;
import com.landerex.moodiary.view.dialog.IDialogDatePick;
import com.landerex.moodiary.view.dialog.IDialogPin;

import java.util.List;

public class DialogUtil {

	/**
	 * Spinner dialog from showLoading; the field is replaced on each call and closed by
	 * dismissLoading.
	 */
	private static ProgressDialog dialog;
	/**
	 * Custom loading dialog from the showLoadingSmall overloads; both dismissLoading and
	 * dismissLoadingSmall close it.
	 */
	private static DialogLoading dialogSmall;

	/**
	 * True while a PIN lock is up. It is raised in showLockDialog and cleared by the dialog's
	 * complete, cancel and dismiss callbacks, so a second lock request in the meantime returns
	 * null.
	 */
	private static boolean isShowingLock;


	/**
	 * One-button notice with the default title and confirm text, no second message, no cancel text
	 * and the close icon hidden.
	 */
	public static void showCommonNotice(Activity activity, String msg, ICommonDialog iCommonDialog) {
		String title = activity.getResources().getString(R.string.title_str1);
		String suretxt = activity.getResources().getString(R.string.btn_positive_str1);
		showCommonNotice(activity, title, msg, null, suretxt, null, false, iCommonDialog);
	}

	/**
	 * Same as the shorter overload, but the caller decides whether the close icon is shown.
	 */
	public static void showCommonNotice(Activity activity, String msg, boolean closeShow, ICommonDialog iCommonDialog) {
		String title = activity.getResources().getString(R.string.title_str1);
		String suretxt = activity.getResources().getString(R.string.btn_positive_str1);
		showCommonNotice(activity, title, msg, null, suretxt, null, closeShow, iCommonDialog);
	}

	/**
	 * Core notice builder that the shorter overloads delegate to. Its width is 85% of the screen,
	 * so a 1080 px screen gives 918 px. Back and outside touches are disabled, so only the
	 * dialog's buttons, reported through iCommonDialog, close it.
	 */
	public static void showCommonNotice(Activity activity, String title, String msg, String msg2, String suretxt, String canceltxt, boolean closeShow, ICommonDialog iCommonDialog) {
		DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
		dialogCommonNotice.setTitleTxt(title);
		dialogCommonNotice.setMsgTxt(msg);
		dialogCommonNotice.setDialogWidth((float) (MyApplication.getScreenWidth() * 0.85));
		dialogCommonNotice.setSureTxt(suretxt);
		dialogCommonNotice.setCancelTxt(canceltxt);
		dialogCommonNotice.setCanceledOnTouchOutside(false);
		dialogCommonNotice.setCancelable(false);
		dialogCommonNotice.setMsg2Txt(msg2);
		dialogCommonNotice.setCloseShow(closeShow);
		dialogCommonNotice.setiCommonDialog(iCommonDialog);
		// Showing a window for an activity that is going away is avoided; the built dialog is
		// simply dropped.
		if (!activity.isFinishing()) {
			dialogCommonNotice.show();
		}
	}

	/**
	 * Builds the message as intro text, a service-agreement link, joining text, a privacy-policy
	 * link and closing text. Each link span covers its whole string, and its clickLink callback
	 * reports an event through UMUtil.
	 */
	public static void showAgreementDialog(final Activity activity, ICommonDialog iCommonDialog) {
		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(activity.getResources().getString(R.string.agreement_dialog1));

		// 服务协议
		String serviceText = activity.getResources().getString(R.string.agreement_service);
		SpannableStringBuilder serviceSpan = new SpannableStringBuilder(serviceText);
		StringUtil.NoUnderLineSpan serviceClickSpan = new StringUtil.NoUnderLineSpan(activity, AppConfig.AGREEMENT_SERVICE, serviceText);
		serviceClickSpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
			@Override
			public void clickLink() {
				UMUtil.getInstance(activity).functionAction("QD_FuWuXieYi", "点击");
			}
		});
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after this piece from extending the link.
		serviceSpan.setSpan(serviceClickSpan, 0, serviceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.append(serviceSpan);

		content.append(activity.getResources().getString(R.string.agreement_str2));

		// 隐私政策
		String privacyText = activity.getResources().getString(R.string.agreement_private);
		SpannableStringBuilder privacySpan = new SpannableStringBuilder(privacyText);
		StringUtil.NoUnderLineSpan privacyClickSpan = new StringUtil.NoUnderLineSpan(activity, AppConfig.AGREEMENT_PRIVATE, privacyText);
		privacyClickSpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
			@Override
			public void clickLink() {
				UMUtil.getInstance(activity).functionAction("QD_YinSiZhengCe", "点击");
			}
		});
		privacySpan.setSpan(privacyClickSpan, 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.append(privacySpan);
		content.append(activity.getResources().getString(R.string.agreement_dialog2));

		// Both confirm and cancel are labelled and the close icon is hidden, so the callback's
		// sure or cancel handler learns whether the user accepted.
		DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
		dialogCommonNotice.setMsgTxt(content);
		dialogCommonNotice.setSureTxt(activity.getResources().getString(R.string.btn_positive_str10));
		dialogCommonNotice.setCloseShow(false);
		dialogCommonNotice.setCancelTxt(activity.getResources().getString(R.string.btn_negative_str4));
		dialogCommonNotice.setDialogWidth((float) (MyApplication.getScreenWidth() * 0.85));
		dialogCommonNotice.setCanceledOnTouchOutside(false);
		dialogCommonNotice.setCancelable(false);
		dialogCommonNotice.setiCommonDialog(iCommonDialog);
		if (!activity.isFinishing()) {
			dialogCommonNotice.show();
		}
	}

	/**
	 * Variant where the message comes from a string resource and the two links move into the label
	 * of a checkbox shown under it. The dialog takes the full screen width and left-aligns the
	 * message.
	 */
	public static void showAgreementDialog2(final Activity activity, ICommonDialog iCommonDialog) {
		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append("我已阅读");
		String serviceText="《服务协议》";
		SpannableStringBuilder serviceSpan=new SpannableStringBuilder(serviceText);
		StringUtil.NoUnderLineSpan serviceClickSpan= new StringUtil.NoUnderLineSpan(activity,AppConfig.AGREEMENT_SERVICE,serviceText);
		serviceClickSpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
			@Override
			public void clickLink() {

			}
		});
		// End index 6 is the length of the six-character bracketed title, so the whole title is
		// clickable; if the text changes, the index must change with it.
		serviceSpan.setSpan(serviceClickSpan,0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.append(serviceSpan);
		content.append("及");
		String privacyText="《隐私政策》";
		SpannableStringBuilder privacySpan=new SpannableStringBuilder(privacyText);
		StringUtil.NoUnderLineSpan privacyClickSpan= new StringUtil.NoUnderLineSpan(activity,AppConfig.AGREEMENT_PRIVATE,privacyText);
		privacyClickSpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
			@Override
			public void clickLink() {

			}
		});
		// Same fixed end index of 6, matching the six-character privacy title.
		privacySpan.setSpan(privacyClickSpan,0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.append(privacySpan);

		String msg = activity.getResources().getString(R.string.agreement_dialog3);
		DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
		dialogCommonNotice.setMsgTxt(msg)
			.setTitleTxt("温馨提示")
			.setSureTxt("同意")
			//设置弹窗的宽度
			.setDialogWidth(MyApplication.getScreenWidth())
			//设置显示的内容在dialog中左对齐
			.setMsgGravity(Gravity.LEFT)
			//设置显示的内容的字体大小
			.setMsgTextSize(activity.getResources().getDimension(R.dimen.y24))
			.setCloseShow(false)
			//设置取消按钮文字
			.setCancelTxt("拒绝")
			.setCancelShow(true)
			.setiCommonDialog(iCommonDialog)
			//设置弹窗带CheckBox是否显示
			.setCheckBoxShow(true)
			//设置CheckBox前面的提示文字
			.setCheckBoxInfo("请勾选已经阅读相关协议")
			//设置CheckBox后的文字内容
			.setCheckBoxText(content);
		//设置该弹窗不可点击外部区域取消
		dialogCommonNotice.setCanceledOnTouchOutside(false);
		//设置该弹窗不可通过返回键取消
		dialogCommonNotice.setCancelable(false);
		if (!activity.isFinishing()) {
			dialogCommonNotice.show();
		}
	}

	/**
	 * Rating prompt. Both buttons mark the app as rated and store a RateBean with the current time
	 * and RATE_IN. The close icon stores RATE_CLOSE and leaves the rated flag unchanged.
	 */
	public static void showRateDialog(final Activity activity) {
		DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
		dialogCommonNotice.setMsgTxt("如果此软件对您有帮助\n请给个好评，鼓励一下吧");
		dialogCommonNotice.setSureTxt("赞！五星鼓励");
		dialogCommonNotice.setCancelTxt("提提建议");
		dialogCommonNotice.setiCommonDialog(new ICommonDialog() {
			@Override
			public void onSurePressed() {
				//跳转商店五星好评
				WebUtil.jumpMarketRate(activity);
				AppConfig.setAppRate(true);
				AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis(), Constant.Defination.RATE_IN));
			}

			@Override
			public void onCancelPressed() {
				Bundle bundle = new Bundle();
				bundle.putString(Constant.IntentKeys.TITLE, "建议反馈");
				bundle.putString(Constant.IntentKeys.WEB_URL, AppConfig.SETTING_SUGGEST);
				Intent intent = new Intent();
				// The bundle carries the page title and the feedback URL for the in-app web page.
				WebUtil.redirect2WebLocal(activity, bundle);
				AppConfig.setAppRate(true);
				AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis(), Constant.Defination.RATE_IN));
			}

			@Override
			public void onClosePressed() {
				AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis(), Constant.Defination.RATE_CLOSE));
			}
		});
		// Runs on every dismissal, whichever button caused it, and records that the prompt was
		// shown during this process.
		dialogCommonNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				AppConfig.setIsHasShowRateInProcess(true);
			}
		});
		if (activity != null && !activity.isFinishing()) {
			dialogCommonNotice.show();
		}
	}

	/**
	 * Export result notice. The message names the app's package folder. The cancel button's label
	 * is underlined and, when pressed, passes the package name and filePath to
	 * SystemUtil.openAssignFolder.
	 */
	public static void showExportDialog(final Activity activity, final String filePath) {
		DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
		dialogCommonNotice.setMsgTxt("导出成功！请在文件管理 - " + SystemUtil.getPackageName(activity) + "文件夹下查看");
		SpannableStringBuilder cancelText = new SpannableStringBuilder();
		cancelText.append("打开备份位置");
		// The underline spans indices 0 to 6, the full length of the six-character label.
		cancelText.setSpan(new UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialogCommonNotice.setCancelTxt(cancelText);
		dialogCommonNotice.setiCommonDialog(new ICommonDialog() {
			@Override
			public void onSurePressed() {

			}

			@Override
			public void onCancelPressed() {
				SystemUtil.openAssignFolder(activity, SystemUtil.getPackageName(activity), filePath);
			}

			@Override
			public void onClosePressed() {

			}
		});
		if (activity != null && !activity.isFinishing()) {
			dialogCommonNotice.show();
		}
	}

	/**
	 * 显示中间列表菜单
	 * @param activity
	 * @param menuList
	 * @param iDialogMenu
	 */
	public static void showDialogMenu(Activity activity, List<String> menuList, DialogMenu.IDialogMenu iDialogMenu) {
		DialogMenu dialogMenu = new DialogMenu(activity);
		dialogMenu.setiDialogMenu(iDialogMenu);
		dialogMenu.setMenuList(menuList);
		if (!activity.isFinishing()) {
			dialogMenu.show();
		}
	}

	/**
	 * 显示中间列表菜单
	 * @param activity
	 * @param menuList
	 * @param textColors
	 * @param iDialogMenu
	 */
	public static void showDialogMenu(Activity activity, List<String> menuList, int[] textColors, DialogMenu.IDialogMenu iDialogMenu) {
		// textColors is handed to DialogMenu unchanged, before the menu list is set.
		DialogMenu dialogMenu = new DialogMenu(activity);
		dialogMenu.setiDialogMenu(iDialogMenu);
		dialogMenu.setTextColors(textColors);
		dialogMenu.setMenuList(menuList);
		if (!activity.isFinishing()) {
			dialogMenu.show();
		}
	}

	/**
	 * 显示日期选择
	 * @param activity
	 * @param showType
	 * @param iDialogDatePick
	 */
	public static void showDateDialog(Activity activity, int showType, IDialogDatePick iDialogDatePick) {
		// Passes a null year list, which leads to the full overload with showAfter true; for
		// example, (a, t, cb) becomes (a, t, null, cb) and then (a, t, true, null, cb).
		showDateDialog(activity, showType, null, iDialogDatePick);
	}

	/**
	 * 显示日期选择
	 * @param activity
	 * @param showType
	 * @param showAfter 是否显示未来日期
	 * @param iDialogDatePick
	 */
	public static void showDateDialog(Activity activity, int showType, boolean showAfter, IDialogDatePick iDialogDatePick) {
		// Passes a null year list, so only showAfter is customised.
		showDateDialog(activity, showType, showAfter, null, iDialogDatePick);
	}

	/**
	 * 显示日期选择
	 * @param activity
	 * @param showType
	 * @param yearList 指定年份
	 * @param iDialogDatePick
	 */
	public static void showDateDialog(Activity activity, int showType, List<String> yearList, IDialogDatePick iDialogDatePick) {
		// Future dates stay enabled here; only the year list is customised.
		showDateDialog(activity, showType, true, yearList, iDialogDatePick);
	}

	/**
	 * 显示日期选择
	 * @param activity
	 * @param showType
	 * @param showAfter 是否显示未来日期
	 * @param yearList 指定年份
	 * @param iDialogDatePick
	 */
	public static void showDateDialog(Activity activity, int showType, boolean showAfter, List<String> yearList, IDialogDatePick iDialogDatePick) {
		// Full setup. A null yearList skips setYearList, so DialogDatePick keeps its own years.
		DialogDatePick dialogDatePick = new DialogDatePick(activity);
		dialogDatePick.setShowType(showType);
		dialogDatePick.setShowAfter(showAfter);
		if (yearList != null) {
			dialogDatePick.setYearList(yearList);
		}
		dialogDatePick.setiDialogDatePick(iDialogDatePick);
		if (!activity.isFinishing()) {
			dialogDatePick.show();
		}
		dialogDatePick.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
	}

	/**
	 * 显示密码锁
	 * @param activity
	 * @return 显示的密码锁，未显示时为null
	 */
	public static DialogPin showLockDialog(BaseActivity activity) {
		// Only proceeds when the PIN feature is on and no lock is already up. The flag is raised
		// before the dialog is built, so any further request in the meantime returns null.
		if (!isShowingLock && AppConfig.isPINOpen()) {
			isShowingLock = true;
			// The activity's decor view is passed to DialogPin after a redraw of it is requested.
			View view = activity.getWindow().getDecorView();
			view.invalidate();
			LogUtil.e(AppConfig.APP_TAG + "show_lock", activity.getClass().getName());
			AppUtils.getAppVersionCode();
			final DialogPin dialogPin = new DialogPin(activity, view);
			dialogPin.setType(2);
			// Back and outside touches are disabled, so the lock closes only through DialogPin's
			// own flow.
			dialogPin.setCancelable(false);
			dialogPin.setCanceledOnTouchOutside(false);
			dialogPin.setiDialogPin(new IDialogPin() {
				@Override
				public void onComplete(String password) {
					isShowingLock = false;
				}

				@Override
				public void onCancel() {
					isShowingLock = false;
				}
			});
			// Clearing the flag on dismiss also covers closes that go through neither onComplete
			// nor onCancel; otherwise no later lock could appear.
			dialogPin.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowingLock = false;
				}
			});
			// If the activity is finishing, the dialog is returned without being shown, and the
			// next lock request may show one.
			if (!activity.isFinishing()) {
				dialogPin.show();
			} else {
				isShowingLock = false;
			}
			// The dialog is returned even when it was not shown; null means none was created.
			return dialogPin;
		}
		return null;
	}

	/**
	 * 显示底部分享菜单
	 * @param activity
	 * @param view 需要分享的视图
	 */
	public static void showShareDialog(Activity activity, View view) {
		// DialogShare receives the view to share before it is shown.
		DialogShare dialogShare = new DialogShare(activity);
		dialogShare.setShareInfo(view);
		if (!activity.isFinishing()) {
			dialogShare.show();
		}
		dialogShare.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	/**
	 * 显示加载dialog
	 * @param context
	 */
	public static void showLoading(Context context) {
		// Keeps one spinner at a time. dismissLoading also closes a showing small loader, so this
		// call can hide that one too.
		if (dialog != null && dialog.isShowing()) {
			dismissLoading();
		}
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getString(R.string.loading));
		dialog.setIndeterminate(false);
		// Outside touches do not cancel it, but setCancelable is not called, so the back key keeps
		// the Dialog default of cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 取消加载dialog
	 */
	public static void dismissLoading() {
		// Each dismiss has its own try, so an exception on the spinner still lets the small loader
		// close; exceptions are discarded.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		try {
			if (dialogSmall != null && dialogSmall.isShowing()) {
				dialogSmall.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Defaults to the horizontal style and a cancelable dialog.
	 */
	public static void showLoadingSmall(Context context) {
		showLoadingSmall(context, DialogLoading.SHOW_HORIZONTAL);
	}

	public static void showLoadingSmall(Context context, int showType) {
		showLoadingSmall(context, showType, true);
	}

	/**
	 * canCancel governs both the back key and outside touch. A small loader already showing is
	 * closed before the field is overwritten, so the field tracks the one now on screen.
	 */
	public static void showLoadingSmall(Context context, int showType, boolean canCancel) {
		if (dialogSmall != null && dialogSmall.isShowing()) {
			dismissLoadingSmall();
		}
		dialogSmall = new DialogLoading(context);
		dialogSmall.setCancelable(canCancel);
		dialogSmall.setCanceledOnTouchOutside(canCancel);
		dialogSmall.setShowType(showType);
		dialogSmall.show();
	}

	public static void showLoadingSmall(Context context, String text) {
		showLoadingSmall(context, text, true);
	}

	public static void showLoadingSmall(Context context, String text, boolean canCancel) {
		showLoadingSmall(context, text, canCancel, DialogLoading.SHOW_HORIZONTAL);
	}

	/**
	 * Same as the typed overload plus notice text; the shorter text overloads default to
	 * cancelable and horizontal.
	 */
	public static void showLoadingSmall(Context context, String text, boolean canCancel, int showType) {
		if (dialogSmall != null && dialogSmall.isShowing()) {
			dismissLoadingSmall();
		}
		dialogSmall = new DialogLoading(context);
		dialogSmall.setCancelable(canCancel);
		dialogSmall.setCanceledOnTouchOutside(canCancel);
		dialogSmall.setShowType(showType);
		dialogSmall.setNoticeInfo(text);
		dialogSmall.show();
	}

	/**
	 * Changes the text only while a small loader is showing; otherwise nothing happens.
	 */
	public static void setLoadingSmallText(String text) {
		if (dialogSmall != null && dialogSmall.isShowing()) {
			dialogSmall.setNoticeInfo(text);
		}
	}

	/**
	 * Closes only the small loader and leaves the spinner from showLoading open.
	 */
	public static void dismissLoadingSmall() {
		try {
			if (dialogSmall != null && dialogSmall.isShowing()) {
				dialogSmall.dismiss();
			}
		} catch (Exception e) {
		}
	}

}
