/*
 * Forwards diary saving and editing to the DiaryDaoPresenter singleton and supplies the weather,
 * mood and behavior option lists from their own DAO singletons. The class holds no fields, so
 * every call goes through getInstance() at that moment and any instance of it behaves the same.
 */
package com.landerex.moodiary.model;

import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;

import java.util.Date;
import java.util.List;

public class MAddDiary {

    public void saveDiary(Date date, WeatherOptionBean option, MoodOptionBean moodResBean, String diaryStr, List<BehaviorOptionBean> behaviorList) {
        DiaryDaoPresenter.getInstance().saveDiary(date,option,moodResBean,diaryStr,behaviorList);
    }

    /**
     * Takes the same values as saveDiary plus the id of the entry to change; the overload below
     * instead passes a whole DiaryBean the caller has already filled in.
     */
    public void modifyDiary(String id,Date date, WeatherOptionBean option, MoodOptionBean moodResBean, String diaryStr, List<BehaviorOptionBean> behaviorList){
        DiaryDaoPresenter.getInstance().modifyDiary(id,date, option, moodResBean, diaryStr, behaviorList);
    }

    public void modifyDiary(DiaryBean diaryBean) {
        DiaryDaoPresenter.getInstance().modifyDiary(diaryBean);
    }

    public List<DiaryBean> getDiaryByDate(String date) {
        return DiaryDaoPresenter.getInstance().getDiaryByDay(date);
    }

    public DiaryBean getDiaryById(String id){
        return DiaryDaoPresenter.getInstance().getDiaryById(id);
    }

    public List<WeatherOptionBean> getWeatherOptionList() {
        return WeatherDaoPresenter.getInstance().getWeatherList();
    }

    public List<MoodOptionBean> getMoodOptionList(){
        return MoodDaoPresenter.getInstance().getMoodList();
    }

    public List<BehaviorOptionBean> getBehaviorOptionList(){
        return BehaviorDaoPresenter.getInstance().getBehaviorList();
    }

}
