/*
 * Counts how often each behavior option was chosen in a week's or a month's diaries, and gives
 * simple access to the behavior option table. A singleton reads options through the shared session
 * that DaoManager holds. The statistic first seeds one zero-count entry for each stored option. It
 * then walks the diaries returned by DiaryDaoPresenter and parses each diary's behavior JSON,
 * incrementing the count for each resource name it finds.
 */
package com.landerex.moodiary.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.gen.BehaviorOptionBeanDao;

import java.util.LinkedHashMap;
import java.util.List;

public class BehaviorDaoPresenter {
    public static synchronized BehaviorDaoPresenter getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates the instance when this holder is first touched, which happens on the first
     * getInstance call.
     */
    private static class SingleInstanceHolder {
        private static final BehaviorDaoPresenter INSTANCE = new BehaviorDaoPresenter();
    }

    public BehaviorOptionBeanDao getDao() {
        return DaoManager.getInstance().getmDaoSession().getBehaviorOptionBeanDao();
    }

    public List<BehaviorOptionBean> getBehaviorList() {
        return DaoManager.getInstance().getmDaoSession().getBehaviorOptionBeanDao().queryBuilder().list();
    }

    /**
     * 统计各行为出现次数（次数存放在 id 中）；type 为 1 时按周统计，否则按月统计
     */
    public LinkedHashMap<String, BehaviorOptionBean> getBehaviorCountStatistic(int type,String wd_last) {
        // Keys are resource names. Insertion order puts the stored options first, in query order,
        // then any unknown behaviors in the order they are first seen.
        LinkedHashMap<String, BehaviorOptionBean> linkedHashMap = new LinkedHashMap();
        List<BehaviorOptionBean> list = BehaviorDaoPresenter.getInstance().getBehaviorList();
        for (int i = 0; i < list.size(); i++) {
            BehaviorOptionBean dataBaen = new BehaviorOptionBean();
            // Every stored option starts at zero so it still appears in the result when no diary
            // used it.
            dataBaen.setId("0");
            dataBaen.setBehaviorName(list.get(i).getBehaviorName());
            linkedHashMap.put(list.get(i).getResName(), dataBaen);
        }
        List<DiaryBean> listDaily;
        // Any type other than the week constant counts by month, and wd_last is passed unchanged
        // to whichever query is chosen.
        if (type==Constant.Defination.STATISTIC_WEEK){
            listDaily=DiaryDaoPresenter.getInstance().getListByDayOfWeekGroup(wd_last);
        }else {
            listDaily=DiaryDaoPresenter.getInstance().getDiaryByMonth(wd_last);
        }
        for (int i = 0; i < listDaily.size(); i++) {
            Gson gson = new Gson();
            // A null or empty behavior string gives a null list here: that day counts no behavior.
            List<BehaviorOptionBean> dataList = gson.fromJson(listDaily.get(i).getBehavior(), new TypeToken<List<BehaviorOptionBean>>() {
            }.getType());
            for (int j = 0; dataList != null && j < dataList.size(); j++) {
                // Behaviors are matched by resource name. A name that is not in the option table
                // gets its own entry, starting at one.
                if (linkedHashMap.get(dataList.get(j).getResName()) != null) {
                    BehaviorOptionBean enjoyOptionBeanX = linkedHashMap.get(dataList.get(j).getResName());
                    // The count lives in the id field as a decimal string, so it is parsed and
                    // re-formatted: for example, "2" becomes "3". The put below writes back the
                    // same object.
                    enjoyOptionBeanX.setId(Integer.parseInt(enjoyOptionBeanX.getId()) + 1 + "");
                    linkedHashMap.put(dataList.get(j).getResName(), enjoyOptionBeanX);
                } else {
                    BehaviorOptionBean dataBaenX = new BehaviorOptionBean();
                    dataBaenX.setId("1");
                    dataBaenX.setBehaviorName(dataList.get(j).getBehaviorName());
                    linkedHashMap.put(dataList.get(j).getResName(), dataBaenX);
                }
            }

        }

        return linkedHashMap;
    }

}
