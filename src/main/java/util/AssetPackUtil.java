/*
 * Delegates to ModelPackManager for readiness, fetching and removal of model packs by name.
 */
package util;

import app.util3.ModelPackManager;

/** Model asset packs, as ModelPackManager fetches them. */
public final class AssetPackUtil {

    public static boolean isDownloaded(String packName) {
        return ModelPackManager.isPackReady(packName);
    }

    public static void download(String packName) {
        ModelPackManager.requestPackFetch(packName);
    }

    /**
     * Cancelling asks for the pack's removal.
     */
    public static void cancelDownload(String packName) {
        ModelPackManager.requestPackRemove(packName);
    }
}
