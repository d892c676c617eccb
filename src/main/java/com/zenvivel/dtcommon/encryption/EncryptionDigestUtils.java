/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and writes the digest as lowercase hex, two
 * characters per byte, so MD5 gives 32 characters and SHA-1 gives 40.
 */
package com.zenvivel.dtcommon.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：返回小写十六进制字符串
 */
public class EncryptionDigestUtils {

    public static String md5Hex(String data) {
        return hex(digest("MD5", data));
    }

    public static String sha1Hex(String data) {
        return hex(digest("SHA-1", data));
    }

    private static byte[] digest(String algorithm, String data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide both algorithms, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a negative byte such as -1 into 255, printed ff, instead of a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
