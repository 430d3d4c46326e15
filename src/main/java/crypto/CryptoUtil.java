package crypto;

/** Opens an encrypted field of a backend response; the cipher is AES's. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    /** The text of an encrypted field, or null when the key is missing or the field is not valid. */
    public static String decrypt(String data, String key) {
        return AES.decrypt(data, key);
    }
}
