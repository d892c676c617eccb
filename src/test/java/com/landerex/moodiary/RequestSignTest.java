/*
 * Checks that the two EncryptionUtil classes give fixed signs for fixed input. The first builds
 * the sorted query from a parameter map before signing it; the second signs a key and makes the
 * device sign.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;

import com.landerex.moodiary.util.encrypt.EncryptionUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * The signs that membership requests carry: md5(sha1(secret + time + secret) + the sorted query).
 */
public class RequestSignTest {

    @Test
    public void queryIsSortedWithoutSignOrNullsAndArraysJoined() {
        Map<String, Object> params = new HashMap<>();
        params.put("c", 3);
        params.put("appSign", "old");
        params.put("a", 1);
        params.put("skip", null);
        params.put("b", new String[]{"x", "y"});
        // The name is fully qualified because the imported EncryptionUtil from util.encrypt has
        // the same simple name.
        com.landerex.moodiary.http.utils.EncryptionUtil util = new com.landerex.moodiary.http.utils.EncryptionUtil();
        // Keys sort to a, b, c. The appSign entry and the null value are dropped, and the String[]
        // becomes x,y.
        String query = util.transformationUri(util.sortMapByKey(params));
        assertEquals("a=1&b=x,y&c=3", query);
        assertEquals("5fbb7af519bb3ba8c161c1a7d0273dfc", util.makeSign(query, "s3cret", "1700000000"));
    }

    @Test
    public void appSignAndDeviceSign() {
        EncryptionUtil util = new EncryptionUtil();
        assertEquals("ae7f3d445da5a8ee0951b260a6837557", util.makeSign("appKey", "sec", "1700000000"));
        assertEquals("80931119027f2cbf564920365b21a5b5", util.getSign(7, "usr", "android1"));
    }
}
