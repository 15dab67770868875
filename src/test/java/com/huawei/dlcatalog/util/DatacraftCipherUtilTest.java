/*
 * Checks, for two values, that encrypt output decrypts back as both a String and a char array, and
 * that blank or null cipher text makes each decrypt method throw NoSuchElementException.
 */
package com.huawei.dlcatalog.util;

import static com.huawei.dlcatalog.util.DatacraftCipherUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatacraftCipherUtilTest {
    @TempDir
    static Path keys;

    @Test
    void encryptsAndDecryptsBackButRefusesBlank() {
        // Points the key location at the class-wide static temporary directory before any
        // encryption.
        System.setProperty("beetle.application.home.path", keys.toString());
        for (String value : new String[] {"secret-1", "another value"}) {
            String cipherText = encrypt(value);
            assertEquals(value, decrypt2String(cipherText));
            assertArrayEquals(value.toCharArray(), decrypt(cipherText));
        }
        for (String blank : new String[] {" ", null}) {
            assertThrows(NoSuchElementException.class, () -> decrypt(blank));
            assertThrows(NoSuchElementException.class, () -> decrypt2String(blank));
        }
    }
}
