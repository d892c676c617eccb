/*
 * Forwards backup actions to an MBackUp model and passes the current view along, so the model can
 * report results to it.
 */
package com.landerex.moodiary.presenter;

import android.content.Context;

import com.landerex.moodiary.R;
import com.landerex.moodiary.model.MBackUp;
import com.landerex.moodiary.view.VBackUp;

public class PBackUp extends BasePresenter<VBackUp> {
    private MBackUp model;

    public PBackUp() {
        this.model = new MBackUp();
    }

    public void getEmailCode(Context context, String email) {
        model.getEmailCode(context, email, getView());
    }

    public void doBackUp(Context context, String email, String code) {
        model.doBackUp(context, email, code, getView());
    }

    public void getBackUp(Context context, String email, String code) {
        model.getBackUp(context, email, code, getView());
    }

    public void downLoadBackUp(Context context, String downLoadUrl) {
        // Only the download path is wrapped: any exception the model throws synchronously is
        // reported through importBackUp with status 0 and the backup_toast8 string.
        try {
            model.downLoadBackUp(context, downLoadUrl, getView());
        } catch (Exception e) {
            getView().importBackUp(0, context.getResources().getString(R.string.backup_toast8));
        }
    }

}
