/*
 * Builds request signatures from parameter maps. sortMapByKey copies a map into a TreeMap so its
 * keys iterate in ascending order. transformationUri then flattens that map into a
 * key=value&key=value string. makeSign hashes a secret and time with SHA-1 and then takes the MD5
 * of that hex digest joined with the string. The class holds no state.
 */
package com.landerex.moodiary.http.utils;

import java.util.Map;
import java.util.TreeMap;

public class EncryptionUtil {
    /**
     * 根据key的升序排序后的map，空map返回null
     */
    public Map<String, Object> sortMapByKey(Map map) {
        // Returns null for a null or empty map, so callers must check the result before passing it
        // to transformationUri, which calls keySet on it.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortedMap = new TreeMap<>();
        sortedMap.putAll(map);
        return sortedMap;
    }

    /**
     * 把参数信息转换成 key=value&key=value 形式的字符串，跳过appSign和空值，数组值以逗号连接
     */
    public String transformationUri(Map<String, Object> paramMap) {
        StringBuilder uriStr = new StringBuilder();
        // Output order follows the map's iteration order, so passing a sortMapByKey result gives
        // the same string for the same parameters.
        for (String key : paramMap.keySet()) {
            if (!"appSign".equalsIgnoreCase(key) && paramMap.get(key) != null) {
                uriStr.append(key).append("=");
                if (!paramMap.get(key).getClass().isArray()) {
                    uriStr.append(paramMap.get(key));
                } else {
                    // Only object arrays pass this cast. Arrays must also be non-empty, because
                    // the trailing-comma removal below needs at least one character.
                    Object[] value = (Object[]) paramMap.get(key);
                    StringBuilder arrStr = new StringBuilder();
                    for (Object item : value) {
                        arrStr.append(item).append(",");
                    }
                    arrStr.deleteCharAt(arrStr.length() - 1);
                    uriStr.append(arrStr);
                }
                uriStr.append("&");
            }
        }
        // Drops the final '&'. For example, {a=1, b=[x,y]} becomes "a=1&b=x,y". At least one key
        // must be kept, or there is no character to delete.
        uriStr.deleteCharAt(uriStr.length() - 1);
        return uriStr.toString();
    }

    /**
     * 签名：先对 secret + time + secret 做sha1，再拼上md5Str做md5
     *
     * @param md5Str 参与签名的字符串
     * @param secret 传入的密码
     * @param time   时间
     */
    public String makeSign(String md5Str, String secret, String time) {
        // The secret wraps the time on both sides before SHA-1. That hex digest is then prefixed
        // to md5Str for the final MD5.
        String str = EncryptionDigestUtils.sha1Hex(secret + time + secret);
        return EncryptionDigestUtils.md5Hex(str + md5Str);
    }

    public String sha1Hex(String src) {
        return EncryptionDigestUtils.sha1Hex(src);
    }

    public String md5Hex(String src) {
        return EncryptionDigestUtils.md5Hex(src);
    }

}
