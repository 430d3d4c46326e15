/*
 * Static string helpers: encrypt turns a string into UTF-8 bytes, runs DES in CBC mode with PKCS7
 * padding and a fixed IV, and returns Base64 without line wrapping, and decrypt reverses those
 * steps. Both key from the KEY constant and swallow crypto errors. getMD5 hex-encodes the first 16
 * bytes of a digest of the text.
 */
package com.velnoza.enhancefox.server;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * DES 加密代码
 */
public class EncryptUtil {

    /**
     * PKCS7Padding is requested by name, so the cipher lookup relies on the provider that the
     * helpers register before each getInstance call.
     */
    private static final String ALGORITHM_CIPHER = "DES/CBC/PKCS7Padding";

    private static final String KEY = "";

    // 加密
    public static String encrypt(String data) {
        if (data == null) {
            return null;
        }

        byte[] result = null;
        try {
            // Any exception is swallowed here, leaving result null.
            result = encrypt(data.getBytes("utf-8"), KEY.getBytes("utf-8"));
        } catch (Exception e) {
        }
        // NO_WRAP keeps the output on one line, with no line breaks inside the text.
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * DESKeySpec reads the first 8 bytes of key and throws if fewer are given.
     */
    private static byte[] encrypt(byte[] datas, byte[] key) throws Exception {
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        // 添加加密算法提供者
        Security.addProvider(new BouncyCastleProvider());

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(ALGORITHM_CIPHER, "");

        // 用密钥初始化Cipher对象
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{
                (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05,
                (byte) 0x06, (byte) 0x07, (byte) 0x08
        });
        // Encrypt and decrypt use the same fixed IV; both must keep it identical for decrypt to
        // recover the data.
        cipher.init(Cipher.ENCRYPT_MODE, securekey, ivParameterSpec);

        // 执行加密操作
        return cipher.doFinal(datas);
    }


    // 解密
    public static String decrypt(String value) {

        if (value == null) {
            return null;
        }
        byte[] result = null;
        try {
            // Base64 decoding and decryption errors are both swallowed, leaving result null.
            result = decrypt(Base64.decode(value.getBytes("utf-8"), Base64.NO_WRAP), KEY.getBytes());
        } catch (Exception e) {
        }
        // A failed decrypt returns an empty string, while null input returns null.
        if (result == null) {
            return "";
        }

        try {
            return new String(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {

        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        // 添加加密算法提供者
        Security.addProvider(new BouncyCastleProvider());

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(ALGORITHM_CIPHER, "");

        // 用密钥初始化Cipher对象
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{
                (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05,
                (byte) 0x06, (byte) 0x07, (byte) 0x08
        });
        cipher.init(Cipher.DECRYPT_MODE, securekey, ivParameterSpec);

        // 执行解密操作
         byte[] content = cipher.doFinal(src);
        return content;
    }


    public static String getMD5(String text) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("");
            mdTemp.update(text.getBytes());
            byte[] md = mdTemp.digest();
            // 只取摘要的前16个字节
            int j = 16;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to an int with sign extension, so the mask keeps only the high
                // nibble; for example, byte 0xA3 (-93) gives index 10 ('a') here and 3 below,
                // producing "a3".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including null text, ends with a null return.
            e.printStackTrace();
        }
        return null;
    }
}
