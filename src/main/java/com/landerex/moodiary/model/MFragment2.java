/*
 * Forwards reads to the DiaryDaoPresenter singleton: diaries grouped by day for a year-month, the
 * years that contain diaries, the first and last diary, and the count of non-deleted diaries. The
 * class caches nothing, so each call goes to the DAO.
 */
package com.landerex.moodiary.model;

import android.content.Context;

import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;

import java.util.List;
import java.util.Map;

public class MFragment2 {

    /**
     * Same as the two-argument overload with isASC = true, so days come oldest first.
     */
    public Map<String,List<DiaryBean>> getListMapByDayGroup(String yearMonth){
        return DiaryDaoPresenter.getInstance().getListMapByDayGroup(yearMonth,true);
    }

    /**
     * Lets the caller choose the day order explicitly instead of the ascending default above.
     */
    public Map<String,List<DiaryBean>> getListMapByDayGroup(String yearMonth, boolean isASC){
        return DiaryDaoPresenter.getInstance().getListMapByDayGroup(yearMonth,isASC);
    }

    public List<String> getDiaryContainYears(Context context){
        return DiaryDaoPresenter.getInstance().getDiaryContainYears(context);
    }

    public DiaryBean getLastDiary() {
        return DiaryDaoPresenter.getInstance().getLastDiary();
    }

    public DiaryBean getFirstDiary(){
        return DiaryDaoPresenter.getInstance().getFirstDiary();
    }

    public int getAllDiaryCount() {
        return DiaryDaoPresenter.getInstance().getAllDiaryCountNotDelete();
    }
}
