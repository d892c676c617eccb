/*
 * Holds the option and whether it was selected. The Boolean argument is unboxed into a boolean, so
 * passing null throws NullPointerException.
 */
package com.landerex.moodiary.event;

import com.landerex.moodiary.db.bean.BehaviorOptionBean;

/**
 * 选中或取消选中一个活动
 */
public class EventSelectBehavior {
    private BehaviorOptionBean bean;
    private boolean check;

    public EventSelectBehavior(BehaviorOptionBean bean, Boolean check) {
        this.bean = bean;
        this.check = check;
    }

    public BehaviorOptionBean getBean() {
        return bean;
    }

    public boolean isCheck() {
        return check;
    }
}
