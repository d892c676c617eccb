/*
 * Reads weather options through the session held by DaoManager and counts how often each weather
 * appears in the diaries of a week or a month. One shared instance serves a list query, a
 * primary-key lookup and the count map, and each of these queries the DAO on every call.
 */
package com.landerex.moodiary.db;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.gen.WeatherOptionBeanDao;

import java.util.LinkedHashMap;
import java.util.List;

public class WeatherDaoPresenter {

    public static synchronized WeatherDaoPresenter getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private static class SingleInstanceHolder {
        private static final WeatherDaoPresenter INSTANCE = new WeatherDaoPresenter();
    }

    public WeatherOptionBeanDao getDao() {
        return DaoManager.getInstance()
                .getmDaoSession().getWeatherOptionBeanDao();

    }

    /**
     * No ordering is applied, so the count map follows whatever order the store returns.
     */
    public List<WeatherOptionBean> getWeatherList() {
        return DaoManager.getInstance()
                .getmDaoSession()
                .getWeatherOptionBeanDao()
                .queryBuilder()
                .list();
    }

    public WeatherOptionBean getWeatherById(String polyId) {
        return DaoManager.getInstance()
                .getmDaoSession()
                .getWeatherOptionBeanDao()
                .load(polyId);
    }
    /**
     * Counts start at 0 for every option in query order, so unused weathers still appear; a
     * weather name with no option is appended with count 1, and the result is neither sorted nor
     * cut.
     */
    public LinkedHashMap<String,Integer> getWeatherCountStatistic(int type,String day){
        LinkedHashMap<String,Integer> statisticCount=new LinkedHashMap<>();
        List<WeatherOptionBean> weatherList=getWeatherList();
        for (int i=0;i<weatherList.size();i++){
            statisticCount.put(weatherList.get(i).getResName(),0);
        }
        //每天记录
        List<DiaryBean> diaryBeanList;
        // Any type other than STATISTIC_WEEK falls to the month query, so there is no all-time
        // count here.
        if (type == Constant.Defination.STATISTIC_WEEK){
            diaryBeanList = DiaryDaoPresenter.getInstance().getListByDayOfWeekGroup(day);
        }else {
            diaryBeanList = DiaryDaoPresenter.getInstance().getDiaryByMonth(day);
        }

        for (int i=0;i<diaryBeanList.size();i++){
            //添加对象
            if (statisticCount.containsKey(diaryBeanList.get(i).getWeatherResName())){
                int value=statisticCount.get(diaryBeanList.get(i).getWeatherResName())+1;
                statisticCount.put((diaryBeanList.get(i).getWeatherResName()),value);
            }else {
                statisticCount.put((diaryBeanList.get(i).getWeatherResName()),1);
            }
        }
        return statisticCount;
    }
}
