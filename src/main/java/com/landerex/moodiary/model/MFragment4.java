/*
 * Reads every diary entry through the shared DiaryDaoPresenter instance and returns that list as
 * is.
 */
package com.landerex.moodiary.model;

import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;

import java.util.List;

public class MFragment4 {
    public List<DiaryBean> getAllDiary(){
        return DiaryDaoPresenter.getInstance().getAllDiary();
    }

}
