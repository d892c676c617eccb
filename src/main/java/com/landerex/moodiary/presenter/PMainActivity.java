/*
 * Binds VMainActivity as its view type and creates an MMainActivity model that no code here calls.
 */
package com.landerex.moodiary.presenter;

import com.landerex.moodiary.model.MMainActivity;
import com.landerex.moodiary.view.VMainActivity;

public class PMainActivity extends BasePresenter<VMainActivity> {
    private MMainActivity model;
    public PMainActivity() {
        model = new MMainActivity();
    }
}
