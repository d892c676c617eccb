/*
 * Supplies mood, weather and behavior statistics over a date range, plus mood lookups, by passing
 * every call to an MFragment3 model built in the constructor. Each statistic method takes
 * dateRange and rangeStr together and forwards both unchanged, so their meaning and valid values
 * are set by the model. The maps come back as LinkedHashMap, which keeps the insertion order the
 * model produced.
 */
package com.landerex.moodiary.presenter;

import android.app.Activity;

import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.model.MFragment3;
import com.landerex.moodiary.view.VFragment3;

import java.util.LinkedHashMap;
import java.util.List;

public class PFragment3 extends BasePresenter<VFragment3> {

    private MFragment3 model;

    public PFragment3(Activity activity) {
        this.model = new MFragment3();
    }

    public LinkedHashMap<String, Integer> getMoodCountStatistic(int dateRange, String rangeStr) {
        return model.getMoodCountStatistic(dateRange, rangeStr);
    }

    public LinkedHashMap<String, Integer> getWeatherCountStatistic(int dateRange, String rangeStr) {
        return model.getWeatherCountStatistic(dateRange, rangeStr);
    }

    /**
     * Unlike the two-argument form, this overload also passes order and count to the model.
     */
    public LinkedHashMap<String, Integer> getMoodCountStatistic(int dateRange, String rangeStr, int order, int count) {
        return model.getMoodCountStatistic(dateRange, rangeStr, order, count);
    }

    /**
     * Maps each key to a BehaviorOptionBean rather than to an Integer count as the mood and
     * weather statistics do.
     */
    public LinkedHashMap<String, BehaviorOptionBean> getBehaviorCountStatistic(int dateRange, String rangeStr) {
        return model.getBehaviorCountStatistic(dateRange, rangeStr);
    }

    /**
     * valueMode is forwarded untouched; the model decides how it shapes the returned integer list.
     */
    public List<Integer> getMoodValueStatistic(int dateRange, String rangeStr, int valueMode) {
        return model.getMoodValueStatistic(dateRange, rangeStr, valueMode);
    }

    public MoodOptionBean getMoodById(String moodId) {
        return model.getMoodById(moodId);
    }

    public List<MoodOptionBean> getMoodList() {
        return model.getMoodList();
    }

    /**
     * Returns mood beans keyed by string, kept in the model's insertion order.
     */
    public LinkedHashMap<String, MoodOptionBean> getMoodResBean() {
        return model.getMoodResBean();
    }
}
