/*
 * Checks the DAO presenters directly on fixed dates in 2024 and 2025. save builds a diary for a
 * yyyy-MM-dd date, with a weather and a mood picked by index from the default lists. The tests
 * cover the month list with its rows for days without diaries, the previous December's header
 * across a new year, activity counts with a null list, week and month counts of moods and
 * weathers, and diaries removed by deleteDiaryById.
 */
package com.landerex.moodiary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landerex.moodiary.AppTest;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryListBean;
import com.landerex.moodiary.util.TimeUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The rules the month list and the statistics rest on, on a new database with its default options.
 */
public class DiaryDatabaseTest extends AppTest {

    /**
     * Moods: 0 happy, 6 sad; weathers: 0 sunny, 1 cloudy.
     */
    private static void save(String date, int weather, int mood) {
        // Passes an empty activity list, unlike the null passed in
        // aDiaryWithoutActivitiesCountsNoneOfThem.
        save(date, weather, mood, new ArrayList<>());
    }

    private static void save(String date, int weather, int mood, List<BehaviorOptionBean> behaviors) {
        // The indexes pick from the default lists and must stay below their sizes.
        DiaryDaoPresenter.getInstance().saveDiary(TimeUtil.getDay(date, "yyyy-MM-dd"),
                WeatherDaoPresenter.getInstance().getWeatherList().get(weather),
                MoodDaoPresenter.getInstance().getMoodList().get(mood), "", behaviors);
    }

    @Test
    public void aMonthGroupsItsDaysNewestFirstWithRowsForTheEmptyDays() {
        save("2024-03-10", 0, 0);
        save("2024-03-10", 1, 6);
        save("2024-03-06", 0, 0);
        save("2024-03-01", 0, 0);
        save("2024-04-02", 0, 0);
        List<DiaryListBean> rows = DiaryDaoPresenter.getInstance().getMonthListByGroup("2024-03");
        StringBuilder shown = new StringBuilder();
        for (DiaryListBean row : rows) {
            shown.append(row.getRecordType()).append(':').append(row.getDate())
                    .append(row.getRecordType() == 1 ? "x" + row.getDataList().size() : "").append(' ');
        }
        // Rows run newest day first. A type 1 row holds one day's diaries (10 March has 2), and a
        // type 2 row covers a gap: 9 to 7 March is 3 days, 5 to 2 March is 4. The April diary and
        // the days after the 10th give no row.
        assertEquals("1:2024-03-10x2 2:3天没有记录 1:2024-03-06x1 2:4天没有记录 1:2024-03-01x1 ", shown.toString());
    }

    @Test
    public void newYearsDayAfterNewYearsEveHeadsTheOldYearsDecember() {
        save("2024-12-31", 0, 0);
        save("2025-01-01", 0, 0);
        List<String> headers = new ArrayList<>();
        // -1 is passed as it stands. Only type 3 rows, the headers, are collected.
        for (DiaryListBean row : DiaryDaoPresenter.getInstance().getDiaryListByDayGroup("2025-01", -1)) {
            if (row.getRecordType() == 3) {
                headers.add(row.getDate());
            }
        }
        assertTrue(headers.toString(), headers.contains("2024年12月"));
        // The header must roll the year back to December 2024 rather than give month 0 of 2025.
        assertFalse(headers.contains("2025年0月"));
    }

    @Test
    public void aDiaryWithoutActivitiesCountsNoneOfThem() {
        // A null activity list must save without error and add nothing to any activity count.
        save("2024-03-04", 0, 0, null);
        BehaviorOptionBean first = BehaviorDaoPresenter.getInstance().getBehaviorList().get(0);
        save("2024-03-05", 0, 0, Collections.singletonList(first));
        // Type 2 with a yyyy-MM key counts the month. The count comes back as a string in the
        // option's id, so one diary gives "1".
        LinkedHashMap<String, BehaviorOptionBean> counts = BehaviorDaoPresenter.getInstance().getBehaviorCountStatistic(2, "2024-03");
        assertEquals("1", counts.get(first.getResName()).getId());
    }

    @Test
    public void moodAndWeatherCountsCoverTheWeekFromMondayOrTheMonth() {
        save("2024-03-04", 0, 0);
        save("2024-03-10", 1, 0);
        save("2024-03-11", 0, 6);
        save("2024-02-29", 0, 6);
        // Type 1 with a day counts the week from Monday. 6 March 2024 is a Wednesday, so the week
        // runs 4 to 10 March: both happy diaries count, and 11 March and 29 February stay out.
        LinkedHashMap<String, Integer> week = MoodDaoPresenter.getInstance().getMoodCountStatistic(1, "2024-03-06");
        assertEquals(2, (int) week.get("ic_mood_happy"));
        assertEquals(0, (int) week.get("ic_mood_sad"));
        // 10 March is the Sunday of that same week, so the sunny 4th and the cloudy 10th each
        // count once.
        LinkedHashMap<String, Integer> weatherWeek = WeatherDaoPresenter.getInstance().getWeatherCountStatistic(1, "2024-03-10");
        assertEquals(1, (int) weatherWeek.get("ic_weather_sunny"));
        assertEquals(1, (int) weatherWeek.get("ic_weather_cloudy"));
        // The month takes the 4th, 10th and 11th. 29 February stays out, so only the 11th counts
        // as sad.
        LinkedHashMap<String, Integer> month = MoodDaoPresenter.getInstance().getMoodCountStatistic(2, "2024-03");
        assertEquals(2, (int) month.get("ic_mood_happy"));
        assertEquals(1, (int) month.get("ic_mood_sad"));
        assertEquals(2, (int) WeatherDaoPresenter.getInstance().getWeatherCountStatistic(2, "2024-03").get("ic_weather_sunny"));
    }

    @Test
    public void aDiaryInTheRecycleBinIsLeftOutOfEveryList() {
        save("2024-03-04", 0, 0);
        save("2024-03-05", 0, 6);
        DiaryBean sad = DiaryDaoPresenter.getInstance().getDiaryByDay("2024-03-05").get(0);
        // deleteDiaryById returns 1 for the one diary removed. That diary then leaves the normal
        // lists and the mood counts.
        assertEquals(1, DiaryDaoPresenter.getInstance().deleteDiaryById(sad.getId()));
        assertEquals(1, DiaryDaoPresenter.getInstance().getAllDiary().size());
        assertTrue(DiaryDaoPresenter.getInstance().getDiaryByDay("2024-03-05").isEmpty());
        assertEquals(1, DiaryDaoPresenter.getInstance().getDiaryByMonth("2024-03").size());
        assertEquals(0, (int) MoodDaoPresenter.getInstance().getMoodCountStatistic(2, "2024-03").get("ic_mood_sad"));
        // getAllDiaryForReal still returns both, so the removed diary stays stored and is only
        // filtered out elsewhere.
        assertEquals(2, DiaryDaoPresenter.getInstance().getAllDiaryForReal().size());
    }
}
