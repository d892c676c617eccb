package com.landerex.moodiary.model;

import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Model for the statistics tab. Each method returns counts from the option DAOs; LinkedHashMap
 * keeps the order the DAO built, which is the display order.
 */
public class MFragment3 {

    /**
     * type (week or month) and day select the time range inside the DAO; the same type and day
     * values are taken by the mood and behavior statistics.
     */
    public LinkedHashMap<String, Integer> getWeatherCountStatistic(int type,String day){
        return WeatherDaoPresenter.getInstance().getWeatherCountStatistic(type,day);
    }

    public LinkedHashMap<String, Integer> getMoodCountStatistic(int type,String day){
        return MoodDaoPresenter.getInstance().getMoodCountStatistic(type,day);
    }

    /**
     * This overload adds a sort order and a maximum number of entries to the type and day of the
     * two-argument version.
     */
    public LinkedHashMap<String, Integer> getMoodCountStatistic(int type, String day, int order, int count){
         return MoodDaoPresenter.getInstance().getMoodCountStatistic(type,day,order,count);
    }

    /**
     * Values are BehaviorOptionBean instead of Integer, so each count travels with its option
     * data.
     */
    public LinkedHashMap<String ,BehaviorOptionBean> getBehaviorCountStatistic(int type, String day){
        return BehaviorDaoPresenter.getInstance().getBehaviorCountStatistic(type,day);
    }

    public MoodOptionBean getMoodById(String moodId) {
        return MoodDaoPresenter.getInstance().getMoodById(moodId);
    }

    /**
     * Returns a list of mood values for the chosen type, day and value mode, in the order the DAO
     * builds them.
     */
    public List<Integer> getMoodValueStatistic(int type,String day,int valueMode){
         return MoodDaoPresenter.getInstance().getMoodValueStatistic(type,day,valueMode);
    }

    public List<MoodOptionBean> getMoodList() {
        return MoodDaoPresenter.getInstance().getMoodList();
    }

    /**
     * Keyed map of mood options, so callers can look up a mood without scanning the list.
     */
    public LinkedHashMap<String,MoodOptionBean> getMoodResBean(){
        return MoodDaoPresenter.getInstance().getMoodResBean();
    }
}
