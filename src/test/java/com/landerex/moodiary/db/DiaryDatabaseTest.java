package com.landerex.moodiary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;

import com.landerex.moodiary.AppTest;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/**
 * The diary table as DiaryDaoPresenter writes and reads it, on a new database with its default options.
 */
public class DiaryDatabaseTest extends AppTest {

    @Test
    public void savedDiaryIsReadBackByItsMonth() throws Exception {
        BehaviorOptionBean work = BehaviorDaoPresenter.getInstance().getBehaviorList().get(0);
        DiaryDaoPresenter.getInstance().saveDiary(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"),
                WeatherDaoPresenter.getInstance().getWeatherList().get(3),
                MoodDaoPresenter.getInstance().getMoodList().get(6), "下雨了", Collections.singletonList(work));

        List<DiaryBean> march = DiaryDaoPresenter.getInstance().getDiaryByMonth("2024-03");
        assertEquals(1, march.size());
        DiaryBean diary = march.get(0);
        assertEquals("2024-03-05", diary.getDate());
        assertEquals("ic_weather_rain", diary.getWeatherResName());
        assertEquals("难过", diary.getMoodName());
        assertEquals("下雨了", diary.getDiary());
        assertEquals(1, DiaryDaoPresenter.getInstance().getMonthListByGroup("2024-03").size());
        assertTrue(DiaryDaoPresenter.getInstance().getDiaryByMonth("2024-04").isEmpty());
    }
}
