package com.landerex.moodiary.event;

/**
 * 需要显示密码锁
 */
public class EventLock {
}
