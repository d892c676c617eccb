/*
 * Gives the diary list screen read access to grouped diary data, plus a delete operation, all
 * delegated to one MFragment1 model. The Activity passed to the constructor is neither stored nor
 * used.
 */
package com.landerex.moodiary.presenter;

import android.app.Activity;
import android.content.Context;

import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryListBean;
import com.landerex.moodiary.model.MFragment1;
import com.landerex.moodiary.view.VFragment1;

import java.util.List;
import java.util.Map;

public class PFragment1 extends BasePresenter<VFragment1> {
    private MFragment1 model;

    public PFragment1(Activity activity) {
        this.model = new MFragment1();
    }

    /**
     * isASC is handed straight to the model, which alone decides how the grouped lists are
     * ordered.
     */
    public Map<String, List<DiaryBean>> getListMapByDayGroup(String date, boolean isASC) {
        return model.getListMapByDayGroup(date, isASC);
    }

    public List<DiaryListBean> getMonthListByGroup(String date) {
        return model.getMonthListByGroup(date);
    }

    public List<DiaryListBean> getDiaryListByDayGroup(String date) {
        return model.getDiaryListByDayGroup(date);
    }

    /**
     * Returns the model's int result unchanged; this presenter does not interpret it.
     */
    public int deleteDiaryById(String diaryId) {
        return model.deleteDiaryById(diaryId);
    }

    public List<String> getDiaryContainYears(Context context) {
        return model.getDiaryContainYears(context);
    }

    /**
     * Whatever the model returns when no diary exists is passed straight back to the caller.
     */
    public DiaryBean getLastDiary() {
        return model.getLastDiary();
    }

    public int getAllDiaryCount() {
        return model.getAllDiaryCount();
    }
}
