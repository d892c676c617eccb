package com.landerex.moodiary.http.utils;

/**
 * The same digests as the common library's, under this package's name.
 */
public class EncryptionDigestUtils extends com.zenvivel.dtcommon.encryption.EncryptionDigestUtils {
}
