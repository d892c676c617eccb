/*
 * Keeps a single shared EncryptionUtil instance for use by signing helpers.
 */
package com.landerex.moodiary.http.utils;

public class HttpSignUtil {

    private static EncryptionUtil encryptionUtil = new EncryptionUtil();

}
