/*
 * Narrows the generic encoder contract to byte array input and output.
 */
package com.landerex.moodiary.http.utils;

public interface BinaryEncoder extends Encoder {

    byte[] encode(byte[] source) throws EncoderException;
}
