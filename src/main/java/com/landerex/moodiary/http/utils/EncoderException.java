package com.landerex.moodiary.http.utils;

/**
 * 编码失败
 */
public class EncoderException extends Exception {
}
