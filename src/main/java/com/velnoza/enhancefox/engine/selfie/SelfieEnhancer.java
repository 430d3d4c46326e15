package com.velnoza.enhancefox.engine.selfie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;

import app.listeners.TaskRunner2;
import app.util3.ThreadUtil;
import enhance.EnhanceCallback;
import enhance.EnhanceController;
import enhance.SelfieUiHandler;
import enhance.ViewHolder;
import engine.ImageEngine;

/**
 * The auto-beauty screen's engine: the selfie task (ViewHolder) that EnhanceController runs, under
 * the names that screen calls. Every mode runs that one task; its result is what the getters give.
 */
public final class SelfieEnhancer {
    private static final SelfieEnhancer INSTANCE = new SelfieEnhancer();

    public static SelfieEnhancer getInstance() {
        return INSTANCE;
    }

    /** Hears the engine: the task's events, a cancel, and whether its photo could be loaded. */
    public interface Callback extends EnhanceCallback {
        void onCancel();

        void onInit(boolean ok, boolean forceUpdate, boolean shouldDownload);

        @Override
        default void onCancelled() {
            onCancel();
        }

        @Override
        default void onLoaded(boolean success, boolean colorful) {
            onInit(success, false, false);
        }
    }

    /**
     * Sets the project's selfie task up, as the selfie screen does: a new import works on the photo
     * in ImageEngine, a history project on its saved original, read in the background (TaskRunner2
     * kind 14); the callback hears onInit when the photo is there.
     */
    public void init(Project project, boolean fromHistory, Callback callback) {
        EnhanceController controller = EnhanceController.getInstance();
        controller.project = project;
        Bitmap original = fromHistory ? null : ImageEngine.getInstance().getOriginBitmap();
        ViewHolder holder = new ViewHolder(project, fromHistory, original, new SelfieUiHandler() {
            @Override
            public void onLog(String text) {
                callback.onLog(text);
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onResult(boolean result, boolean autoApply) {
                callback.onFinish(result);
            }

            @Override
            public void onFinished(boolean changed) {
                callback.onFinish(changed);
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }

            @Override
            public void onLoaded(boolean success, boolean colorful) {
                callback.onLoaded(success, colorful);
            }
        });
        controller.setTask(holder);
        ThreadUtil.runInBackground(new TaskRunner2(holder, 14));
    }

    /** Runs the selfie task for the face; the mode (5 natural, 6 refined, 7 AI) picks no other task. */
    public void enhance(int mode, SelfieFaceInfo faceInfo) {
        EnhanceController.getInstance().startWaifu();
    }

    public void cancel() {
        EnhanceController.getInstance().cancel();
    }

    public void release() {
        EnhanceController.getInstance().release();
    }

    /** The task's photo (a blank 1x1 bitmap before there is a task). */
    public Bitmap getOrigin() {
        return EnhanceController.getInstance().getOrBlankBitmap();
    }

    /** A demo project's enhanced result, which every mode shows. */
    public Bitmap getModelNatural() {
        return EnhanceController.getInstance().getWaifuBitmap();
    }

    public Bitmap getModelRefined() {
        return getModelNatural();
    }

    public Bitmap getModelAi() {
        return getModelNatural();
    }

    /**
     * A copy of base with the enhanced face drawn over the face's box. The box is in the fitted
     * origin's coordinates and is scaled to base's width.
     */
    public Bitmap compose(int mode, SelfieFaceInfo faceInfo, Bitmap base, Bitmap face) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap origin = ImageEngine.getInstance().getOrigin();
        if (face == null || faceInfo == null || faceInfo.face == null || origin == null) {
            return result;
        }
        float scale = (float) base.getWidth() / origin.getWidth();
        RectF box = new RectF(faceInfo.face.getMaxRectF());
        box.set(box.left * scale, box.top * scale, box.right * scale, box.bottom * scale);
        new Canvas(result).drawBitmap(face, null, box, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
