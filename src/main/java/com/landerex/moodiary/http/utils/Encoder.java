/*
 * Generic encoding contract taking and returning any object type.
 */
package com.landerex.moodiary.http.utils;

public interface Encoder {

    Object encode(Object source) throws EncoderException;

}
