package com.landerex.moodiary.http.utils;

/**
 * 解码失败
 */
public class DecoderException extends Exception {
}
