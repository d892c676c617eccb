/*
 * Stores, edits, deletes and queries diary entries through the generated DiaryBeanDao, and turns
 * query results into the rows of the diary list screens. Status 1 marks an active entry and 0 one
 * moved to the recycle bin, and every status-filtered query only returns status 1. Each entry's
 * Date is stored as "yyyy-MM-dd" text, so range queries and sorting compare strings, which matches
 * date order for zero-padded values. Query results go through getSortListMapByDayGroup, which
 * buckets them by day, and the list builders then walk those buckets newest first, adding day rows
 * (type 1), gap or spacer rows (type 2) and header rows (type 3). getDiaryContainYears recomputes
 * the selectable years only when AppConfig reports a change and otherwise returns the copy cached
 * in Constant.Storage.
 */
package com.landerex.moodiary.db;

import android.content.Context;

import com.google.gson.Gson;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryListBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.gen.DiaryBeanDao;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.StringUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.WheelUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields of its own; every method fetches the DAO again through getDao, so the single
 * instance carries no state between calls.
 */
public class DiaryDaoPresenter {

    /**
     * The holder class is loaded, and so the instance created, on the first call.
     */
    public synchronized static DiaryDaoPresenter getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * Looks up the DAO from DaoManager's session on every call, so DaoManager must be set up
     * before any method here runs.
     */
    public DiaryBeanDao getDao() {
        return DaoManager.getInstance().getmDaoSession().getDiaryBeanDao();
    }

    /**
     * Only active entries, latest Date first; entries sharing a Date keep whatever order the
     * database returns.
     */
    public List<DiaryBean> getAllDiary() {
        return getDao().queryBuilder()
                .where(DiaryBeanDao.Properties.Status.eq(1))
                .orderDesc(DiaryBeanDao.Properties.Date).list();
    }

    /**
     * Unlike getAllDiary, this also returns soft-deleted rows with status 0.
     */
    public List<DiaryBean> getAllDiaryForReal() {
        return getDao().queryBuilder()
                .orderDesc(DiaryBeanDao.Properties.Date).list();
    }


    /**
     * 获取所有日记条数（含回收站删除的）
     *
     * @return
     */
    public int getAllDiaryCount() {
        // The long count from the query is narrowed to int.
        return (int) getDao().queryBuilder().buildCount().count();
    }

    /**
     * 获取所有日记条数（不含回收站删除的）
     *
     * @return
     */
    public int getAllDiaryCountNotDelete() {
        return (int) getDao().queryBuilder().where(DiaryBeanDao.Properties.Status.eq(1)).buildCount().count();
    }


    /**
     * 获取最早记录的一天
     *
     * @return
     */
    public DiaryBean getFirstDiary() {
        // With limit(1), unique() returns the single earliest active row, or null when no active
        // row exists.
        return getDao().queryBuilder()
                .where(DiaryBeanDao.Properties.Status.eq(1))
                .orderAsc(DiaryBeanDao.Properties.Date)
                .limit(1).build().unique();
    }

    /**
     * 获取最近记录的一天
     *
     * @return
     */
    public DiaryBean getLastDiary() {
        return getDao().queryBuilder()
                .where(DiaryBeanDao.Properties.Status.eq(1))
                .orderDesc(DiaryBeanDao.Properties.Date)
                .limit(1).build().unique();
    }


    /**
     * 实际删除日记
     *
     * @param id
     * @return
     */
    public int realDeleteDiaryById(String id) {
        // Returns 1 when the row was found and permanently removed, or 0 when no row has that id.
        int errorCode = 0;
        DiaryBean diaryBean = getDiaryById(id);
        if (diaryBean != null) {
            getDao().delete(diaryBean);
            errorCode = 1;
        }
        return errorCode;
    }

    /**
     * 根据id删除日记
     *
     * @param id
     * @return
     */
    public int deleteDiaryById(String id) {
        // Soft delete: the row stays in the table with status 0, so status-filtered queries skip
        // it, while getAllDiaryCount and getAllDiaryForReal still include it. Returns 1 on success
        // and 0 when the id is not found.
        int errorCode = 0;
        DiaryBean diaryBean = getDiaryById(id);
        if (diaryBean != null) {
            diaryBean.setStatus(0);
            getDao().update(diaryBean);
            errorCode = 1;
        }
        return errorCode;
    }

    /**
     * 根据id查询日记
     *
     * @param id
     * @return
     */
    public DiaryBean getDiaryById(String id) {
        // unique() gives null when nothing matches; the ids come from StringUtil.getUUID in
        // saveDiary.
        return getDao().queryBuilder()
                .where(DiaryBeanDao.Properties.Id.eq(id))
                .unique();
    }


    /**
     * 新建日记并保存
     *
     * @param date
     * @param weatherOptionBean
     * @param feeling
     * @param content
     * @param behaviorOptionBeans
     */
    public void saveDiary(Date date,
                          WeatherOptionBean weatherOptionBean,
                          MoodOptionBean feeling,
                          String content,
                          List<BehaviorOptionBean> behaviorOptionBeans) {
        // weatherOptionBean and feeling are dereferenced below, so both must be non-null or the
        // insert never happens.
        DiaryBean diaryBean = new DiaryBean();
        diaryBean.setId(StringUtil.getUUID());
        // The behaviour list is stored as one Gson JSON string; an empty list is stored as "[]".
        diaryBean.setBehavior(new Gson().toJson(behaviorOptionBeans));
        // DateTime holds the creation time as millisecond text; getDiaryByDay uses it to order
        // entries within a day.
        diaryBean.setDateTime(System.currentTimeMillis() + "");
        // Date keeps only the day part, which is the key every range query and day grouping relies
        // on.
        diaryBean.setDate(TimeUtil.getDay(date, "yyyy-MM-dd"));
        diaryBean.setDiary(content);
        diaryBean.setWeatherName(weatherOptionBean.getWeatherName());
        diaryBean.setWeatherResName(weatherOptionBean.getResName());
        diaryBean.setMoodName(feeling.getMoodName());
        diaryBean.setMoodResName(feeling.getResName());
        diaryBean.setStatus(1);
        getDao().insert(diaryBean);
    }


    /**
     * 修改日记
     *
     * @param id
     * @param date
     * @param weatherOptionBean
     * @param feeling
     * @param content
     * @param behaviorOptionBeans
     */
    public void modifyDiary(String id,
                            Date date,
                            WeatherOptionBean weatherOptionBean,
                            MoodOptionBean feeling,
                            String content,
                            List<BehaviorOptionBean> behaviorOptionBeans) {
        // A fresh bean is filled with the given id instead of loading the stored one; the DAO's
        // update writes all columns for that key, so every field is set again here.
        DiaryBean diaryBean = new DiaryBean();
        diaryBean.setId(id);
        diaryBean.setBehavior(new Gson().toJson(behaviorOptionBeans));
        // DateTime is reset to now, so an edited entry moves to the front of its day in
        // getDiaryByDay.
        diaryBean.setDateTime(System.currentTimeMillis() + "");
        diaryBean.setDate(TimeUtil.getDay(date, "yyyy-MM-dd"));
        diaryBean.setDiary(content);
        diaryBean.setWeatherName(weatherOptionBean.getWeatherName());
        diaryBean.setWeatherResName(weatherOptionBean.getResName());
        diaryBean.setMoodName(feeling.getMoodName());
        diaryBean.setMoodResName(feeling.getResName());
        // Status is forced to 1, so editing an entry that is in the recycle bin makes it active
        // again.
        diaryBean.setStatus(1);
        DiaryDaoPresenter.getInstance().getDao().update(diaryBean);
    }

    public void modifyDiary(DiaryBean diaryBean) {
        // Writes the caller's bean as it stands, matched by its id, with no fields reset.
        DiaryDaoPresenter.getInstance().getDao().update(diaryBean);
    }

    /**
     * 根据今天选择周的点按周分组日记记录
     *
     * @param weekIndex 选择周的日期
     * @return
     */
    public List<DiaryBean> getListByDayOfWeekGroup(String weekIndex) {
        List<DiaryBean> list = new ArrayList<>();
        try {
            // Element 0 of the TimeUtil.getWeekDateByDate result is used as the first day and
            // element 1 as the last; the ge/le conditions make both ends inclusive, and no order
            // clause is applied.
            Date[] datesRecord = TimeUtil.getWeekDateByDate(0, weekIndex);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = sdf.format(datesRecord[0]);
            String endDate = sdf.format(datesRecord[1]);
            list = getDao()
                    .queryBuilder()
                    .where(DiaryBeanDao.Properties.Date.ge(startDate)
                                    , DiaryBeanDao.Properties.Date.le(endDate)
                                    , DiaryBeanDao.Properties.Status.eq(1))
                    .build().list();
        } catch (Exception e) {
            // Any failure returns null rather than an empty list, so callers must check for null.
            list = null;
        }
        return list;
    }


    /**
     * 根据月份分组记录
     *
     * @param month
     * @return
     */
    public List<DiaryListBean> getMonthListByGroup(String month) {
        List<DiaryListBean> list = new ArrayList<>();

        // Days arrive latest first, so lastDate always holds the later day and each entry is the
        // next earlier day.
        LinkedHashMap<String, List<DiaryBean>> map = getListMapByDayGroup(month, false);
        String lastDate = null;
        DiaryListBean diaryListBean = null;
        for (Map.Entry<String, List<DiaryBean>> entry : map.entrySet()) {
            int disanceOfDay = 0;
            if (lastDate != null) {
                // No distance is computed for the first day, so no gap row can come before it.
                disanceOfDay = (int) TimeUtil.getDistanceOfTwoDate(
                        new Date(TimeUtil.stringToLong(lastDate, "yyyy-MM-dd")),
                        new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd")));
            }
            // If TimeUtil reports 4 days between two recorded days, a type 2 row is added whose
            // text is 3 followed by the diary_query_str1 string, one for each skipped day.
            if (disanceOfDay > 1) {
                diaryListBean = new DiaryListBean();
                diaryListBean.setDate((disanceOfDay - 1) +
                        MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                diaryListBean.setRecordType(2);
                list.add(diaryListBean);
            }
            diaryListBean = new DiaryListBean();
            diaryListBean.setId(StringUtil.getUUID());
            diaryListBean.setDate(entry.getKey());
            diaryListBean.setDataList(entry.getValue());
            diaryListBean.setRecordType(1);

            // The day row's weather name is taken from the weather resource name of the last bean
            // in the group; getDiaryByMonth applies no order clause, so which bean is last depends
            // on the database.
            diaryListBean.setWeatherName(entry
                    .getValue()
                    .get(entry.getValue().size() - 1)
                    .getWeatherResName());
            lastDate = entry.getKey();


            list.add(diaryListBean);
        }
        return list;
    }

    /**
     * Builds the yearly (limitDay 1, year from date) or all-time (limitDay -1) list, latest first,
     * from today backward. Besides day rows it adds a header for today, gap rows counting skipped
     * days, and month headers with spacer rows when consecutive entries fall in different months.
     * Any other limitDay leaves the map empty, and the result is an empty list.
     */
    public List<DiaryListBean> getDiaryListByDayGroup(String date, int limitDay) {
        List<DiaryListBean> list = new ArrayList<>();
        // lastDate starts at today, so the first recorded day is measured against today and a gap
        // row can appear before it.
        String lastDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
        LinkedHashMap<String, List<DiaryBean>> map = new LinkedHashMap<>();
        if (limitDay == 1) {
            map = getListYearMapByDayGroup(date, false);
        } else if (limitDay == -1) {
            map = getAllListMapByDayGroup(false);
        }
        DiaryListBean diaryListBean;
        // The top header (type 3) shows today's date in the pattern3 format and is added only when
        // at least one day exists.
        if (map != null && map.size() > 0) {
            diaryListBean = new DiaryListBean();
            String todayDate = TimeUtil.getDay(
                    TimeUtil.getDay(lastDate, "yyyy-MM-dd")
                    , MyApplication.getContext().getString(R.string.pattern3));
            diaryListBean.setDate(todayDate);
            diaryListBean.setRecordType(3);
            list.add(diaryListBean);
        }
        for (Map.Entry<String, List<DiaryBean>> entry : map.entrySet()) {
            int disanceOfDay = 0;
            if (lastDate != null) {
                Date d1 = new Date(TimeUtil.stringToLong(lastDate, "yyyy-MM-dd"));
                Date d2 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                disanceOfDay = (int) TimeUtil.getDistanceOfTwoDate(d1, d2);
                if (disanceOfDay > 1) {
                    String ld = lastDate.substring(0, 7);
                    String dl = entry.getKey().substring(0, 7);
                    // A gap of more than one day that crosses a month boundary is split into a gap
                    // up to the month end, headers for the months in between, and a gap within the
                    // entry's month.
                    if (!ld.equals(dl)//月不相等
                    ) {
                        //计算距离简历月份多少个月
                        int month = TimeUtil.getDifferMonth(d2, d1);
                        // count is the number of days in the month given by
                        // TimeUtil.getLastYearMonth for d1, and disMonth is the distance from
                        // lastDate to that month's last day.
                        int count = TimeUtil.getDaysCountOfMonth(TimeUtil.getLastYearMonth(d1, "yyyy-MM-dd"));
                        int disMonth = (int)
                                TimeUtil.getDistanceOfTwoDate(new Date(TimeUtil.stringToLong(lastDate, "yyyy-MM-dd")),
                                        new Date(TimeUtil.stringToLong(
                                                TimeUtil.getLastYearMonth(d1, "yyyy-MM") + "-" + count,
                                                "yyyy-MM-dd")));
                        // The first gap row is added only when more than one day separates
                        // lastDate from that month end, and it shows disMonth minus one.
                        if (Math.abs(disMonth) - 1 > 0) {
                            diaryListBean = new DiaryListBean();
                            diaryListBean.setDate((disMonth - 1) +
                                    MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                            diaryListBean.setRecordType(2);
                            list.add(diaryListBean);
                        }
                        // One month header per month reported by getDifferMonth, each formatted
                        // from lastDate with offset -1-i; a spacer row with diary_query_str2 goes
                        // between headers but not after the last, so 3 months give header, spacer,
                        // header, spacer, header.
                        for (int i = 0; i < month; i++) {
                            diaryListBean = new DiaryListBean();

                            diaryListBean.setDate(
                                    TimeUtil.getLastYearMonth(TimeUtil.getDay(lastDate, "yyyy-MM-dd"),
                                            -1 - i,
                                            "yyyy" +
                                                    MyApplication.getContext().getResources().getString(R.string.date_unit_year)
                                                    + "M" +
                                                    WheelUtil.monthUnit
                                    )
                            );
                            diaryListBean.setRecordType(3);
                            list.add(diaryListBean);
                            if (month >= 1 && i < month - 1) {
                                diaryListBean = new DiaryListBean();
                                diaryListBean.setDate(MyApplication.getContext().getResources().getString(R.string.diary_query_str2));
                                diaryListBean.setRecordType(2);
                                list.add(diaryListBean);
                            }
                        }

                        Date lastDays;//跳转月份
                        Date nextDays;//实际存在的下一个记录
                        // When exactly one month is reported and lastDate is in December while the
                        // entry is in January, the second gap runs from the 1st of the entry's
                        // month to the entry.
                        if (month == 1 &&
                                "12".equals(lastDate.substring(5, 7)) &&
                                "01".equals(entry.getKey().substring(5, 7))
                        ) {
                            lastDays = new Date(
                                    TimeUtil.stringToLong(
                                            entry.getKey().substring(0, 7) + "-" + "01",
                                            "yyyy-MM-dd"));
                            nextDays = new Date(
                                    TimeUtil.stringToLong(
                                            entry.getKey(),
                                            "yyyy-MM-dd")
                            );
                        } else {
                            // Otherwise the second gap runs from the entry back to the 1st of the
                            // following month.
                            nextDays = new Date(
                                    TimeUtil.stringToLong(
                                            entry.getKey(),
                                            "yyyy-MM-dd")
                            );
                            String nextMonth = TimeUtil.getDay(nextDays, "yyyy-MM");
                            // The following month is the entry's month plus one, written without
                            // zero padding in either branch of the ternary.
                            int monthNext = Integer.parseInt(nextMonth.substring(5, 7)) + 1;
                            String yearNext = nextMonth.substring(0, 4);
                            lastDays = new Date(
                                    TimeUtil.stringToLong(
                                            yearNext
                                                    + "-" + (monthNext < 10 ? ("" + monthNext) : (monthNext))
                                                    + "-01",
                                            "yyyy-MM-dd")
                            );
                        }


                        // For an entry on the 20th of March, lastDays is the 1st of April; if
                        // TimeUtil counts 12 days, the gap row below shows 11, the days after the
                        // entry left blank in March.
                        disMonth = (int)
                                TimeUtil.getDistanceOfTwoDate(lastDays, nextDays);

                        if (Math.abs(disMonth) - 1 > 0) {
                            diaryListBean = new DiaryListBean();
                            diaryListBean.setDate((disMonth - 1) +
                                    MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                            diaryListBean.setRecordType(2);
                            list.add(diaryListBean);
                        }

                    } else {
                        // Same month with a gap of more than one day: a single gap row with the
                        // skipped-day count.
                        diaryListBean = new DiaryListBean();
                        diaryListBean.setDate((disanceOfDay - 1) +
                                MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                        diaryListBean.setRecordType(2);
                        list.add(diaryListBean);
                    }
                } else {
                    // With no gap, a change of month between consecutive days (e.g. 03-01 after
                    // 03-02 is none, 02-29 after 03-01 is one) gets a header of the entry's month
                    // and year.
                    int ml = Integer.parseInt(lastDate.substring(5, 7));
                    int mls = Integer.parseInt(entry.getKey().substring(5, 7));
                    if (ml != mls) {
                        diaryListBean = new DiaryListBean();
                        diaryListBean.setDate(entry.getKey().substring(0, 4) +
                                MyApplication.getContext().getResources().getString(R.string.date_unit_year) +
                                mls + WheelUtil.monthUnit);
                        diaryListBean.setRecordType(3);
                        list.add(diaryListBean);
                    }
                }
            }
            // Each recorded day becomes one type 1 row carrying a new UUID, the day and its beans;
            // its weather comes from the last bean of the group.
            diaryListBean = new DiaryListBean();
            diaryListBean.setId(StringUtil.getUUID());
            diaryListBean.setDate(entry.getKey());
            diaryListBean.setDataList(entry.getValue());
            diaryListBean.setRecordType(1);
            diaryListBean.setWeatherName(entry
                    .getValue()
                    .get(entry.getValue().size() - 1)
                    .getWeatherResName());
            // Moving lastDate to this day makes the next entry's gap measured from here.
            lastDate = entry.getKey();
            list.add(diaryListBean);
        }
        return list;
    }


    /**
     * Earlier form of getDiaryListByDayGroup: it starts from today only when date falls in the
     * current year, and otherwise from the 31st of December of that year. Month headers and month
     * ends come from subtracting month numbers and taking the year from date, not from TimeUtil's
     * month arithmetic.
     */
    @Deprecated
    public List<DiaryListBean> getDiaryListByDayGroup2(String date, int limitDay) {
        List<DiaryListBean> list = new ArrayList<>();
        String lastDate = null;

        LinkedHashMap<String, List<DiaryBean>> map = new LinkedHashMap<>();
        if (limitDay == 1) {
            map = getListYearMapByDayGroup(date, false);
        } else if (limitDay == -1) {
            map = getAllListMapByDayGroup(false);
        }
        DiaryListBean diaryListBean;
        String yearStr = date.substring(0, 4);
        // Comparing the four-digit year strings decides the starting day: today for the current
        // year, otherwise the last day of date's year.
        lastDate = yearStr.compareTo(TimeUtil.getDay(new Date(), "yyyy")) == 0 ?
                TimeUtil.getDay(new Date(), "yyyy-MM-dd") : yearStr + "-12-31";
        if (map != null && map.size() > 0) {
            diaryListBean = new DiaryListBean();
            String todayDate = TimeUtil.getDay(
                    TimeUtil.getDay(lastDate, "yyyy-MM-dd")
                    , MyApplication.getContext().getString(R.string.pattern3));
            diaryListBean.setDate(todayDate);
            diaryListBean.setRecordType(3);
            list.add(diaryListBean);
        }
        for (Map.Entry<String, List<DiaryBean>> entry : map.entrySet()) {
            int disanceOfDay = 0;
            if (lastDate != null) {
                disanceOfDay = (int) TimeUtil.getDistanceOfTwoDate(
                        new Date(TimeUtil.stringToLong(lastDate, "yyyy-MM-dd")),
                        new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd")));
                if (disanceOfDay > 1) {
                    //获取日记间隔月份
                    int ml = Integer.parseInt(lastDate.substring(5, 7));
                    int mls = Integer.parseInt(entry.getKey().substring(5, 7));
                    if (ml != mls//月不相等
                    ) {
                        //计算距离简历月份多少个月
                        int month = ml - mls;

                        // fromMonth is the month before lastDate's month and toMonth is lastDate's
                        // month, both in date's year and without zero padding.
                        String fromMonth = date.substring(0, 4) + "-" +
                                (ml - 1 < 10 ? ("" + (ml - 1)) : (ml - 1));
                        String toMonth = date.substring(0, 4) + "-" +
                                (ml < 10 ? ("" + (ml)) : (ml));
                        int count = TimeUtil.getDaysCountOfMonth(fromMonth + "-01");
                        int disMonth = (int)
                                TimeUtil.getDistanceOfTwoDate(new Date(TimeUtil.stringToLong(lastDate, "yyyy-MM-dd")),
                                        new Date(TimeUtil.stringToLong(fromMonth + "-" + count, "yyyy-MM-dd")));
                        if (Math.abs(disMonth) - 1 > 0) {
                            diaryListBean = new DiaryListBean();
                            diaryListBean.setDate((disMonth - 1) +
                                    MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                            diaryListBean.setRecordType(2);
                            list.add(diaryListBean);
                        }
                        // month is ml minus mls, so headers count down from the month before
                        // lastDate's, with a spacer row between them as in getDiaryListByDayGroup.
                        for (int i = 0; i < month; i++) {
                            diaryListBean = new DiaryListBean();
                            diaryListBean.setDate(date.substring(0, 4) +
                                    MyApplication.getContext().getResources().getString(R.string.date_unit_year) +
                                    (ml - 1 - i) + WheelUtil.monthUnit);
                            diaryListBean.setRecordType(3);


                            list.add(diaryListBean);
                            // Logs each month number added as a header.
                            LogUtil.e(AppConfig.APP_TAG + "_MONTH", (ml - 1 - i) + "");
                            if (month >= 1 && (i < month - 1)) {
                                diaryListBean = new DiaryListBean();
                                diaryListBean.setDate(MyApplication.getContext().getResources().getString(R.string.diary_query_str2));
                                diaryListBean.setRecordType(2);
                                list.add(diaryListBean);

                            }
                        }

                        Date lastDays;//跳转月份
                        Date nextDays;//实际存在的下一个记录
                        // With a one-month difference, the second gap runs from the 1st of
                        // lastDate's month to the entry.
                        if (month == 1) {
                            lastDays = new Date(TimeUtil.stringToLong(toMonth + "-01", "yyyy-MM-dd"));
                            nextDays = new Date(TimeUtil.stringToLong(
                                    entry.getKey(), "yyyy-MM-dd"));
                        } else {
                            nextDays = new Date(
                                    TimeUtil.stringToLong(
                                            entry.getKey(),
                                            "yyyy-MM-dd")
                            );
                            String nextMonth = TimeUtil.getDay(nextDays, "yyyy-MM");
                            int monthNext = Integer.parseInt(nextMonth.substring(5, 7)) + 1;
                            String yearNext = nextMonth.substring(0, 4);

                            lastDays = new Date(
                                    TimeUtil.stringToLong(
                                            yearNext
                                                    + "-" + (monthNext < 10 ? ("" + monthNext) : (monthNext))
                                                    + "-01",
                                            "yyyy-MM-dd")
                            );
                        }
                        disMonth = (int)
                                TimeUtil.getDistanceOfTwoDate(lastDays, nextDays);

                        if (Math.abs(disMonth) - 1 > 0) {
                            diaryListBean = new DiaryListBean();
                            diaryListBean.setDate((disMonth - 1) +
                                    MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                            diaryListBean.setRecordType(2);
                            list.add(diaryListBean);
                        }

                    } else {
                        diaryListBean = new DiaryListBean();
                        diaryListBean.setDate((disanceOfDay - 1) +
                                MyApplication.getContext().getResources().getString(R.string.diary_query_str1));
                        diaryListBean.setRecordType(2);
                        list.add(diaryListBean);
                    }
                } else {
                    int ml = Integer.parseInt(lastDate.substring(5, 7));
                    int mls = Integer.parseInt(entry.getKey().substring(5, 7));
                    if (ml != mls) {
                        diaryListBean = new DiaryListBean();
                        // Consecutive days in different months get a header for the month before
                        // lastDate's month, in date's year.
                        diaryListBean.setDate(date.substring(0, 4) +
                                MyApplication.getContext().getResources().getString(R.string.date_unit_year) +
                                (ml - 1) + WheelUtil.monthUnit);
                        diaryListBean.setRecordType(3);
                        list.add(diaryListBean);
                    }
                }
            }
            diaryListBean = new DiaryListBean();
            diaryListBean.setId(StringUtil.getUUID());
            diaryListBean.setDate(entry.getKey());
            diaryListBean.setDataList(entry.getValue());
            diaryListBean.setRecordType(1);

            diaryListBean.setWeatherName(entry
                    .getValue()
                    .get(entry.getValue().size() - 1)
                    .getWeatherResName());
            lastDate = entry.getKey();
            list.add(diaryListBean);
        }
        return list;
    }

    /**
     * 根据月份分组记录
     *
     * @param month
     * @return
     */
    public LinkedHashMap<String, List<DiaryBean>> getListMapByDayGroup(String month, boolean isASC) {
        // Active entries of one "yyyy-MM" month, bucketed by day in the requested order.
        return getSortListMapByDayGroup(getDiaryByMonth(month), isASC);
    }

    public LinkedHashMap<String, List<DiaryBean>> getListYearMapByDayGroup(String month, boolean isASC) {

        // Despite the parameter name, only its first four characters are used, as a year.
        return getSortListMapByDayGroup(getDiaryByYear(month), isASC);
    }


    public LinkedHashMap<String, List<DiaryBean>> getAllListMapByDayGroup(boolean isASC) {

        // All active entries bucketed by day; getAllDiary's own order is replaced by the key sort.
        return getSortListMapByDayGroup(getAllDiary(), isASC);
    }

    /**
     * 排序分组
     *
     * @param diaryBeanList
     * @param isASC         true 为正序，false为倒序
     * @return
     */
    public LinkedHashMap<String, List<DiaryBean>> getSortListMapByDayGroup(List<DiaryBean> diaryBeanList, boolean isASC) {
        // Buckets the beans by their Date text, keeping input order inside each day, then orders
        // the buckets by key; a LinkedHashMap is returned so iteration follows that order.
        LinkedHashMap<String, List<DiaryBean>> sortMap = new LinkedHashMap<>();
        try {
            LinkedHashMap<String, List<DiaryBean>> dayGroupMap = new LinkedHashMap<String, List<DiaryBean>>();
            for (int i = 0; i < diaryBeanList.size(); i++) {
                List<DiaryBean> list;
                // A day already seen gets the bean appended to its existing list; a new day starts
                // a list with this bean.
                if (dayGroupMap.containsKey(diaryBeanList.get(i).getDate())) {
                    list = dayGroupMap.get(diaryBeanList.get(i).getDate());
                    if (list != null) {
                        list.add(diaryBeanList.get(i));
                    }
                    dayGroupMap.put(diaryBeanList.get(i).getDate(), list);
                    continue;
                } else {
                    list = new ArrayList<>();
                    list.add(diaryBeanList.get(i));
                }
                dayGroupMap.put(diaryBeanList.get(i).getDate(), list);
            }
            final boolean asc = isASC;
            List<Map.Entry<String, List<DiaryBean>>> entryList = new ArrayList<>(dayGroupMap.entrySet());
            // Keys are compared as strings, which equals date order for zero-padded "yyyy-MM-dd";
            // when isASC is false the comparison is negated, giving latest day first.
            Collections.sort(entryList, new Comparator<Map.Entry<String, List<DiaryBean>>>() {
                @Override
                public int compare(Map.Entry<String, List<DiaryBean>> e1, Map.Entry<String, List<DiaryBean>> e2) {
                    return asc ? e1.getKey().compareTo(e2.getKey())
                            : -e1.getKey().compareTo(e2.getKey());
                }
            });
            for (Map.Entry<String, List<DiaryBean>> entry : entryList) {
                sortMap.put(entry.getKey(), entry.getValue());
            }
            return sortMap;
        } catch (Exception e) {
            // Any exception, such as a null input list, returns null instead of an empty map,
            // unlike getDiaryByMonth.
            return null;
        }
    }

    /**
     * 根据年月查找日记
     *
     * @param month eg：2017-01
     * @return
     */

    public List<DiaryBean> getDiaryByMonth(String month) {
        ArrayList<DiaryBean> arrayList = new ArrayList<>();
        try {
            //根据年月查询当月所有数据
            String year = month.substring(0, 4);
            // Expects "yyyy-MM": the first four characters are the year and everything from index
            // 5 is the month number.
            String monthStr = month.substring(5);
            int yearI = Integer.parseInt(year);
            int monthI = Integer.parseInt(monthStr);
            String startDate;
            String endDate;
            // The range is half-open, from the 1st of the month up to but excluding the 1st of the
            // next; for "Y-12" it runs from Y-12-01 to (Y+1)-01-01, and for "Y-03" from Y-03-01 to
            // Y-04-01.
            if (monthI == 1) {
                startDate = yearI + "-" + "01-01";
                endDate = yearI + "-" + "02-01";
            } else if (monthI == 12) {
                startDate = yearI + "-" + "12-01";
                endDate = (yearI + 1) + "-" + "01-01";
            } else {
                // Months 2 to 11 are zero-padded so that the string comparison in the query
                // matches date order.
                startDate = yearI + "-" + (monthI < 10 ? ("0" + monthI) : (monthI)) + "-01";
                monthI = monthI + 1;
                endDate = yearI + "-" + (monthI < 10 ? "0" + monthI : monthI) + "-01";
            }

            return getDao().queryBuilder()
                    .where(DiaryBeanDao.Properties.Date.ge(startDate)
                            , DiaryBeanDao.Properties.Date.lt(endDate),
                            DiaryBeanDao.Properties.Status.eq(1))
                    .build().list();
        } catch (Exception e) {
            // A string that is too short or not numeric yields an empty list.
            return arrayList;
        }

    }


    /**
     * 根据年查找日记
     *
     * @param year eg：2017
     * @return
     */
    public List<DiaryBean> getDiaryByYear(String year) {
        // Only the first four characters are used, so "yyyy" and "yyyy-MM" both work; a shorter
        // string throws, since nothing here catches it.
        String yearStr = year.substring(0, 4);
        List<DiaryBean> arrayList = new ArrayList<>();
        //根据年份查询当年所有数据
        String startDate;
        String endDate;
        startDate = yearStr + "-" + "01-01";
        endDate = yearStr + "-" + "12-31";
        // Both ends are inclusive, covering the 1st of January through the 31st of December of
        // that year.
        return getDao().queryBuilder()
                .where(DiaryBeanDao.Properties.Date.ge(startDate)
                        , DiaryBeanDao.Properties.Date.le(endDate),
                        DiaryBeanDao.Properties.Status.eq(1))
                .build().list();
    }


    /**
     * 根据日期查询日记
     *
     * @param date
     * @return
     */
    public List<DiaryBean> getDiaryByDay(String date) {
        // Active entries of one exact day, newest first by DateTime; DateTime is text, so this
        // order matches time order while the millisecond strings have equal length.
        return getDao().queryBuilder().where(DiaryBeanDao.Properties.Date.eq(date)
                , DiaryBeanDao.Properties.Status.eq(1))
                .orderDesc(DiaryBeanDao.Properties.DateTime).build().list();
    }

    /**
     * 获取有记录的年份
     *
     * @return
     */
    public List<String> getDiaryContainYears(Context context) {
        // The loading dialog is shown first and dismissed on each return path below, including the
        // exception path.
        DialogUtil.showLoading(context);
        try {
            // The year list is rebuilt only when AppConfig reports a change; otherwise the stored
            // list is returned without a query.
            if (AppConfig.isIsDiaryHasChanged()) {
                List<String> srcData = new ArrayList<>();
                DiaryBean diaryBean = getFirstDiary();
                if (diaryBean != null) {
                    String firstDate = diaryBean.getDate();
                    String year = firstDate.substring(0, 4);
                    String yearToday = TimeUtil.getDay(new Date(), "yyyy");
                    if (year.equals(yearToday)) {
                        srcData.add(TimeUtil.getDay(new Date(), "yyyy"));
                    } else {
                        // If the first active entry is three years older than the current year,
                        // gap is 3 and four years are added, from the current year back to that
                        // year.
                        int gap = Integer.parseInt(yearToday) - Integer.parseInt(year);
                        for (int i = 0; i < gap + 1; i++) {
                            srcData.add(TimeUtil.getLastYear(new Date(), -i));
                        }
                    }
                } else {
                    // With no active entries, the list holds only the current year.
                    srcData.add(TimeUtil.getDay(new Date(), "yyyy"));
                }
                DialogUtil.dismissLoading();
                // The rebuilt list is stored so later calls can return it while nothing has
                // changed.
                Constant.Storage.setYearChooseArray(srcData);
                return srcData;
            } else {
                DialogUtil.dismissLoading();
                // Returns the list stored by an earlier rebuild.
                return Constant.Storage.getYearChooseArray();
            }
        } catch (Exception e) {
            DialogUtil.dismissLoading();
            return Constant.Storage.getYearChooseArray();
        }

    }


    /**
     * Holds the single instance so that it is created lazily when getInstance first touches this
     * class.
     */
    private static class SingleInstanceHolder {
        private static final DiaryDaoPresenter INSTANCE = new DiaryDaoPresenter();
    }


}
