/*
 * Puts many unrelated jobs behind one Runnable. The constructor stores a target object and an
 * integer type, and run() switches on the type, casts the target to the class that branch expects
 * and does one job on it. The jobs include sizing dialog and home-screen views from the screen
 * width, closing a tips dialog, handing the project list to background engines, saving a string
 * list to SharedPreferences, and long-running consumer loops that fill key-frame and timestamp
 * caches. The runnable holds no state beyond its two final fields, so the thread that runs it
 * decides where each job executes.
 */
package app.enhance.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.server.VideoServerEngine;
import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView;
import com.velnoza.enhancefox.view.main.MainHomeView3;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prilaren.jni.segment.SegmentHelper;

import app.dialog.AlbumRetouchTipsDialogView;
import app.dispatch3.TaskDispatcher;
import app.home.history.HistoryView;
import app.sort.PoseUtils;
import app.util3.BitmapUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.detect.video.VideoFrameDecoder;
import app.util2.BitmapUtils;
import app.util2.SegmentModelHelper;
import app.beauty3.ExportSession;
import app.video.VideoDecoder2;
import app.export.VideoTimestampCache;
import app.media.MediaMetadata;
import app.render2.GlVideoPlayer;
import cache.KeyFrameCache;
import face.FaceLandmarkView;
import prefsqueue.PrefsQueue;
import preview.PreviewController;
import render.RenderTask;
import util2.DensityUtil;
import video.edit.DetectModule;
import video.edit.ExportFinishListener;
import display.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 8 and 10 to 18 have their own cases, and any other
     * value falls to default.
     */
    public final int type;
    /**
     * Each branch casts this to its own expected class, so a type paired with a target of another
     * class makes run() throw ClassCastException.
     */
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ((EnhanceProcessDialog3) this.target).advanceStep();
                return;
            }
            case 1: {
                ((EnhanceProcessDialog2) this.target).advanceProgress();
                return;
            }
            case 2: {
                AlbumRetouchTipsDialogView dialogView;
                // Two square samples share a row, so the width is the screen width minus 50dp,
                // halved. For example, a 1080px screen at density 3 gives (1080 - 150) / 2 = 465px
                // per side.
                int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50f)) / 2;
                View view = (dialogView = (AlbumRetouchTipsDialogView) this.target).rightSample1View;
                // Each of the four samples is null-checked separately, so a missing one does not
                // stop the others being resized, and each gets equal width and height.
                if (view != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    dialogView.rightSample1View.setLayoutParams(layoutParams);
                    dialogView.rightSample1View.requestLayout();
                }
                if ((view = dialogView.rightSample2View) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    dialogView.rightSample2View.setLayoutParams(layoutParams);
                    dialogView.rightSample2View.requestLayout();
                }
                if ((view = dialogView.mistakeSample1View) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    dialogView.mistakeSample1View.setLayoutParams(layoutParams);
                    dialogView.mistakeSample1View.requestLayout();
                }
                if ((view = dialogView.mistakeSample2View) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    dialogView.mistakeSample2View.setLayoutParams(layoutParams);
                    dialogView.mistakeSample2View.requestLayout();
                }
                // getWidth() reports the size from the last finished layout pass, because
                // requestLayout only schedules a new one, so the log can show the old width.
                Log.e("AlbumTipsDialogView", PoseUtils.buildMixed("initView: ", width, " ").append(ScreenUtils.getScreenWidth()).append(" ").append(dialogView.rightSample1View.getWidth()).toString());
                RelativeLayout relativeLayout = dialogView.tipsLayout;
                // The tips container is re-laid out after its children so it picks up their new
                // sizes. Without a container, the branch just ends.
                if (relativeLayout == null) return;
                relativeLayout.requestLayout();
                return;
            }
            case 3: {
                // The target is cast to AlbumVideoTipsDialogView, but only fields of
                // BaseTipsDialogView are used.
                BaseTipsDialogView baseTipsDialogView = (AlbumVideoTipsDialogView) this.target;
                // The view is hidden and removed from layout before the callback runs, so the
                // callback sees the dialog as already closed.
                baseTipsDialogView.rootView.setVisibility(View.GONE);
                // The callback is optional. With none set, hiding the view and clearing isShown is
                // the whole job.
                baseTipsDialogView.isShown = false;
                BaseTipsDialogView.FinishCallback finishCallback = baseTipsDialogView.callback;
                if (finishCallback == null) return;
                finishCallback.onFinish();
                return;
            }
            case 4: {
                HistoryView historyView = (HistoryView) this.target;
                // The same list reference is passed to the history view and to all three engines
                // below.
                List<Project> projects = DataManager.getInstance().getProjects();
                // The history update is queued on the main thread. The engine calls below run on
                // this task's thread, so the queued update is not guaranteed to run before them.
                ThreadUtil.postToMain(new TaskDispatcher(historyView, projects, 7));
                ProjectTaskManager.ProjectTaskManagerHolder.instance.dispatchProjects(projects);
                VideoServerEngine videoServerEngine = VideoServerEngine.getInstance();
                videoServerEngine.launchServerTask(projects);
                VideoPreServerEngine.VideoPreServerEngineHolder.instance.resumeTasks(projects);
                return;
            }
            case 5: {
                // Wide cards are the screen width minus 50dp and keep a 334:250 ratio. For
                // example, 1080px at density 3 gives w = 930 and h = (int)(250 * 930 / 334) = 696.
                int w = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50f);
                MainHomeView3 homeView = (MainHomeView3) this.target;
                int h = (int) ((250f * w) / 334f);
                View view = homeView.rlEnhanceModule;
                // Each card is resized together with its shadow view to the same w by h. The
                // shadows are not null-checked, so each must exist whenever its card does.
                if (view != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.rlEnhanceModule.setLayoutParams(layoutParams);
                    homeView.rlEnhanceModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.enShadow.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.enShadow.setLayoutParams(v);
                    homeView.enShadow.requestLayout();
                    // Each ContrastView's animation view gets the card's size, a 20dp corner
                    // radius and a destination rect covering the whole card.
                    for (int i = 0; i < homeView.contrastViews.size(); ++i) {
                        ContrastView contrastView = homeView.contrastViews.get(i);
                        float radius = DensityUtil.dpToPx(20f);
                        GradientAnimView animView = contrastView.animView;
                        animView.viewWidth = w;
                        animView.viewHeight = h;
                        animView.cornerRadius = radius;
                        animView.dstRect = new Rect(0, 0, w, h);
                        // Cropping and the redraw happen only for a valid frontBitmap. Otherwise
                        // the sizes are stored and srcRect keeps its previous value.
                        if (BitmapUtil.isBitmapValid(animView.frontBitmap)) {
                            // f and px are the height-to-width ratios of the bitmap and the card,
                            // and comparing them picks which axis to trim.
                            float f = ((float) animView.frontBitmap.getHeight() * 1.0f) / (float) animView.frontBitmap.getWidth();
                            float px = ((float) h * 1.0f) / (float) w;
                            // crop the bitmap to the view's aspect ratio, centred
                            if (f > px) {
                                // When the bitmap is relatively taller, equal bands are trimmed
                                // from top and bottom. For example, a 1000x1000 bitmap on a
                                // 930x696 card has px ≈ 0.748, giving top = (int)((1000 - 748.4) /
                                // 2) = 125 and srcRect (0, 125, 1000, 875).
                                int top = (int) (((float) animView.frontBitmap.getHeight() - ((float) animView.frontBitmap.getWidth() * 1.0f * px)) / 2f);
                                animView.srcRect = new Rect(0, top, animView.frontBitmap.getWidth(), animView.frontBitmap.getHeight() - top);
                            } else {
                                // Otherwise equal side bands are trimmed, with height holding the
                                // inset from each side. For example, a 2000x1000 bitmap with px ≈
                                // 0.748 needs about 1336px of width, so the inset is (int)((2000 -
                                // 1336.2) / 2) = 331. Equal ratios land here with an inset near
                                // zero.
                                int height = (int) (((float) animView.frontBitmap.getWidth() - ((float) animView.frontBitmap.getHeight() * 1.0f / px)) / 2f);
                                animView.srcRect = new Rect(height, 0, animView.frontBitmap.getWidth() - height, animView.frontBitmap.getHeight());
                            }
                            // For the 930x696 card above this is 1626.
                            animView.sweepRange = w + h;
                            animView.invalidate();
                        }
                    }
                }
                if ((view = homeView.cvAdjustModule2) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.cvAdjustModule2.setLayoutParams(layoutParams);
                    homeView.cvAdjustModule2.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.adjustShadow2.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.adjustShadow2.setLayoutParams(v);
                    homeView.adjustShadow2.requestLayout();
                    // loadedCount is the card's vertical centre (half its height plus the top of
                    // its row) minus (BaseApplication.counterM - 135dp). getHeight still returns
                    // the last laid-out size, not the size just requested.
                    homeView.loadedCount = homeView.cvAdjustModule2.getHeight() / 2 + homeView.rlAdjustModule2.getTop() - (BaseApplication.counterM - ScreenUtils.dp2px(135f));
                }
                if ((view = homeView.cvEnhanceVideoModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.cvEnhanceVideoModule.setLayoutParams(layoutParams);
                    homeView.cvEnhanceVideoModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.enhanceVideoShadow.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.enhanceVideoShadow.setLayoutParams(v);
                    homeView.enhanceVideoShadow.requestLayout();
                }
                if ((view = homeView.cvFrameRateModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.cvFrameRateModule.setLayoutParams(layoutParams);
                    homeView.cvFrameRateModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.frameRateShadow.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.frameRateShadow.setLayoutParams(v);
                    homeView.frameRateShadow.requestLayout();
                }
                if ((view = homeView.cvToonPhotoModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.cvToonPhotoModule.setLayoutParams(layoutParams);
                    homeView.cvToonPhotoModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.toonPhotoShadow.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.toonPhotoShadow.setLayoutParams(v);
                    homeView.toonPhotoShadow.requestLayout();
                    // pageIndex uses the same formula, measured on the toon-photo card and its
                    // row.
                    homeView.pageIndex = homeView.cvToonPhotoModule.getHeight() / 2 + homeView.rlToonPhotoModule.getTop() - (BaseApplication.counterM - ScreenUtils.dp2px(135f));
                }
                if ((view = homeView.cvAnimatorModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.cvAnimatorModule.setLayoutParams(layoutParams);
                    homeView.cvAnimatorModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.animShadow.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.animShadow.setLayoutParams(v);
                    homeView.animShadow.requestLayout();
                }
                if ((view = homeView.cvDeScratchModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    homeView.cvDeScratchModule.setLayoutParams(layoutParams);
                    homeView.cvDeScratchModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.deScratchShadow.getLayoutParams();
                    v.width = w;
                    v.height = h;
                    homeView.deScratchShadow.setLayoutParams(v);
                    homeView.deScratchShadow.requestLayout();
                    // pendingCount uses the same formula again, for the de-scratch card and its
                    // row.
                    homeView.pendingCount = homeView.cvDeScratchModule.getHeight() / 2 + homeView.rlDeScratchModule.getTop() - (BaseApplication.counterM - ScreenUtils.dp2px(135f));
                }
                // From here w is reused for square tiles, two per row: the screen width minus
                // 70dp, halved. For example, (1080 - 210) / 2 = 435px at density 3.
                w = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(70f)) / 2;
                // The tiles follow the same card-plus-shadow pattern, but both dimensions take w.
                if ((view = homeView.rlColorizeModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlColorizeModule.setLayoutParams(layoutParams);
                    homeView.rlColorizeModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.colorShadow.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.colorShadow.setLayoutParams(v);
                    homeView.colorShadow.requestLayout();
                }
                if ((view = homeView.rlSelfieModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlSelfieModule.setLayoutParams(layoutParams);
                    homeView.rlSelfieModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.selfieShadow.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.selfieShadow.setLayoutParams(v);
                    homeView.selfieShadow.requestLayout();
                }
                if ((view = homeView.rlAdjustModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlAdjustModule.setLayoutParams(layoutParams);
                    homeView.rlAdjustModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.adjustShadow.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.adjustShadow.setLayoutParams(v);
                    homeView.adjustShadow.requestLayout();
                }
                if ((view = homeView.rlAdjustModule3) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlAdjustModule3.setLayoutParams(layoutParams);
                    homeView.rlAdjustModule3.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.adjustShadow3.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.adjustShadow3.setLayoutParams(v);
                    homeView.adjustShadow3.requestLayout();
                }
                if ((view = homeView.rlRetouchModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlRetouchModule.setLayoutParams(layoutParams);
                    homeView.rlRetouchModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.retouchShadow.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.retouchShadow.setLayoutParams(v);
                    homeView.retouchShadow.requestLayout();
                }
                if ((view = homeView.rlBlurModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlBlurModule.setLayoutParams(layoutParams);
                    homeView.rlBlurModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.blurShadow.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.blurShadow.setLayoutParams(v);
                    homeView.blurShadow.requestLayout();
                }
                if ((view = homeView.rlDeHazeModule) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlDeHazeModule.setLayoutParams(layoutParams);
                    homeView.rlDeHazeModule.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.dehazeShadow.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.dehazeShadow.setLayoutParams(v);
                    homeView.dehazeShadow.requestLayout();
                }
                if ((view = homeView.rlRetouchModule1) != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = w;
                    homeView.rlRetouchModule1.setLayoutParams(layoutParams);
                    homeView.rlRetouchModule1.requestLayout();
                    RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) homeView.retouchShadow1.getLayoutParams();
                    v.width = w;
                    v.height = w;
                    homeView.retouchShadow1.setLayoutParams(v);
                    homeView.retouchShadow1.requestLayout();
                }
                // No earlier step returns early, so the scroll reset and the csEh animation start
                // run after every block above.
                homeView.scrollView.scrollTo(0, 0);
                homeView.csEh.startAnim();
                // The key defaults to true, so the bounce is skipped only when false has been
                // stored.
                if (!MmkvPrefs.getBoolean2("SHOW_TOON_HUB_ANIM", true)) return;
                float translationY = homeView.btToonHub.getTranslationY();
                // The animation goes from the current translationY to an absolute 20px and back
                // over 500ms. The value is in pixels because no dp conversion is applied.
                homeView.toonHubAnimator = ObjectAnimator.ofFloat(homeView.btToonHub, "translationY", translationY, 20f, translationY);
                homeView.toonHubAnimator.setDuration(500L);
                homeView.toonHubAnimator.start();
                // The animator keeps running until it is cancelled elsewhere.
                homeView.toonHubAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // The keyframes end where they start, so restarting each cycle causes no jump.
                homeView.toonHubAnimator.setRepeatMode(ValueAnimator.RESTART);
                return;
            }
            case 6: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                // g() is called only when b() on the g field returns true; otherwise this branch
                // does nothing.
                if (!firebaseMessaging.g.b()) return;
                firebaseMessaging.g();
                return;
            }
            case 7: {
                PrefsQueue prefsQueue = (PrefsQueue) this.target;
                // Iteration holds the items collection's own monitor. Each item is followed by the
                // separator, so items a and b with "," are stored as "a,b,", and an empty
                // collection stores an empty string.
                synchronized (prefsQueue.items) {
                    SharedPreferences.Editor editor = prefsQueue.prefs.edit();
                    String key = prefsQueue.key;
                    StringBuilder builder = new StringBuilder();
                    for (String item : prefsQueue.items) {
                        builder.append(item);
                        builder.append(prefsQueue.separator);
                    }
                    // commit() writes synchronously and blocks until the write is done. Its
                    // boolean result is ignored.
                    editor.putString(key, builder.toString()).commit();
                    return;
                }
            }
            case 8: {
                KeyFrameCache keyFrameCache = (KeyFrameCache) this.target;
                // This branch holds its thread in a consumer loop until interrupted, and
                // workerRunning stays true for that whole time.
                keyFrameCache.workerRunning = true;
                while (!Thread.interrupted()) {
                    try {
                        // take() blocks until a path is queued. The path sits in pendingPaths from
                        // before loading until its result is recorded.
                        String string = keyFrameCache.pendingQueue.take();
                        keyFrameCache.pendingPaths.add(string);
                        // Loading runs outside the lock, so a slow file does not block other users
                        // of lock. A null result puts the path in failedPaths instead of the map.
                        ArrayList<Long> keyFrameUsFromFile = keyFrameCache.loadKeyFrameUs(string);
                        Object object = keyFrameCache.lock;
                        synchronized (object) {
                            if (keyFrameUsFromFile != null) {
                                keyFrameCache.keyFramesByPath.put(string, keyFrameUsFromFile);
                            } else {
                                keyFrameCache.failedPaths.add(string);
                            }
                            keyFrameCache.pendingPaths.remove(string);
                            // notifyAll runs under the lock after the result and the pending
                            // removal are both done, so a woken waiter sees the finished state for
                            // this path.
                            object.notifyAll();
                            continue;
                        }
                    }
                    catch (InterruptedException interruptedException) {
                        // take() clears the interrupt flag when it throws, so the flag is set
                        // again. The next Thread.interrupted() check then returns true, clears it
                        // and ends the loop.
                        interruptedException.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                // Reached only after an interrupt ends the loop.
                keyFrameCache.workerRunning = false;
                return;
            }
            case 10: {
                DetectModule detectModule = ((DetectModule.ResumeCallback) this.target).detectModule;
                // The second argument is true only while bodyDone is false.
                detectModule.resumeDetectors(false, !detectModule.bodyDone);
                return;
            }
            case 11: {
                ((ExportFinishListener) this.target).owner.updateProgress(false);
                return;
            }
            case 12: {
                VideoFrameDecoder videoFrameDecoder = (VideoFrameDecoder) this.target;
                Object object = videoFrameDecoder.lock;
                // Everything runs under lock, so the woken waiter can continue only after this
                // block exits. By then the detector is released, the looper is told to quit and
                // handler is null.
                synchronized (object) {
                    videoFrameDecoder.lock.notify();
                    videoFrameDecoder.detector.release();
                    // Looper.quit() discards messages still queued. handler is read to reach the
                    // looper before it is set to null.
                    videoFrameDecoder.handler.getLooper().quit();
                    videoFrameDecoder.handler = null;
                    return;
                }
            }
            case 13: {
                PortraitSegmentVideoDecoder portraitSegmentVideoDecoder = (PortraitSegmentVideoDecoder) this.target;
                // Both flags are cleared before the native models are destroyed. All of this state
                // is static on SegmentModelHelper, so it is shared by every user of that class,
                // not held per decoder.
                SegmentModelHelper.modelsLoaded = false;
                SegmentModelHelper.segmentationEnabled = false;
                // The same destroy call is made on each of the three stored handles, and the
                // handle fields are left unchanged.
                SegmentHelper.nativeDestroySegModel(SegmentModelHelper.pendingHandle);
                SegmentHelper.nativeDestroySegModel(SegmentModelHelper.segmentModelHandle);
                SegmentHelper.nativeDestroySegModel(SegmentModelHelper.skinModelHandle);
                BitmapUtils.recycleBitmap(portraitSegmentVideoDecoder.maskBitmap);
                return;
            }
            case 14: {
                ExportSession exportSession = (ExportSession) this.target;
                VideoDecoder2 videoDecoder2 = exportSession.player;
                if (videoDecoder2 == null) {
                    Log.e("VideoDrawer", "prepareDecode: VideoDecoder is null");
                    return;
                }
                // An already prepared decoder is left as it is, so a repeated post does nothing.
                if (videoDecoder2.prepared) return;
                try {
                    // The steps run in order: index key frames, set the listener, then call
                    // initSurface with preStage()'s texture id. If any step throws, the later
                    // steps are skipped and the failure is only logged.
                    videoDecoder2.indexKeyFrames();
                    exportSession.player.listener = exportSession;
                    exportSession.player.initSurface(exportSession.preStage().textureId);
                    return;
                }
                catch (Exception exception) {
                    Log.e("VideoDrawer", "prepareDecoder: decoder prepare failed");
                    exception.printStackTrace();
                    return;
                }
            }
            case 15: {
                ((FaceLandmarkView) this.target).setAlpha(1.0f);
                return;
            }
            case 16: {
                GlVideoPlayer glVideoPlayer = (GlVideoPlayer) this.target;
                // An EGL context is current per thread, so this binds the player's context and
                // eglSurface to whichever thread runs the task.
                glVideoPlayer.glContext.makeCurrent(glVideoPlayer.eglSurface);
                return;
            }
            case 17: {
                VideoTimestampCache videoTimestampCache = (VideoTimestampCache) this.target;
                // This branch mirrors type 8: a blocking consumer that probes each queued
                // MediaMetadata outside the lock and records the result under it.
                videoTimestampCache.workerRunning = true;
                while (!Thread.interrupted()) {
                    try {
                        MediaMetadata mediaMetadata = (MediaMetadata) videoTimestampCache.pendingQueue.take();
                        videoTimestampCache.pendingItems.add(mediaMetadata);
                        // A non-null list is stored in timestampsByMedia under the metadata, and a
                        // null result goes into readyItems. Either way the item leaves
                        // pendingItems before waiters are woken.
                        ArrayList<Long> arrayList = videoTimestampCache.probeSampleTimes(mediaMetadata);
                        Object object = videoTimestampCache.lock;
                        synchronized (object) {
                            if (arrayList != null) {
                                videoTimestampCache.timestampsByMedia.put(mediaMetadata, arrayList);
                            } else {
                                videoTimestampCache.readyItems.add(mediaMetadata);
                            }
                            videoTimestampCache.pendingItems.remove(mediaMetadata);
                            videoTimestampCache.lock.notifyAll();
                            continue;
                        }
                    }
                    catch (InterruptedException interruptedException) {
                        // As in type 8, restoring the flag lets the loop condition end the worker.
                        interruptedException.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                videoTimestampCache.workerRunning = false;
                return;
            }
            case 18: {
                RenderTask renderTask = (RenderTask) this.target;
                // One draw of the task's frame is wrapped by begin() and end() on the same
                // renderer.
                renderTask.renderer.begin();
                renderTask.renderer.draw(renderTask.frame);
                renderTask.renderer.end();
                return;
            }
            default: {
                ((PreviewController.PreviewListener) this.target).onPlayStop();
                return;
            }
        }
    }
}
