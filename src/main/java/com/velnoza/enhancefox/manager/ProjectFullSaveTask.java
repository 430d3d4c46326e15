/*
 * Runnable that records a project as the newest entry in DataManager after an edit that may have
 * produced origin, face, normal, comic and enhance bitmaps. The bitmaps are only tested for null,
 * never written. Free projects skip every check. Other projects are dropped when they are models,
 * lack an origin, or have no result bitmap and no enhance server task to keep; kept ones also bump
 * the save statistics.
 */
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

public final class ProjectFullSaveTask implements Runnable {
    public final DataManager dataManager;
    public final Project project;
    public final Bitmap originBitmap;
    public final Bitmap faceBitmap;
    public final Bitmap normalBitmap;
    public final Bitmap comicBitmap;
    public final Bitmap enhanceBitmap;
    public ProjectFullSaveTask(DataManager dataManager, Project project, Bitmap originBitmap,
                               Bitmap faceBitmap, Bitmap normalBitmap, Bitmap comicBitmap, Bitmap enhanceBitmap) {
        this.dataManager = dataManager;
        this.project = project;
        this.originBitmap = originBitmap;
        this.faceBitmap = faceBitmap;
        this.normalBitmap = normalBitmap;
        this.comicBitmap = comicBitmap;
        this.enhanceBitmap = enhanceBitmap;
    }

    @Override
    public final void run() {
        DataManager manager = this.dataManager;
        Project project = this.project;
        Bitmap origin = this.originBitmap;
        Bitmap face = this.faceBitmap;
        Bitmap normal = this.normalBitmap;
        Bitmap comic = this.comicBitmap;
        Bitmap enhance = this.enhanceBitmap;
        // The free branch adds the project here and then also runs the shared stamp-and-add steps
        // at the end of run.
        if (project.isFree) {
            project.editTime = System.currentTimeMillis();
            DataManager.getInstance().addProjectToTop(project);
        } else {
            // && binds tighter than ||, so the second clause needs all four results null and no
            // server task. For example, only enhance set saves; all null but
            // isEnhanceServerTaskShouldSave true saves too.
            if (project.isModel || origin == null
                    || face == null && normal == null && comic == null && enhance == null && !project.isEnhanceServerTaskShouldSave()) {
                return;
            }
            manager.updateSaveStatistics();
        }
        // editTime is stamped just before the project is placed at the top of the list.
        project.editTime = System.currentTimeMillis();
        DataManager.getInstance().addProjectToTop(project);
    }
}
