/*
 * DialogPin callbacks: onComplete receives the accepted PIN; onCancel reports closing.
 */
package com.landerex.moodiary.view.dialog;

/**
 * 保险箱弹窗回调
 */
public interface IDialogPin {
    void onComplete(String pin);
    void onCancel();
}
