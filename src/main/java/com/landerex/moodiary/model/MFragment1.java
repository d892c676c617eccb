/*
 * Forwards each call to the DiaryDaoPresenter singleton and returns its result unchanged, keeping
 * no state of its own. It covers diaries grouped by day or by month, the years that hold diaries,
 * the latest diary, the non-deleted count and deletion by id.
 */
package com.landerex.moodiary.model;

import android.content.Context;

import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryListBean;

import java.util.List;
import java.util.Map;

public class MFragment1 {

    /**
     * Passes a fixed -1 as the DAO's second argument, along with the year.
     */
    public List<DiaryListBean> getDiaryListByDayGroup(String year){
        return DiaryDaoPresenter.getInstance().getDiaryListByDayGroup(year,-1);
    }

    public List<DiaryListBean> getMonthListByGroup(String year){
        return DiaryDaoPresenter.getInstance().getMonthListByGroup(year);
    }

    public Map<String,List<DiaryBean>> getListMapByDayGroup(String yearMonth, boolean isASC){
        return DiaryDaoPresenter.getInstance().getListMapByDayGroup(yearMonth,isASC);
    }

    /**
     * Returns the int from realDeleteDiaryById as the DAO gives it.
     */
    public int deleteDiaryById(String id){
        return DiaryDaoPresenter.getInstance().realDeleteDiaryById(id);
    }

    public List<String> getDiaryContainYears(Context context){
        return DiaryDaoPresenter.getInstance().getDiaryContainYears(context);
    }

    public DiaryBean getLastDiary() {
        return DiaryDaoPresenter.getInstance().getLastDiary();
    }

    public int getAllDiaryCount() {
        return DiaryDaoPresenter.getInstance().getAllDiaryCountNotDelete();
    }
}
