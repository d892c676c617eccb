/*
 * Generic decoding contract taking and returning any object type.
 */
package com.landerex.moodiary.http.utils;

public interface Decoder {
    Object decode(Object source) throws DecoderException;
}
