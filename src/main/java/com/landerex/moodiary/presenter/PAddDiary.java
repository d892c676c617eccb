/*
 * Forwards diary editing requests from the add-diary screen to one MAddDiary model, which is held
 * for the presenter's lifetime. Each method passes its arguments through unchanged and returns the
 * model's result, so validation, saving and lookup rules all live in the model. The view type is
 * only bound through BasePresenter; no method here reads the view.
 */
package com.landerex.moodiary.presenter;

import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.model.MAddDiary;
import com.landerex.moodiary.view.VAddDiary;

import java.util.Date;
import java.util.List;

public class PAddDiary extends BasePresenter<VAddDiary> {

    private MAddDiary mAddDiary= new MAddDiary();

    public void saveDiary(Date date,WeatherOptionBean weatherOptionBean,
                          MoodOptionBean moodOptionBean, String content, List<BehaviorOptionBean> behaviorOptionBeanList){
        mAddDiary.saveDiary(date,weatherOptionBean,moodOptionBean,content,behaviorOptionBeanList);
    }

    /**
     * Edits the entry identified by id from separate fields, while the overload below takes an
     * already built bean.
     */
    public void modifyDiary(String id, Date date, WeatherOptionBean weatherOptionBean,
                            MoodOptionBean moodOptionBean, String content, List<BehaviorOptionBean> behaviorOptionBeanList){
        mAddDiary.modifyDiary(id,date,weatherOptionBean,moodOptionBean,content,behaviorOptionBeanList);
    }
    public void modifyDiary(DiaryBean bean){
        mAddDiary.modifyDiary(bean);
    }
    public List<DiaryBean> getDiaryByDate(String date){
        return mAddDiary.getDiaryByDate(date);
    }
    public DiaryBean getDiaryById(String diaryId){
        return mAddDiary.getDiaryById(diaryId);
    }

    /**
     * The three option getters return the same bean types that saveDiary and modifyDiary accept as
     * their weather, mood and behavior arguments.
     */
    public List<WeatherOptionBean> getWeatherOptionList(){
        return mAddDiary.getWeatherOptionList();
    }

    public List<MoodOptionBean> getMoodOptionList(){
        return mAddDiary.getMoodOptionList();
    }

    public List<BehaviorOptionBean> getBehaviorOptionList(){
        return mAddDiary.getBehaviorOptionList();
    }
}
