package com.landerex.moodiary.event;

/**
 * 占位事件，让注册的类至少有一个订阅方法
 */
public class EventEmpty {
}
