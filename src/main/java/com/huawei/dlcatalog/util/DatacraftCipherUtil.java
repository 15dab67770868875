/*
 * Wraps a framework crypter, looked up by the name "AES_CBC", in static encrypt and decrypt
 * helpers. A static initializer runs once when the class loads, before any helper runs, and makes
 * sure the system property beetle.application.home.path is set. It falls back to the
 * WCC_PROFILE_DIR environment variable and then to a fixed default directory.
 */
package com.huawei.dlcatalog.util;

import java.util.NoSuchElementException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.wcc.framework.util.encrypt.Crypter;
import org.wcc.framework.util.encrypt.CrypterFactory;

public class DatacraftCipherUtil {
    private static final Logger log = LoggerFactory.getLogger(DatacraftCipherUtil.class);
    // Resolve the config directory the crypter reads its keys from.
    static {
        String configPath = System.getProperty("beetle.application.home.path");
        // Only a blank property triggers the fallback; a value that is already set is kept and
        // just logged.
        if (StringUtils.isBlank(configPath)) {
            configPath = System.getenv("WCC_PROFILE_DIR");
            if (null == configPath || "".equals(configPath)) {
                configPath = "/opt/Bigdata/common/runtime0/security/config";
            }
            System.setProperty("beetle.application.home.path", configPath);
        }
        log.info("DecryptedUtil initlized and applicationPropHome = {}", configPath);
    }
    /**
     * A crypter is looked up on every call, and blank input is rejected with
     * NoSuchElementException before any decryption; the plaintext is returned as a char array.
     */
    public static char[] decrypt(String value) {
        Crypter crypter = CrypterFactory.getCrypter("AES_CBC");
        if(StringUtils.isBlank(value)) {
            throw new NoSuchElementException("invalid cipherText.");
        }
        return crypter.decrypt(value).toCharArray();
    }
    public static String decrypt2String(String value) {
        Crypter crypter = CrypterFactory.getCrypter("AES_CBC");
        if(StringUtils.isBlank(value)) {
            throw new NoSuchElementException("invalid cipherText.");
        }
        return crypter.decrypt(value);
    }
    /**
     * Unlike the decrypt helpers, this makes no blank check and hands the value straight to the
     * crypter.
     */
    public static String encrypt(String value) {
        Crypter crypter = CrypterFactory.getCrypter("AES_CBC");
        return crypter.encrypt(value);
    }
}
