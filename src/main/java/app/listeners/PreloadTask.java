/*
 * Runnable whose kind selects one background job, with one shared instance per kind held in the
 * static fields. The jobs clear the temporary media directory, log task-dialog events, adjust
 * model asset packs, do nothing, or hand the stored project list to the project, video server and
 * video pre-server engines.
 */
package app.listeners;

import app.util3.MediaUtil;
import app.util3.ModelPackManager;
import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.server.VideoServerEngine;
import files.FileHelper;

public final class PreloadTask implements Runnable {
    public static final PreloadTask BLUR_WARMUP = new PreloadTask(0);
    public static final PreloadTask TASK_DIALOG_STATS = new PreloadTask(1);
    public static final PreloadTask ASSET_PACK_CHECK = new PreloadTask(2);
    public static final PreloadTask SETTINGS_LOAD = new PreloadTask(3);
    public static final PreloadTask SERVER_UPLOAD = new PreloadTask(4);
    public final int kind;

    public PreloadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FileHelper.clearDirectory(MediaUtil.tempDir);
                return;
            case 1:
                AnalyticsHelper.logEvent("图片增强_任务弹窗倒计时", "1.1");
                AnalyticsHelper.logEvent("图片增强_任务弹窗", "2.4");
                return;
            case 2:
                // When the nsfw pack is not ready and debug mode is off, the colorize, enhance and
                // face-animation packs are requested and the nsfw pack is removed. In debug mode,
                // or when the pack is ready, nothing happens.
                if (!ModelPackManager.isPackReady("asset_pack_nsfw_model_param")) {
                    if (!BaseApplication.debugMode) {
                        ModelPackManager.requestPackFetch("asset_pack_colorize_model_param");
                        ModelPackManager.requestPackFetch("asset_pack_enhance_model_param");
                        ModelPackManager.requestPackFetch("asset_pack_faceanim_model_param");
                        ModelPackManager.requestPackRemove("asset_pack_nsfw_model_param");
                    }
                }
                return;
            case 3:
                // Kind 3 returns at once without doing any work.
                return;
            default:
                // Every kind other than 0 to 3 ends up here. Each engine receives the project
                // list, which is read again from the data manager for each call.
                ProjectTaskManager.ProjectTaskManagerHolder.instance.dispatchProjects(DataManager.getInstance().getProjects());
                VideoServerEngine.getInstance().launchServerTask(DataManager.getInstance().getProjects());
                VideoPreServerEngine.VideoPreServerEngineHolder.instance.resumeTasks(DataManager.getInstance().getProjects());
                return;
        }
    }
}
