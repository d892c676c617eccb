/*
 * Callback for a confirm-only dialog, plus a close-button listener.
 */
package com.landerex.moodiary.view.dialog;

/**
 * 项目的弹窗回调（仅确定）
 */
public interface ICommonDialogSingle {
    void onSingleSurePressed();
    public static interface CloseListener {
        void onClickClose();
    }
}
