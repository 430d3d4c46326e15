/*
 * Runs one of five jobs, chosen by kind, when executed; DrmSessionEventListener.EventDispatcher
 * hands it to Util.postOrRun. Kind 0 delivers a DRM session event through EventDispatcher, and
 * kind 1 forwards to ListenerSet.sendEvent. Kind 2 decides whether a rewarded ad runs before a
 * composite-edit step, and kind 3 swaps a decoded face image into a FaceEnhanceTask and saves the
 * set. Any other kind resets an EditDetectModule to a frame and restarts detection. All fields are
 * final, so a posted instance runs with the values captured when it was created.
 */
package com.applovin.exoplayer2.d;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.editor.StatusBase;
import app.beauty3.ExportSession;
import app.portrait.PortraitCache;
import app.util3.BitmapUtil;
import app.util3.LanguageUtil;
import app.util3.ThreadUtil;
import analytics.AnalyticsHelper;
import ads.RewardedAdManager;
import app.listeners.CompositeActionCallback;
import app.listeners.CompositeEditRunnable;
import app.listeners.CompositeEditTask2;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.prilaren.prettyo.detect.video.DetectorManager;
import enhance.FaceEnhanceTask;
import edit.detect.EditDetectModule;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One Runnable type for several unrelated jobs. kind selects the job; target, arg and intArg carry
 * its target and arguments, cast per case.
 */
public final class e0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int intArg;
    public final Object arg;

    /**
     * The two constructors differ only in the order of the object and int parameters; both fill
     * the same fields, and the task kind always comes last.
     */
    public e0_2(Object target, Object argObject, int argInt, int taskId) {
        this.kind = taskId;
        this.target = target;
        this.arg = argObject;
        this.intArg = argInt;
    }

    public e0_2(Object target, int argInt, Object argObject, int taskId) {
        this.kind = taskId;
        this.target = target;
        this.intArg = argInt;
        this.arg = argObject;
    }

    @Override
    public final void run() {
        int taskId = this.kind;
        // Serves as a flag for case 2: it starts at 1 and drops to 0 when
        // AnalyticsHelper.isLowEndDevice() is true, which skips the rewarded-ad path.
        int canShowAd = 1;
        switch (taskId) {
            case 0:
                // Dispatcher in target, listener in arg and the int in intArg, as built by
                // DrmSessionEventListener.EventDispatcher.a(int).
                DrmSessionEventListener.EventDispatcher.b((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.arg, this.intArg);
                return;
            case 1:
                // target must be the CopyOnWriteArraySet and arg the ListenerSet.Event, or the
                // casts throw; intArg is passed through unchanged.
                com.applovin.exoplayer2.l.ListenerSet.sendEvent((CopyOnWriteArraySet) this.target, this.intArg, (com.applovin.exoplayer2.l.ListenerSet.Event) this.arg);
                return;
            case 2:
                CompositeEditActivity activity = (CompositeEditActivity)this.target;
                int position = this.intArg;
                Runnable runnable = (Runnable) this.arg;
                // Cleared before anything else, so the flag is false whichever path follows.
                activity.enhanceAfterAd = false;
                CompositeEditTask2 compositeEditTask2 = new CompositeEditTask2(activity, position, 0);
                CompositeEditRunnable compositeEditRunnable = new CompositeEditRunnable(activity, 2);
                if (!AnalyticsHelper.isLowEndDevice()) {
                    int languageType = LanguageUtil.languageType;
                } else {
                    canShowAd = 0;
                }
                boolean adShowing = false;
                // The ad path runs only when the flag allows it and RewardedAdManager reports a
                // loaded ad. Otherwise runAfterAd(compositeEditTask2, false) is called and its
                // return value becomes adShowing.
                if (canShowAd != 0 && RewardedAdManager.getInstance().isLoaded()) {
                    activity.unusedFlag = false;
                    adShowing = RewardedAdManager.getInstance().show(activity, new CompositeActionCallback(activity, compositeEditTask2, compositeEditRunnable));
                    // The attempt counter is reset once a show has been tried, whether or not show
                    // returned true.
                    activity.adAttemptCount = 0;
                } else {
                    adShowing = activity.runAfterAd(compositeEditTask2, false);
                }

                // When adShowing is true, runnable is deferred to the main thread wrapped in d_2
                // with the activity; otherwise it runs at once on the current thread. Example: on
                // a low-end device where runAfterAd returns false, runnable runs immediately.
                if (adShowing) {
                    ThreadUtil.postToMain(new androidx.browser.trusted.d_2(activity, runnable, 3));
                } else {
                    runnable.run();
                }
                return;
            case 3:
                FaceEnhanceTask updateStepListener1 = (FaceEnhanceTask) this.target;
                StatusBase viewStatus = (StatusBase) this.arg;
                int what = this.intArg;
                // intArg selects which slot, 1 to 4, the image decoded from remark replaces.
                if (updateStepListener1.project != null && viewStatus != null) {
                    String path = viewStatus.remark;
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bm2 = BitmapUtil.decodeFileUpright(path);
                        // A failed decode skips the swap and the save, but onImageUpdated(what)
                        // below still fires.
                        if (bm2 != null) {
                            if (what == 1) {
                                // The previous bitmap in the chosen slot goes to
                                // BitmapUtil.recycleBitmapAndGc before the new one takes its
                                // place. With what outside 1 to 4 no slot changes, yet the save
                                // and the callback still run.
                                if (updateStepListener1.face1 != null) {
                                    BitmapUtil.recycleBitmapAndGc(updateStepListener1.face1);
                                }
                                updateStepListener1.face1 = bm2;
                            } else if (what == 2) {
                                if (updateStepListener1.face2 != null) {
                                    BitmapUtil.recycleBitmapAndGc(updateStepListener1.face2);
                                }
                                updateStepListener1.face2 = bm2;
                            } else if (what == 3) {
                                if (updateStepListener1.face3 != null) {
                                    BitmapUtil.recycleBitmapAndGc(updateStepListener1.face3);
                                }
                                updateStepListener1.face3 = bm2;
                            } else if (what == 4) {
                                if (updateStepListener1.face4 != null) {
                                    BitmapUtil.recycleBitmapAndGc(updateStepListener1.face4);
                                }
                                updateStepListener1.face4 = bm2;
                            }
                            // Saves the original and all four slots every time, not only the slot
                            // that changed.
                            DataManager.getInstance().saveCompositeImages(updateStepListener1.project, updateStepListener1.original, updateStepListener1.face1, updateStepListener1.face2, updateStepListener1.face3, updateStepListener1.face4);
                        }
                        ((CompositeEditActivity.ImageLoadCallback) updateStepListener1.callback).onImageUpdated(what);
                    }
                }
                return;
            default:
                // Any kind other than 0 to 3 ends up here.
                EditDetectModule detectModule = (EditDetectModule)this.target;
                int position2 = this.intArg;
                Runnable runnable2 = (Runnable) this.arg;
                // The frame index is written to both the module and
                // DetectorManager.secondDetector. Detection state and PortraitCache.maskCache are
                // cleared before setDetectParams, so detection restarts from an empty cache.
                detectModule.lastFrameIndex = position2;
                detectModule.bodyDetected = false;
                PortraitCache.maskCache.clear();
                // first must be an EnhanceVideoActivity and second an ExportSession, or the casts
                // throw ClassCastException.
                detectModule.setDetectParams(2, ((EnhanceVideoActivity)detectModule.first).videoPath, ((ExportSession)detectModule.second).getRotation(), detectModule.bodyListener);
                DetectorManager.secondDetector.frameIndex = position2;
                // runnable2 runs last, after the reset, on the current thread.
                runnable2.run();
                return;
        }
    }
}
