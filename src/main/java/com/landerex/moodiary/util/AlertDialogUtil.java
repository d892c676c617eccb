/*
 * Static factories that build an IOSAlertDialog through its builder chain and fill in the message,
 * an optional title and button labels with their click listeners. Each factory shows the dialog
 * right away and returns it, so the caller can keep a handle to it. The overloads differ only in
 * which title and labels are fixed and which listeners the caller supplies, and several pass null
 * as the negative listener. getWaitDialog is the exception: it creates a ProgressDialog but does
 * not show it. No method keeps any state, so each call makes a new dialog.
 */
package com.landerex.moodiary.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * describe: IOSAlertDialog的工具类。用于方便调用IOSAlertDialog
 */
public class AlertDialogUtil {

    /**
     * Builds but does not show the ProgressDialog, so the caller has to call show() itself. A null
     * or empty msg leaves the message unset, because TextUtils.isEmpty is true for both.
     */
    public static ProgressDialog getWaitDialog(Context context,CharSequence msg){
        ProgressDialog progressDialog = new ProgressDialog(context);
        if(!TextUtils.isEmpty(msg)) progressDialog.setMessage(msg);
        return progressDialog;
    }

    /**
     * 创建一个带单按钮的对话框，并显示
     *
     * @param context             上下文
     * @param msg                 内容
     * @param negativeString      单按钮文字
     * @param negativeButtonClick 单按钮监听
     */
    public static IOSAlertDialog singleButtonAlertView(Context context, CharSequence msg,
                                                       String negativeString, View.OnClickListener negativeButtonClick) {
        // Only the negative button is set, and it carries the caller's text and listener. show()
        // runs before the return, so the returned dialog is already on screen.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setMsg(msg)
                .setNegativeButton(negativeString,
                        negativeButtonClick);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个单按钮的对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog singleButtonAlertView(Context context, CharSequence msg) {
        // The confirm label is fixed and the listener is null, so what a click does is left to
        // IOSAlertDialog.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setMsg(msg)
                .setNegativeButton("确认", null);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个带标题的双按钮对话框，并显示
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence title, CharSequence msg,
                                                          String positiveButton, String negativeButton,
                                                          View.OnClickListener positiveOnClickListener,
                                                          View.OnClickListener negativeOnClickListener) {
        // Title and message are set first, then the negative and positive buttons, each with the
        // caller's label and listener.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg)
                .setNegativeButton(negativeButton,
                        negativeOnClickListener)
                .setPositiveButton(positiveButton, positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence msg,
                                                          String positiveButton,
                                                          String negativeButton,
                                                          View.OnClickListener positiveOnClickListener,
                                                          View.OnClickListener negativeOnClickListener) {
        // Same as the titled overload above but without setTitle, so only the message and the two
        // caller-labelled buttons are set.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setMsg(msg)
                .setNegativeButton(negativeButton,
                        negativeOnClickListener)
                .setPositiveButton(positiveButton, positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }


    /**
     * 创建一个带标题的双按钮对话框，并显示
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence title, CharSequence msg,
                                                          View.OnClickListener positiveOnClickListener,
                                                          View.OnClickListener negativeOnClickListener) {
        // The labels are fixed to cancel and confirm; only the title, message and two listeners
        // come from the caller.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg)
                .setNegativeButton("取消",
                        negativeOnClickListener)
                .setPositiveButton("确认", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个标题为"提示"的双按钮对话框，并显示
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence msg,
                                                          View.OnClickListener positiveOnClickListener,
                                                          View.OnClickListener negativeOnClickListener) {
        // Like the overload before it, but the title is also fixed, so callers pass just the
        // message and the two listeners.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("取消",
                        negativeOnClickListener)
                .setPositiveButton("确认", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个单按钮的对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog simpleOneButtonAlertView(Context context, CharSequence msg,
                                                          View.OnClickListener positiveOnClickListener) {
        // Sets only a positive button, with a fixed confirm label. This differs from
        // singleButtonAlertView, which puts its single button on the negative side.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("温馨提示")
                .setMsg(msg)
                .setPositiveButton("确认", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * A call with exactly (Context, CharSequence, listener) resolves to this overload. Its title
     * and both labels are fixed, and the negative button gets no listener.
     */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, CharSequence msg,
                                                           View.OnClickListener positiveOnClickListener) {
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("开启消费商")
                .setMsg(msg)
                .setNegativeButton("取消",
                        null)
                .setPositiveButton("开启", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }



    /**
     * 创建一个不设置按钮的对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog simpleTwoButtonFalseAlertView(Context context, CharSequence msg) {
        // No button setter is called; only the message is set before show().
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setMsg(msg);
        aDialog.show();
        return aDialog;
    }

    /**
     * 提交成功
     */
    public static IOSAlertDialog simpleTwoButtonAlertComplaintView(Context context, CharSequence msg,
                                                                View.OnClickListener positiveOnClickListener) {
        // The title and both labels are fixed. The negative button gets a null listener, so only
        // the positive click reaches the caller's code.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("提交成功")
                .setMsg(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("好", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个双按钮的确认取消对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog simpleTwoButtonAlertViewQ(Context context, CharSequence msg,
                                                                 View.OnClickListener positiveOnClickListener) {
        // The negative button has a null listener, so the caller's code runs only on the positive
        // click.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("关闭", null)
                .setPositiveButton("确认取消", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个双按钮的确认拒绝对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog simpleTwoButtonAlertViewJ(Context context, CharSequence msg,
                                                                 View.OnClickListener positiveOnClickListener) {
        // Same shape as simpleTwoButtonAlertViewQ; only the positive label differs.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("关闭", null)
                .setPositiveButton("确认拒绝", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个双按钮的电话预约对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog simpleTwoButtonAlertViewPhone(Context context, CharSequence msg,
                                                                 View.OnClickListener positiveOnClickListener,View.OnClickListener neOnClickListener) {
        // Both listeners come from the caller here, unlike the Q and J variants, which leave the
        // negative one null.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("电话预约")
                .setMsg(msg)
                .setNegativeButton("取消", neOnClickListener)
                .setPositiveButton("呼叫", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }

    /**
     * 创建一个双按钮的联系客服对话框，并显示
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static IOSAlertDialog simpleTwoButtonAlertViewDoor(Context context, CharSequence msg,
                                                               View.OnClickListener positiveOnClickListener,View.OnClickListener neOnClickListener) {
        // Same layout and positive label as simpleTwoButtonAlertViewPhone; only the fixed title
        // differs.
        IOSAlertDialog aDialog = new IOSAlertDialog(context).builder()
                .setTitle("是否联系客服")
                .setMsg(msg)
                .setNegativeButton("取消", neOnClickListener)
                .setPositiveButton("呼叫", positiveOnClickListener);
        aDialog.show();
        return aDialog;
    }


}
