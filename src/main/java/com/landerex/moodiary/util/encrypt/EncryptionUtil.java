/*
 * Builds request signatures. It sorts parameters by key, joins them into a key=value&... string,
 * and hashes secret-wrapped values as md5 of sha1 through EncryptionDigestUtils. The usual order
 * is sortMapByKey and then transformationUri, so that the joined string has a stable key order. It
 * also reads the device ANDROID_ID through the content resolver.
 */
package com.landerex.moodiary.util.encrypt;

import android.content.Context;
import android.provider.Settings;

import com.zenvivel.dtcommon.encryption.EncryptionDigestUtils;

import java.util.Map;
import java.util.TreeMap;

public class EncryptionUtil {

    /**
     * Returns null for a null or empty map, and otherwise a TreeMap copy in natural key order. The
     * keys must be mutually comparable Strings, or putAll throws ClassCastException.
     */
    public Map<String, Object> sortMapByKey(Map baseMap) {
        if (baseMap == null || baseMap.isEmpty()) {
            return null;
        }
        Map<String, Object> treeMap = new TreeMap<>();
        treeMap.putAll(baseMap);
        return treeMap;
    }

    /**
     * Follows the map's own iteration order and skips the "appSign" key in any case, along with
     * null values. Arrays are joined with commas, so {a=1, ids=[3,4]} gives "a=1&ids=3,4". Arrays
     * must be object arrays, because primitive arrays fail the Object[] cast.
     */
    public String transformationUri(Map<String, Object> baseMap) {
        StringBuilder sb = new StringBuilder();
        for (String s : baseMap.keySet()) {
            if (!"appSign".equalsIgnoreCase(s) && baseMap.get(s) != null) {
                sb.append(s).append("=");
                if (!baseMap.get(s).getClass().isArray()) {
                    sb.append(baseMap.get(s));
                } else {
                    Object[] array = (Object[]) baseMap.get(s);
                    StringBuilder sb1 = new StringBuilder();
                    for (Object value : array) {
                        sb1.append(value).append(",");
                    }
                    sb1.deleteCharAt(sb1.length() - 1);
                    sb.append(sb1);
                }
                sb.append("&");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 生成签名
     *
     * @param appKey    --用户的 appKey
     * @param appSecret --用户的 appSecret
     * @param timestamp --时间戳
     */
    public String makeSign(String appKey, String appSecret, String timestamp) {
        // The order matters: secret, then timestamp, then secret again, hashed with sha1 to hex,
        // then appKey is appended and the result hashed with md5. Changing any piece changes the
        // signature.
        return EncryptionDigestUtils.md5Hex(EncryptionDigestUtils.sha1Hex(appSecret + timestamp + appSecret) + appKey);
    }

    /**
     * 获取 SHA1 String
     */
    public String sha1Hex(String str) {
        return EncryptionDigestUtils.sha1Hex(str);
    }

    /**
     * 获取 md5 String
     */
    public String md5Hex(String str) {
        return EncryptionDigestUtils.md5Hex(str);
    }

    public String getSign(long channelId, String userSecret, String mAndroidId) {
        //生成一个签名
        return md5Hex(sha1Hex(channelId + userSecret + channelId) + mAndroidId);
    }

     public static String getAndroidId(Context context) {
           return  Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
     }


}
