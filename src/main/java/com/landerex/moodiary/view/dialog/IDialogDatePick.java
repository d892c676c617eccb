package com.landerex.moodiary.view.dialog;

/**
 * 时间选择弹窗回调
 */
public interface IDialogDatePick {
    void onDismiss();
    void onConfirm(String y, String m, String d, String h, String mi);
    void cancel();
}
