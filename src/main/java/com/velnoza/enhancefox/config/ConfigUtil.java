/*
 * Reads JSON configuration into typed objects and also writes text back and unpacks zip archives.
 * getEntityOrAsset prefers a downloaded file under a given directory. It falls back to getEntity,
 * which reads the bundled asset of the same relative name, whenever that file is missing,
 * unreadable or parses to null. Callers therefore get null when neither source yields an object.
 * The zip helpers are marked for worker threads because they do blocking file I/O.
 */
package com.velnoza.enhancefox.config;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.velnoza.enhancefox.BaseApplication;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import annotation.KeepMember;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import files.FileUtil;
import app.util3.AssetCopier;

/**
 * json工具类
 */
public final class ConfigUtil {

    /**
     * 打开asset中的配置文件
     *
     * @param jsonName    名称
     * @param resultClass 类
     * @return 文件对象
     */
    @Nullable
    public static <T> T getEntity(String jsonName, TypeReference<T> resultClass) {
        // An IOException while opening or reading the asset is logged with the asset name and
        // turned into a null return, so callers must null-check.
        try {
            InputStream inputStream = AssetCopier.INSTANCE.openAsset(jsonName);
            String text = FileUtil.readStream(inputStream);
            return JsonUtil.readValue(text, resultClass);
        } catch (IOException e) {
            Log.e("ConfigUtil", "getEntity: " + jsonName + " ", e);
        }
        return null;
    }

    /**
     * 先下载的，在asset中取
     *
     * @param filePath    所在文件夹
     * @param jsonName    名称
     * @param resultClass 类
     * @return 文件对象
     */
    @Nullable
    public static <T> T getEntityOrAsset(String filePath, String jsonName, TypeReference<T> resultClass) {
        try {
            // filePath is joined directly with jsonName, so it must end with a separator. Callers
            // pass externalFilesDir plus File.separator, giving a path such as
            // dir/faceAnim/json/faceAnim.json.
            File file = new File(filePath + jsonName);
            if (file.exists()) {
                String text = FileUtil.readFile(file.getAbsolutePath());
                T t = JsonUtil.readValue(text, resultClass);
                // A downloaded file that parses to null is treated like a missing one, and the
                // bundled asset is read instead.
                if (t != null) {
                    return t;
                }
                return getEntity(jsonName, resultClass);
            } else {
                return getEntity(jsonName, resultClass);
            }
        } catch (IOException e) {
            // A read failure on the downloaded file also falls back to the asset, so an unreadable
            // download does not block the bundled config.
            return getEntity(jsonName, resultClass);
        }
    }

    /**
     * Writes to filePath + jsonName, the same path getEntityOrAsset reads first. A later load
     * therefore picks up this text before the asset.
     */
    public static void writeText(String filePath, String jsonName, String text) {
        FileUtil.writeFile(text, filePath + jsonName);
    }

    /**
     * 解压asset中的资源
     *
     * @param zipAssetPath 文件所在路径
     * @param targetDir    目标路径
     */
    @WorkerThread
    @KeepMember
    public static boolean unzipAsset(String zipAssetPath, String targetDir) {
        // The stream is declared outside the try so the finally block can close it whether
        // unzipping returns or throws.
        InputStream in = null;
        try {
            in = BaseApplication.context.getAssets().open(zipAssetPath);
            return FileUtil.unzipStream(in, targetDir);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an IOException was caught; that failure is reported as false.
        return false;
    }

    @WorkerThread
    @KeepMember
    public static boolean unzipAndDelete(String zipPath) {
        // A missing zip leaves res false and touches nothing on disk.
        boolean res = false;
        File zip = new File(zipPath);
        if (zip.exists()) {
            // Extracts into the archive's parent directory, next to the zip itself.
            res = FileUtil.unzipFile(zip.getAbsolutePath(), zip.getParent());
            // The archive is deleted even when unzipping fails, so a failed extract cannot be
            // retried from this file.
            FileUtil.deleteFile(zip);
        }
        return res;
    }
}
