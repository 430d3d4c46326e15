/*
 * Loads bytes from app assets, raw resources or file paths and can pass them through the native
 * decryptPictureData. It returns the result as a byte array, a decoded Bitmap or a UTF-8 string. A
 * single instance, created when the class loads, holds the Context and the default flag that init
 * sets. The one-argument public methods read that flag, while the two-argument getBin overloads
 * take it per call. Each private loader copies its whole stream into memory before the optional
 * native pass, and catches failures, returning null or an empty string depending on the method.
 */
package com.prilaren.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class EncryptShaderUtil {
    private final static String TAG = "EncryptShaderUtil";

    /**
     * Created when the class loads. init must run on it before any asset or raw-resource call,
     * because those calls read context; a null context there ends in a caught exception and a null
     * or empty result. The full-path methods never use context.
     */
    public static EncryptShaderUtil instance = new EncryptShaderUtil();

    private Context context;
    /**
     * Default for whether loaded bytes go through decryptPictureData; it stays false until an init
     * call sets it.
     */
    private boolean isEncrypt;

    private EncryptShaderUtil() {}

    public void init(Context context) {
        this.context = context;
        // The one-argument init turns the native pass on.
        this.isEncrypt = true;
    }

    public void init(Context context, boolean isEncrypt) {
        this.context = context;
        this.isEncrypt = isEncrypt;
    }

    public String getShaderStringFromPath(String path) {
        return getShaderStringFromPath(path, this.isEncrypt);
    }

    public byte[] getBinFromAsset(String path) {
        return privateGetBinFromAsset(path, this.isEncrypt);
    }

    public byte[] getBinFromFullPath(String path) {
        return privateGetBinFromFullPath(path, this.isEncrypt);
    }

    /**
     * The flag applies to this call only; the stored default is left as it was.
     */
    public byte[] getBinFromAsset(String path, boolean isDecrypt) {
        return privateGetBinFromAsset(path, isDecrypt);
    }

    public byte[] getBinFromFullPath(String path, boolean isDecrypt) {
        return privateGetBinFromFullPath(path, isDecrypt);
    }

    public Bitmap getImageFromAsset(String path) {
        return privateGetImageFromAsset(path, this.isEncrypt);
    }

    public Bitmap getImageFromFullPath(String path) {
        return privateGetImageFromFullPath(path, this.isEncrypt);
    }

    public String getShaderStringFromAsset(String path) {
        return privateGetShaderStringFromAsset(path, this.isEncrypt);
    }

    public String getShaderStringFromRaw(int resouceID) {
        return privateGetShaderStringFromRaw(resouceID, this.isEncrypt);
    }

    private Bitmap privateGetImageFromAsset(String path, boolean isEncrypt) {
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(path);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int size = -1;
            // read returns -1 only at end of stream, so the loop copies every byte; for example, a
            // 2500-byte asset arrives in chunks of 1000, 1000 and 500.
            while ((size = inputStream.read(buffer)) != -1) {
                bs.write(buffer, 0, size);
            }
            inputStream.close();
            bs.close();
            byte[] data = bs.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            // Gives null when the bytes, after the optional native pass, are not in a format
            // BitmapFactory can decode; any Throwable thrown in the try block also gives null.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Works like the asset loader but opens an absolute file path, so it works without init having
     * set a context.
     */
    private Bitmap privateGetImageFromFullPath(String path, boolean isEncrypt) {
        try {
            FileInputStream inputStream = new FileInputStream(path);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int size = -1;
            while ((size = inputStream.read(buffer)) != -1) {
                bs.write(buffer, 0, size);
            }
            inputStream.close();
            bs.close();
            byte[] data = bs.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            return null;
        }
    }

    private byte[] privateGetBinFromAsset(String path, boolean isEncrypt) {
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(path);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int size = -1;
            while ((size = inputStream.read(buffer)) != -1) {
                bs.write(buffer, 0, size);
            }
            inputStream.close();
            bs.close();
            byte[] data = bs.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            // Callers get null on any failure rather than an exception.
            return data;
        } catch (Throwable e) {
            return null;
        }
    }

    private byte[] privateGetBinFromFullPath(String path, boolean isEncrypt) {
        try {
            FileInputStream inputStream = new FileInputStream(path);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int size = -1;
            while ((size = inputStream.read(buffer)) != -1) {
                bs.write(buffer, 0, size);
            }
            inputStream.close();
            bs.close();
            byte[] data = bs.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            return data;
        } catch (Throwable e) {
            return null;
        }
    }

    private String privateGetShaderStringFromAsset(String path, boolean isEncrypt) {
        try {
            byte[] data = privateGetBinFromAsset(path, isEncrypt);
            // A null or empty byte result becomes an empty string, so callers cannot tell a
            // missing asset from an empty one.
            if (data == null || data.length == 0) {
                return "";
            } else {
                return new String(data, "utf-8");
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Unlike the other string loaders, this catches only Exception and returns null on failure,
     * while an empty read still gives an empty string; callers must handle both cases.
     */
    private String getShaderStringFromPath(String path, boolean isEncrypt) {
        try {
            FileInputStream inputStream = new FileInputStream(path);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int size = -1;
            while ((size = inputStream.read(buffer)) != -1) {
                bs.write(buffer, 0, size);
            }
            inputStream.close();
            bs.close();
            byte[] data = bs.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            if (data == null || data.length == 0) {
                return "";
            } else {
                return new String(data, "utf-8");
            }
        } catch (Exception e) {
            return null;
        }
    }

    private String privateGetShaderStringFromRaw(int resID, boolean isEncrypt) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resID);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int size = -1;
            while ((size = inputStream.read(buffer)) != -1) {
                bs.write(buffer, 0, size);
            }
            inputStream.close();
            bs.close();
            byte[] data = bs.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            // There is no empty or null check here: a null from the native pass throws inside the
            // try block and comes back as an empty string.
            return new String(data, "utf-8");
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Static synchronized, so loads from any thread take the class lock and run the native pass
     * one at a time.
     */
    public static synchronized native byte[] decryptPictureData(byte[] buffer);
}
