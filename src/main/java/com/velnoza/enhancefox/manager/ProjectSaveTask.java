/*
 * Runnable that records a project as the newest entry in DataManager after an edit, testing the
 * origin, face, normal and comic bitmaps only for null. Free projects skip every check. Other
 * projects are dropped when they are models, lack an origin, have no result bitmap, or have no
 * visible result, unless an enhance server task should be kept; kept ones also bump the save
 * statistics.
 */
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

public final class ProjectSaveTask implements Runnable {
    public final DataManager dataManager;
    public final Project project;
    public final Bitmap originBitmap;
    public final Bitmap faceBitmap;
    public final Bitmap normalBitmap;
    public final Bitmap comicBitmap;
    public ProjectSaveTask(DataManager dataManager, Project project,
                           Bitmap originBitmap, Bitmap faceBitmap, Bitmap normalBitmap,
                           Bitmap comicBitmap) {
        this.dataManager = dataManager;
        this.project = project;
        this.originBitmap = originBitmap;
        this.faceBitmap = faceBitmap;
        this.normalBitmap = normalBitmap;
        this.comicBitmap = comicBitmap;
    }
    @Override
    public final void run() {
        DataManager manager = this.dataManager;
        Project project = this.project;
        Bitmap origin = this.originBitmap;
        Bitmap face = this.faceBitmap;
        Bitmap normal = this.normalBitmap;
        Bitmap comic = this.comicBitmap;
        if (project.isFree) {
            project.editTime = System.currentTimeMillis();
            DataManager.getInstance().addProjectToTop(project);
        } else {
            // Three OR-ed clauses, since && binds tighter: model, no origin, or no results. A face
            // bitmap with isFaceVisible false and the other two flags false is still skipped
            // unless isEnhanceServerTaskShouldSave holds.
            if (project.isModel || origin == null
                    || face == null && normal == null && comic == null && !project.isEnhanceServerTaskShouldSave()
                    || !project.isFaceVisible && !project.isNormalVisible && !project.isComicVisible && !project.isEnhanceServerTaskShouldSave()) {
                return;
            }
            // Save statistics are updated only for non-free projects that pass the checks above.
            manager.updateSaveStatistics();
        }
        project.editTime = System.currentTimeMillis();
        DataManager.getInstance().addProjectToTop(project);
    }
}
