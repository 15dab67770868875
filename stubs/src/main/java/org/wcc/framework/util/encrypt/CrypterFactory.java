// Stand-in for the outside crypter factory: AES/CBC, Base64 of a random IV and the ciphertext, key file made
// on first use.
package org.wcc.framework.util.encrypt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrypterFactory {
    public static Crypter getCrypter(String name) {
        if (!"AES_CBC".equals(name)) {
            throw new IllegalArgumentException("unknown crypter: " + name);
        }
        return new Crypter() {
            public String encrypt(String value) {
                byte[] iv = randomBytes();
                byte[] data = crypt(Cipher.ENCRYPT_MODE, iv, value.getBytes(StandardCharsets.UTF_8), 0);
                return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + data.length).put(iv).put(data).array());
            }

            public String decrypt(String value) {
                byte[] all = Base64.getDecoder().decode(value);
                return new String(crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16), all, 16), StandardCharsets.UTF_8);
            }
        };
    }

    private static byte[] crypt(int mode, byte[] iv, byte[] data, int offset) {
        try {
            Path keyFile = Path.of(System.getProperty("beetle.application.home.path"), "aes_cbc.key");
            if (Files.notExists(keyFile)) {
                Files.createDirectories(keyFile.getParent());
                Files.write(keyFile, randomBytes());
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Files.readAllBytes(keyFile), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (Exception e) {
            throw new IllegalStateException("AES_CBC failed", e);
        }
    }

    private static byte[] randomBytes() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
