/*
 * Callbacks for dialogs offering cancel, confirm and close actions.
 */
package com.landerex.moodiary.view.dialog;

/**
 * 项目的弹窗回调
 */
public interface ICommonDialog {
    void onCancelPressed();

    void onSurePressed();

    void onClosePressed();
}
