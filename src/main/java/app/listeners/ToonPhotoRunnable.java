/*
 * Carries the background and main-thread steps of the toon result screen, picked by the action
 * code. Action 0 decodes the finished task's output file, reshapes it to the source photo's aspect
 * ratio and posts a follow-up to the main thread. Action 1 saves the cover, filters the result and
 * writes it to the gallery, then posts action 2 on success or a ToonProcessRunnable on failure.
 * Action 2 opens the share screen while the activity is alive. Any other action closes the
 * progress dialog and the loading mask.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.manager.UserManager;

import java.io.File;

import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.ToonBitmapCache;

/**
 * ToonPhotoActivity async runnables.
 * <ul>
 *   <li>action=0 -> load the result bitmap</li>
 *   <li>action=1 -> save the result</li>
 *   <li>action=2 -> open the share page</li>
 *   <li>otherwise -> dismiss the progress dialog</li>
 * </ul>
 */
public final class ToonPhotoRunnable implements Runnable {
    public final ToonPhotoActivity activity;
    public final int action;
    public ToonPhotoRunnable(ToonPhotoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ToonPhotoActivity act = activity;
                // Decode result bitmap
                if (act.enhanceHolder.task != null && new File(act.enhanceHolder.task.remark).exists()) {
                    act.enhanceHolder.task.state = 11;
                    // The previous result is recycled before the new decode replaces the field.
                    if (act.resultBitmap != null && !act.resultBitmap.isRecycled()) {
                        act.resultBitmap.recycle();
                    }
                    act.resultBitmap = BitmapUtil.decodeFileUpright(act.enhanceHolder.task.remark);
                    float thumbAspect = act.resultBitmap.getWidth() * 1.0f / act.resultBitmap.getHeight();
                    // The result is brought back to the source photo's aspect ratio.
                    float aspectRatio = BitmapUtil.isBitmapValid(act.originalBitmap) ? act.originalBitmap.getWidth() * 1.0f / act.originalBitmap.getHeight() : 0.0f;
                    // Scaling runs only when the aspect ratios differ and the original is valid;
                    // an invalid original gives 0, which skips scaling.
                    if (thumbAspect != aspectRatio && aspectRatio != 0.0f) {
                        Matrix matrix = new Matrix();
                        // A portrait source squeezes the width to height times ratio: a 1000x1000
                        // result with a 600x800 original (ratio 0.75) becomes 750x1000.
                        if (aspectRatio < 1.0f) {
                            matrix.setScale(act.resultBitmap.getHeight() * aspectRatio / act.resultBitmap.getWidth(), 1.0f);
                        } else {
                            // A landscape or square source squeezes the height to width divided by
                            // ratio: a 1000x1000 result with a 1200x800 original (ratio 1.5)
                            // becomes 1000x667.
                            matrix.setScale(1.0f, act.resultBitmap.getWidth() / aspectRatio / act.resultBitmap.getHeight());
                        }
                        act.resultBitmap = Bitmap.createBitmap(act.resultBitmap, 0, 0, act.resultBitmap.getWidth(), act.resultBitmap.getHeight(), matrix, true);
                    }
                    // Until HAS_SHOW_TOON_HUB is set, every decode sets the separate SHOW_TOON_HUB
                    // flag.
                    if (!MmkvPrefs.getBoolean2("HAS_SHOW_TOON_HUB", false)) {
                        MmkvPrefs.putBoolean2("SHOW_TOON_HUB", true);
                    }
                    ThreadUtil.postToMain(new ToonPhotoTask2(act, 2));
                }
                break;
            }
            case 1: {
                ToonPhotoActivity act = activity;
                act.saveCover();
                // The filter uses the holder's param, and its output goes into ToonBitmapCache
                // before the save is attempted.
                Bitmap result = ImageFilters.enhance(act.resultBitmap, null, act.enhanceHolder.param);
                // A null filter result takes the same failure path as a failed save.
                if (result != null) {
                    ToonBitmapCache.getInstance().setToonAux(result);
                    boolean saved = MediaUtil.savePhoto(act, result, act.project.saveMimeType);
                    if (saved) {
                        ThreadUtil.postToMain(new ToonPhotoRunnable(act, 2));
                    } else {
                        ThreadUtil.postToMain(new ToonProcessRunnable(act, 2));
                    }
                } else {
                    ThreadUtil.postToMain(new ToonProcessRunnable(act, 2));
                }
                break;
            }
            case 2: {
                final ToonPhotoActivity act = activity;
                // When the activity is finishing or destroyed, neither the dialog dismissal nor
                // the launch happens, so the share screen opens only from a live page.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    act.getSaveDialog().dismiss();
                    // The mask stays in the layout but is hidden.
                    act.binding.saveMask.setVisibility(View.INVISIBLE);
                    Intent shareIntent = new Intent(act, ShareActivity.class);
                    shareIntent.putExtra("bmIndex", 317);
                    shareIntent.putExtra("isFromHistory", act.fromHistory);
                    shareIntent.putExtra("saveMimeType", act.project.saveMimeType);
                    shareIntent.putExtra("projectType", 11);
                    shareIntent.putExtra("hasPopRate", act.saveRequested);
                    // The share page answers under request code 102. The extras carry the history
                    // flag, the mime type, project type 11 and whether a save was requested.
                    act.startActivityForResult(shareIntent, 102);
                }
                break;
            }
            default: {
                ToonPhotoActivity act = activity;
                act.getProgressDialog().dismiss();
                act.binding.loadingMask.setVisibility(View.INVISIBLE);
                // The use count is added only when the user started the trial.
                if (act.trialStartedByUser) {
                    UserManager.getInstance().addEhTimes();
                }
                break;
            }
        }
    }
}
