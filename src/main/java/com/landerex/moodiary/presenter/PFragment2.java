/*
 * Delegates the second screen's diary queries to an MFragment2 model created in the constructor,
 * returning each result unchanged. The Activity argument is ignored.
 */
package com.landerex.moodiary.presenter;

import android.app.Activity;
import android.content.Context;

import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.model.MFragment2;
import com.landerex.moodiary.view.VFragment2;

import java.util.List;
import java.util.Map;

public class PFragment2 extends BasePresenter<VFragment2> {

    private MFragment2 model;

    public PFragment2(Activity activity) {
        this.model = new MFragment2();
    }

    public List<String> getDiaryContainYears(Context context) {
        return model.getDiaryContainYears(context);
    }

    /**
     * Unlike the list screen's version, this grouping takes no sort flag, so the order is fixed by
     * the model.
     */
    public Map<String, List<DiaryBean>> getListMapByDayGroup(String date) {
        return model.getListMapByDayGroup(date);
    }

    public DiaryBean getLastDiary() {
        return model.getLastDiary();
    }

    public DiaryBean getFirstDiary() {
        return model.getFirstDiary();
    }

    public int getAllDiaryCount() {
        return model.getAllDiaryCount();
    }
}
