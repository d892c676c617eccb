/*
 * Narrows the generic decoder contract to byte array input and output.
 */
package com.landerex.moodiary.http.utils;

public interface BinaryDecoder extends Decoder {

    byte[] decode(byte[] source) throws DecoderException;
}
