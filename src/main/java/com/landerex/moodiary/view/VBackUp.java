/*
 * Callbacks through which a view receives results of backup-related operations, as status codes,
 * data beans and message strings.
 */
package com.landerex.moodiary.view;

import com.landerex.moodiary.db.bean.BackUpBean;
import com.landerex.moodiary.db.bean.EmptyBean;

import java.util.List;

public interface VBackUp extends BaseView {
    void backUp(int status,int total,String msg);
    void getBackUp(List<BackUpBean.DataBean.ListBean> data, String msg);
    void getCode(EmptyBean data);
    void importBackUp(int status,String msg);
}
