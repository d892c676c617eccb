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
     * currentTab selects the time range inside the DAO; the same year and tab values are taken by
     * the mood and behavior statistics.
     */
    public LinkedHashMap<String, Integer> getWeatherCountStatistic(int currentYear,String currentTab){
        return WeatherDaoPresenter.getInstance().getWeatherCountStatistic(currentYear,currentTab);
    }

    public LinkedHashMap<String, Integer> getMoodCountStatistic(int currentYear,String currentTab){
        return MoodDaoPresenter.getInstance().getMoodCountStatistic(currentYear,currentTab);
    }

    /**
     * This overload adds a type and a month to the tab and year, for a finer range than the
     * two-argument version.
     */
    public LinkedHashMap<String, Integer> getMoodCountStatistic(int type, String currentTab, int currentYear, int currentMonth){
         return MoodDaoPresenter.getInstance().getMoodCountStatistic(type,currentTab,currentYear,currentMonth);
    }

    /**
     * Values are BehaviorOptionBean instead of Integer, so each count travels with its option
     * data.
     */
    public LinkedHashMap<String ,BehaviorOptionBean> getBehaviorCountStatistic(int currentYear, String currentTab){
        return BehaviorDaoPresenter.getInstance().getBehaviorCountStatistic(currentYear,currentTab);
    }

    public MoodOptionBean getMoodById(String moodId) {
        return MoodDaoPresenter.getInstance().getMoodById(moodId);
    }

    /**
     * Returns a list of mood values for the chosen type, tab and year, in the order the DAO builds
     * them.
     */
    public List<Integer> getMoodValueStatistic(int type,String currentTab,int currentYear){
         return MoodDaoPresenter.getInstance().getMoodValueStatistic(type,currentTab,currentYear);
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
