/*
 * Reads files from the APK's assets through the stored context and returns them as bytes, UTF-8
 * text or a decoded bitmap. When the encrypted flag is on, the raw bytes go through
 * EncryptShaderUtil.decryptPictureData before use. The text and byte paths share readAssetBytes,
 * while loadBitmap repeats the same read loop itself. Callers reach it through the shared
 * instance, and the context must be set on it before any load; otherwise the failure is caught and
 * turned into an empty result.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.utils.EncryptShaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AssetLoader {
    /**
     * Must be assigned before any load; a null here makes the asset open throw, and each method
     * catches that as a failed load.
     */
    public Context context;
    /**
     * Read once at the start of each call, so the decrypt step follows the value the flag had when
     * that call began.
     */
    public boolean encrypted;

    public static AssetLoader instance = new AssetLoader();

    /**
     * Returns the asset as UTF-8 text, or empty text when the bytes are null, empty or any step
     * throws.
     */
    public final String loadText(String assetName) {
        String result = "";
        boolean encrypted = this.encrypted;
        try {
            byte[] bytes = readAssetBytes(assetName, encrypted);
            if (bytes != null && bytes.length != 0) {
                result = new String(bytes, "utf-8");
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * @return null if load exception.
     */
    public final Bitmap loadBitmap(String assetName) {
        Bitmap bitmap = null;
        boolean encrypted = this.encrypted;
        try {
            InputStream is = context.getAssets().open(assetName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int length = 0;
            // Copies in 1000-byte chunks until read reports end of stream (-1), so assets of any
            // size are collected whole.
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            is.close();
            bos.close();
            byte[] bmpArray = bos.toByteArray();
            if (encrypted) {
                bmpArray = EncryptShaderUtil.decryptPictureData(bmpArray);
            }
            // Decoding happens after decryption; if the bytes are not a valid image,
            // decodeByteArray yields null, which is returned as is.
            bitmap = BitmapFactory.decodeByteArray(bmpArray, 0, bmpArray.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Reads the whole asset into memory and optionally decrypts it; any exception, including from
     * decryption, makes the result null instead of propagating.
     */
    public final byte[] readAssetBytes(String assetName, boolean encrypted) {
        byte[] data = null;
        try {
            InputStream is = context.getAssets().open(assetName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            is.close();
            bos.close();
            data = bos.toByteArray();
            if (encrypted) {
                data = EncryptShaderUtil.decryptPictureData(data);
            }
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    public final byte[] loadBytes(String assetName) {
        return readAssetBytes(assetName, this.encrypted);
    }
}
