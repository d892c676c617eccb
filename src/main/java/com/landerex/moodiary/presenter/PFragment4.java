/*
 * Returns every diary entry by delegating to MFragment4, which reads through the shared
 * DiaryDaoPresenter; the Activity argument is not kept.
 */
package com.landerex.moodiary.presenter;

import android.app.Activity;

import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.model.MFragment4;
import com.landerex.moodiary.view.VFragment4;

import java.util.List;

public class PFragment4 extends BasePresenter<VFragment4> {

    private MFragment4 model;

    public PFragment4(Activity activity) {
        this.model = new MFragment4();
    }

    public List<DiaryBean> getAllDiary(){
        return model.getAllDiary();
    }

}
