/*
 * Settings menu item whose icon and name are fixed at construction. Its status stays 0, so it
 * shows no "new" mark, until setStatus(1) is called.
 */
package com.landerex.moodiary.db.bean;

/**
 * 设置页菜单项；status 1 显示“新”标记
 */
public class MenuBean {
    private int menuRes;
    private String menuName;
    private int status;

    public MenuBean(int menuRes, String menuName) {
        this.menuRes = menuRes;
        this.menuName = menuName;
    }

    public int getMenuRes() {
        return menuRes;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
