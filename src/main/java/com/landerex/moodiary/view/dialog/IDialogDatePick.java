/*
 * Date picker callbacks: dismissal, confirmation with date parts, and cancel.
 */
package com.landerex.moodiary.view.dialog;

/**
 * 时间选择弹窗回调
 */
public interface IDialogDatePick {
    void onDismiss();
    void onConfirm(String dateStr, String year, String month, String date, String time);
    void cancel();
}
