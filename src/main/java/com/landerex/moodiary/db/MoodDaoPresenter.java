/*
 * Reads mood options through the session held by DaoManager and turns diary records fetched
 * through DiaryDaoPresenter into chart data. One shared instance serves lookups, per-mood counts
 * for a week, a month or all time, and a per-day mood score series. Moods are ranked by their
 * position in the option query: getMoodResValue gives the first option 1, the second 2, and so on,
 * and getMoodValueStatistic scores each day from that map. Every call queries the DAO again, so
 * nothing is kept between calls.
 */
package com.landerex.moodiary.db;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.gen.MoodOptionBeanDao;
import com.landerex.moodiary.util.StringUtil;
import com.landerex.moodiary.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoodDaoPresenter {

    /**
     * Returns the one shared instance, which is built when the holder class is first loaded by
     * this call.
     */
    public static synchronized MoodDaoPresenter getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private static class SingleInstanceHolder {
        private static final MoodDaoPresenter INSTANCE = new MoodDaoPresenter();
    }

    public MoodOptionBeanDao getDao() {
        return DaoManager.getInstance()
                .getmDaoSession().getMoodOptionBeanDao();

    }

    /**
     * Loads every mood option with no ordering clause, so the list comes back in whatever order
     * the store returns; counts, values and colours all follow this order.
     */
    public List<MoodOptionBean> getMoodList() {
        return DaoManager.getInstance()
                .getmDaoSession()
                .getMoodOptionBeanDao()
                .queryBuilder()
                .list();
    }

    public MoodOptionBean getMoodById(String polyId) {
        return DaoManager.getInstance()
                .getmDaoSession()
                .getMoodOptionBeanDao()
                .load(polyId);
    }

    public LinkedHashMap<String, Integer> getMoodCountStatistic(int type, String day) {
        // Passing -1 for order and count keeps the counts in option order and does not cut them to
        // a top n.
        return getMoodCountStatistic(type, day, -1, -1);
    }

    public LinkedHashMap<String, Integer> getMoodCountStatistic(int type, String day, int order, int count) {
        LinkedHashMap<String, Integer> statisticCount = new LinkedHashMap<>();
        List<MoodOptionBean> moodList = getMoodList();

        // Seeding each option with 0 keeps moods that no diary uses in the result, in option
        // order.
        for (int i = 0; i < moodList.size(); i++) {
            statisticCount.put(moodList.get(i).getResName(), 0);
        }
        //每天记录
        List<DiaryBean> diaryBeanList;
        // Week and month pick the diaries of the period named by day; any other type counts every
        // diary and ignores day.
        if (type == Constant.Defination.STATISTIC_WEEK) {
            diaryBeanList = DiaryDaoPresenter.getInstance().getListByDayOfWeekGroup(day);
        } else if (type == Constant.Defination.STATISTIC_MONTH) {
            diaryBeanList = DiaryDaoPresenter.getInstance().getDiaryByMonth(day);
        } else {
            diaryBeanList = DiaryDaoPresenter.getInstance().getAllDiary();
        }

        for (int i = 0; i < diaryBeanList.size(); i++) {
            //添加对象
            if (diaryBeanList.get(i) == null) continue;
            // A resource name with no matching option is appended after the seeded keys, starting
            // at 1.
            if (statisticCount.containsKey(diaryBeanList.get(i).getMoodResName())) {
                int value = statisticCount.get(diaryBeanList.get(i).getMoodResName()) + 1;
                statisticCount.put((diaryBeanList.get(i).getMoodResName()), value);
            } else {
                statisticCount.put((diaryBeanList.get(i).getMoodResName()), 1);
            }
        }
        //开始排序

        if (order != -1) {
            List<Map.Entry<String, Integer>> datas = new ArrayList<Map.Entry<String, Integer>>(statisticCount.entrySet());
            // ORDER_ASC sorts by count ascending, and any other value except -1 sorts descending;
            // the sort is stable, so equal counts keep option order.
            Collections.sort(datas, new Comparator<Map.Entry<String, Integer>>() {

                @Override
                public int compare(Map.Entry<String, Integer> arg0, Map.Entry<String, Integer> arg1) {
                    int count1 = arg0.getValue();
                    int count2 = arg1.getValue();
                    if (order == Constant.Defination.ORDER_ASC)
                        return count1 - count2;
                    else return count2 - count1;
                }
            });
            // Clearing and re-inserting rebuilds the map's insertion order to match the sorted
            // list.
            statisticCount.clear();

            for (int i = 0; i < datas.size(); i++) {
                statisticCount.put(datas.get(i).getKey(), datas.get(i).getValue());
            }
        }
        //取前n个
        if (count != -1) {
            LinkedHashMap<String, Integer> subMap = new LinkedHashMap<>();
            // Keeps the first count entries: counts {a:2, b:5, c:0} sorted descending with count 2
            // give {b:5, a:2}.
            int max = Math.min(count, statisticCount.size());
            int t = 0;
            for (Map.Entry<String, Integer> sortMap : statisticCount.entrySet()) {
                if (t >= max) break;
                subMap.put(sortMap.getKey(), sortMap.getValue());
                t++;
            }
            return subMap;
        }
        return statisticCount;
    }

    /**
     * Builds one value per calendar day of the period for a line chart: 0 where the day has no
     * diary, otherwise a mood score from getMoodResValue, combined as valueMode says.
     */
    public List<Integer> getMoodValueStatistic(int type, String day, int valueMode) {
        List<Integer> lines = new ArrayList<>();
        //获取标签
        List<String> dayList;
        List<DiaryBean> diaryBeanList;
        if (type == Constant.Defination.STATISTIC_WEEK) {
            dayList = TimeUtil.getDayListOfWeek(day);
            diaryBeanList = DiaryDaoPresenter.getInstance().getListByDayOfWeekGroup(day);
        } else if (type == Constant.Defination.STATISTIC_MONTH) {
            // day is used as a month string, and "-01" names its first day; the else branch reads
            // the same month data as STATISTIC_MONTH.
            dayList = TimeUtil.getDayListOfMonth(day + "-" + "01");
            diaryBeanList = DiaryDaoPresenter.getInstance().getDiaryByMonth(day);
        } else {
            dayList = TimeUtil.getDayListOfMonth(day + "-" + "01");
            diaryBeanList = DiaryDaoPresenter.getInstance().getDiaryByMonth(day);
        }

        LinkedHashMap<String, Integer> moodResValue = getMoodResValue();
        // Groups the period's diaries by day key, so each entry of dayList can be matched
        // directly.
        LinkedHashMap<String, List<DiaryBean>> dayDiaryMap = DiaryDaoPresenter.getInstance().getSortListMapByDayGroup(diaryBeanList, true);
        // The length of the mood_value array caps the averaged scores.
        int moodLength = MyApplication.getContext().getResources().getIntArray(R.array.mood_value).length;

        for (int i = 0; i < dayList.size(); i++) {
            //每天心情值
            String date = dayList.get(i);
            //当天有记录
            if (dayDiaryMap.containsKey(date)) {
                try {
                    // With a valueMode other than average or max, nothing is added for days that
                    // have records, so the list is then shorter than dayList.
                    List<DiaryBean> dayDiaryList = dayDiaryMap.get(date);

                    //查看统计模式
                    if (valueMode == Constant.Defination.STATISTIC_MOOD_VALUE_AVERAGE) {
                        double total = 0;
                        for (int p = 0; p < dayDiaryList.size(); p++) {
                            total += moodResValue.get(dayDiaryList.get(p).getMoodResName());
                        }
                        // Guards against division by zero if a day maps to an empty list.
                        int size = dayDiaryMap.get(date).size() == 0 ? 1 : dayDiaryMap.get(date).size();
                        // Scores 2, 3 and 5 give 10/3, which rounds to 3; the result is then
                        // capped at moodLength.
                        double num = Math.round(total / size);
                        //不超过心情种类数
                        num = num > moodLength ? moodLength : Math.round(num);
                        lines.add((int) num);
                    } else if (valueMode == Constant.Defination.STATISTIC_MOOD_VALUE_MAX) {
                        //替换为最多的那类
                        LinkedHashMap<Integer, Integer> countByValueMap = new LinkedHashMap<>();
                        for (int p = 0; p < dayDiaryList.size(); p++) {
                            Integer value = moodResValue.get(dayDiaryList.get(p).getMoodResName());
                            if (countByValueMap.containsKey(value)) {
                                countByValueMap.put(value, countByValueMap.get(value) + 1);
                            } else {
                                countByValueMap.put(value, 1);
                            }
                        }

                        // The strict greater-than keeps the first value seen at the highest count,
                        // while max_v ends on the last value inserted.
                        Iterator iterator = countByValueMap.entrySet().iterator();
                        int max = 0, max_v = 0, max_k = 0;
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, Integer> e = (Map.Entry) iterator.next();
                            if (e.getValue() > max) {
                                max = e.getValue();
                                max_k = e.getKey();
                            }
                            max_v = e.getKey();
                        }
                        //如果没有相同的出现 就选最后一个
                        if (max == 1) {
                            // When every value occurs once, the last distinct value wins: scores 2
                            // then 4 give 4, while 2, 2, 4 give 2.
                            lines.add(max_v);
                        } else {
                            lines.add(max_k);
                        }

                    }
                } catch (Exception e) {
                    // A mood name missing from moodResValue unboxes null, lands here and records 0
                    // for that day.
                    lines.add(0);
                }
            } else {
                lines.add(0);
            }
        }
        return lines;
    }

    /**
     * Gives each option its 1-based position in getMoodList order, so 0 stays free to mean no
     * record in the value series.
     */
    public LinkedHashMap<String, Integer> getMoodResValue() {
        MoodDaoPresenter moodDaoPresenter = MoodDaoPresenter.getInstance();
        List<MoodOptionBean> moodBeans = moodDaoPresenter.getMoodList();
        int[] moodResVlue = MyApplication.getContext().getResources().getIntArray(R.array.mood_value);
        LinkedHashMap<String, Integer> valueMap = new LinkedHashMap<>();
        for (int i = 0; i < moodBeans.size(); i++) {
            valueMap.put(moodBeans.get(i).getResName(), i + 1);
        }
        return valueMap;
    }

    /**
     * Pairs options with mood_color entries by index; options past the end of the colour array
     * take the entry at the index StringUtil.getNum returns for the last index.
     */
    public LinkedHashMap<String, Integer> getMoodResColorValue() {
        MoodDaoPresenter moodDaoPresenter = MoodDaoPresenter.getInstance();
        List<MoodOptionBean> moodBeans = moodDaoPresenter.getMoodList();
        int[] moodResVlue = MyApplication.getContext().getResources().getIntArray(R.array.mood_color);
        LinkedHashMap<String, Integer> valueMap = new LinkedHashMap<>();
        for (int i = 0; i < moodBeans.size(); i++) {
            if (i < moodResVlue.length) {
                valueMap.put(moodBeans.get(i).getResName(), moodResVlue[i]);
            } else {
                valueMap.put(moodBeans.get(i).getResName(), moodResVlue[StringUtil.getNum(moodResVlue.length - 1)]);
            }
        }
        return valueMap;
    }

    /**
     * Maps each resource name to its option; a repeated name keeps the later option.
     */
    public LinkedHashMap<String, MoodOptionBean> getMoodResBean() {
        MoodDaoPresenter moodDaoPresenter = MoodDaoPresenter.getInstance();
        List<MoodOptionBean> moodBeans = moodDaoPresenter.getMoodList();
        LinkedHashMap<String, MoodOptionBean> valueMap = new LinkedHashMap<>();
        for (int i = 0; i < moodBeans.size(); i++) {

            valueMap.put(moodBeans.get(i).getResName(), moodBeans.get(i));
        }
        return valueMap;
    }


}
