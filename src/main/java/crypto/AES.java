package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the backend's encrypted "data" fields. A field is Base64 (no line breaks) of a
 * 16-byte IV followed by AES-128/CBC/PKCS5 ciphertext of the UTF-8 text; the AES key is the first
 * 16 bytes of SHA-256 of the key string. The backend stand-in encrypts the same way.
 */
public final class AES {
    private static final int IV_LENGTH = 16;

    private AES() {
    }

    /** The text of an encrypted field, or null when the key is missing or the field is not valid. */
    public static String decrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(data, Base64.NO_WRAP);
            if (all.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
