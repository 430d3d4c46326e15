/*
 * Keeps a lazily loaded ShareCodeStore in the static project, read from
 * externalFilesDir/shareCode/shareCodeProject.json, and writes it back as JSON to the same path.
 * markShareCodeUsed and getGenerateShareCodes call ensureProjectLoaded first. saveProject does
 * not, so it serializes whatever project currently holds.
 */
package com.velnoza.enhancefox.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.List;

import app.editor.ShareCode;
import app.editor.ShareCodeStore;

import app.util3.MediaUtil;

public final class ShareCodeConfigUtil {
    public static ShareCodeStore project;
    public static ShareCode shareCodeRef;

    public static void markShareCodeUsed(String code) {
        // Removing and then inserting at index 0 moves the code to the front, keeping the most
        // recent use first. For example, [a, b, c] with b gives [b, a, c], and a new code d gives
        // [d, a, b, c].
        ensureProjectLoaded();
        project.usedShareCodes.remove(code);
        project.usedShareCodes.add(0, code);
        // Saved at once, so the file reflects the new order.
        saveProject();
    }

    public static List<ShareCode> getGenerateShareCodes() {
        ensureProjectLoaded();
        // Returns the list held inside project, so a caller's changes alter the store and are
        // written on the next saveProject.
        return project.generateShareCodes;
    }

    public static void ensureProjectLoaded() {
        if (project == null) {
            // Only an existing file is parsed; otherwise a new ShareCodeStore is used. The asset
            // fallback in getEntityOrAsset is therefore reached only when that file fails to
            // parse.
            if (new File(MediaUtil.externalFilesDir + File.separator + "shareCode/shareCodeProject.json").exists()) {
                project = ConfigUtil.getEntityOrAsset(MediaUtil.externalFilesDir + File.separator,
                        "shareCode/shareCodeProject.json", new TypeReference<ShareCodeStore>() {
                        });
            } else {
                project = new ShareCodeStore();
            }
        }
    }

    public static void saveProject() {
        String data;
        try {
            // A serialization failure is only printed, and the file keeps its previous content.
            data = JsonUtil.writeValueAsString(project);
            ConfigUtil.writeText(MediaUtil.externalFilesDir + File.separator,
                    "shareCode/shareCodeProject.json", data);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
