/*
 * Loads the face-animation list into the static faceAnims, from a downloaded JSON under external
 * storage or from the bundled asset. It unpacks each entry's asset zip when the templates folder
 * is missing or forceReload is set. getFaceAnims hands the cached list straight to its receiver;
 * when nothing is cached or a reload is forced, it schedules a DispatchRunnable through ThreadUtil
 * instead. fetchFaceAnimsIfNewer compares a given version with the one stored in MmkvPrefs and
 * requests the JSON over HTTP when the given version is higher. loadModelBytes reads model
 * binaries from an asset pack path in release mode and from assets in debug mode.
 */
package com.velnoza.enhancefox.config;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.HttpUtil.ResponseListener;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.util.List;

import app.beauty.ListenerAdapter;

import listener2.ValueReceiver;

import app.listeners.DispatchRunnable;
import app.listeners.TaskRunnable4;

import utils.AppConfig;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;

import vc.DateFormatUtils;

import app.util3.ThreadUtil;

public final class FaceAnimConfig {

    public static final String faceAnimDir = MediaUtil.externalFilesDir + File.separator + "faceAnim";
    /**
     * The existence of this folder serves as the marker for whether templates were already
     * unzipped.
     */
    public static final String templateDir = faceAnimDir + File.separator + "templates/";

    /**
     * Cached list shared by loadFaceAnims and getFaceAnims; it is null until loadFaceAnims parses
     * a list.
     */
    public static List<FaceAnim> faceAnims;

    /**
     * When true, the next getFaceAnims ignores the cache and the next loadFaceAnims re-unzips
     * every template. loadFaceAnims clears the flag at its end.
     */
    public static boolean forceReload = false;

    //人脸动画动图当前版本工程的配置
    public static void loadFaceAnims(ValueReceiver receiver) {
        // Prefers externalFilesDir/faceAnim/json/faceAnim.json and falls back to the asset with
        // the same relative name.
        faceAnims = ConfigUtil.getEntityOrAsset(MediaUtil.externalFilesDir + File.separator, "faceAnim/json/faceAnim.json", new TypeReference<List<FaceAnim>>() {
        });
        //更新了模板或者并没有模板
        if (faceAnims != null && (!new File(templateDir).exists() || forceReload)) {
            //解压到当前文件夹
            for (FaceAnim faceAnim : faceAnims) {
                // Each entry unzips its own asset zip into its own directory. The boolean result
                // is ignored, so one failed unzip does not stop the loop.
                ConfigUtil.unzipAsset(faceAnim.getAssetZipPath(), faceAnim.getFileDir());
            }
        }
        // A null list means neither source parsed. The receiver is then not called at all, so a
        // caller waiting on it gets no callback.
        if (faceAnims != null) {
            receiver.receive(faceAnims);
        }

        //重置强制更新
        forceReload = false;
    }

    /**
     * Only a strictly higher version triggers a download. Equal or lower values do nothing,
     * including 0 when nothing is stored yet; for example, a stored 3 with version 4 fetches, but
     * version 3 does not.
     */
    public static void fetchFaceAnimsIfNewer(int version) {
        int oldVersion = MmkvPrefs.getInt2("Version", 0);
        if (version > oldVersion) {
            String jsonUrl = "faceAnim/json/faceAnim.json";
            // The request result reaches onLoaded through ForwardingCallback: the parsed object on
            // success, or null on error.
            ValueReceiver onLoaded = new ListenerAdapter(jsonUrl, 24);
            ResponseListener<Object> callback = new ForwardingCallback(onLoaded);
            // DateFormatUtils.buildUrl builds the request URL from the relative JSON path.
            HttpUtil.enqueueGet(DateFormatUtils.buildUrl(jsonUrl), new TypeReference<List<FaceAnim>>() {
            }, callback);
            // The new version is stored right after enqueueing, before any response arrives. A
            // failed download is therefore not retried for this version on a later call.
            MmkvPrefs.putInt2("Version", version);
        }
    }

    public static void getFaceAnims(ValueReceiver<List<FaceAnim>> receiver) {
        // With no cache or a forced reload, the load is scheduled on ThreadUtil and this method
        // returns without calling the receiver itself.
        if (faceAnims == null || forceReload) {
            ThreadUtil.execute(new DispatchRunnable(receiver, 19));
            return;
        }
        // The cache exists but the templates folder is gone: a task is queued, yet the cached list
        // is still delivered below without waiting for it.
        if (!new File(templateDir).exists()) {
            ThreadUtil.execute(new TaskRunnable4(receiver, 14));
        }
        receiver.receive(faceAnims);
    }

    /**
     * modelName is resolved under faceAnim/models/, and enc is passed unchanged to
     * EncryptShaderUtil.
     */
    public static byte[] loadModelBytes(String modelName, boolean enc) {
        String filePath = "faceAnim/models/" + modelName;
        // In release builds the file is read from a full path resolved inside the named asset
        // pack; in debug mode it is read from assets.
        if (!BaseApplication.debugMode) {
            filePath = AppConfig.getAssetPackPath("asset_pack_faceanim_model_param", filePath);
            return EncryptShaderUtil.instance.getBinFromFullPath(filePath, enc);
        } else {
            return EncryptShaderUtil.instance.getBinFromAsset(filePath, enc);
        }
    }
}
