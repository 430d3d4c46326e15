/*
 * Lets one object stand in for many callback interfaces. Each instance holds a target and an int
 * kind. Every callback method casts target to the type it expects and acts on it. Methods that
 * serve two callers switch on kind, with one number choosing the first branch and every other
 * value the default; the remaining methods ignore kind. Whoever builds the adapter must pair a
 * target of the right runtime type with the interface it is registered for, because a mismatched
 * target fails with a ClassCastException only when that callback fires.
 */
package app.listeners;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.welnolix.perfectme.view.texture.EditTextureView;
import com.android.billingclient.api.SkuDetails;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.activity.album.SLEditTaskRunnable;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.NoticeConfigManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.server.NoticeConfigFetcher;
import com.velnoza.enhancefox.server.response.NoticeConfigResponse;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prilaren.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import analytics.AnalyticsHelper;
import app.billing.ProductDetailsCallback;
import app.billing.ProductInfo;
import app.callback.Listener;
import app.dialog2.DialogActions;
import app.dialog2.LoadingDialog2;
import app.dialog2.ResultDialog;
import app.enhance.dialog.PreProcessDialog;
import app.face.task.UiCallbackTask;
import app.util3.FileUtil;
import app.util3.FloatAnimation;
import app.util3.UserSession;
import app.util3.ThreadUtil;
import app.util3.ZipUtils;
import config.AppContext;
import inject.LazyValue;
import inject.ValueProvider;
import errors.ErrorCallback;
import faceview.FaceMeshOverlay;
import listener2.SelectionListener;
import listener2.ValueReceiver;
import nativecrash.CrashlyticsHolder;
import nativecrash.NativeComponent;
import app.click.AdjustFilterPanel;
import app.click.DehazePanel;
import tokens.TokenHolder;

public final class MultiCallbackAdapter implements
        FloatAnimation.FloatListener,
        AdjustEditActivity.OnFinishListener,
        PreProcessDialog.Listener,
        ValueReceiver,
        DialogActions.Callback,
        PurchaseManager.PurchaseCallback,
        FaceMeshOverlay.OverlayCallback,
        SelectionListener,
        AlbumADEditActivity.EditCallback,
        ShareCodeManager.MissingPathsListener,
        EditTextureView.BitmapListener,
        Listener,
        ZipUtils.ZipProgressListener,
        ResultDialog.Callback,
        ErrorCallback,
        NoticeConfigFetcher.ResultCallback,
        LazyValue.Callback,
        Continuation,
        OnSuccessListener,
        listener2.TaskCallback,
        LoadingDialog2.Callback {

    /**
     * Chooses the branch in the two-way callbacks; each switch tests a single number and sends
     * every other value to the default branch.
     */
    public final int kind;
    /**
     * The object each callback casts and drives; its runtime type must match the callback that is
     * invoked, which may differ per kind.
     */
    public final Object target;

    public MultiCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be an AlbumADEditActivity. The rotated flag is set before the layout
     * refresh so the refresh already sees it. The top loading view is then set to 4
     * (View.INVISIBLE), so it keeps its space in the layout.
     */
    @Override
    public final void onEditReady() {
        final MultiCallbackAdapter callbackAdapter = this;
        final AlbumADEditActivity activity = (AlbumADEditActivity) callbackAdapter.target;

        // The project's flag is only ever raised here, never cleared: a false value on the
        // activity leaves the project's flag as it was.
        if (activity.projectAdjust.isRotated) {
            activity.project.projectAdjust.isRotated = true;
        }
        activity.getLoadingDialog().show();
        AlbumADEditActivity.refreshViewState(activity);

        FloatAnimation floatAnimation = new FloatAnimation(new com.applovin.exoplayer2.i.n_2(activity, 13));
        activity.rlEdit.startAnimation(floatAnimation);
        activity.topLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onMissingPaths(final List list) {
        final MultiCallbackAdapter callbackAdapter = this;

        // Kind 12 casts the target to AlbumPhotoShareActivity and any other kind to
        // AlbumShareActivity; both store the list as given, null included, in the same
        // AlbumShareActivity2 field.
        switch (callbackAdapter.kind) {
            case 12:
                final AlbumShareActivity2 albumShareActivity2 = (AlbumPhotoShareActivity) callbackAdapter.target;
                albumShareActivity2.existingPaths = list;
                return;
            default:
                final AlbumShareActivity2 albumShareActivity3 = (AlbumShareActivity) callbackAdapter.target;
                albumShareActivity3.existingPaths = list;
        }
    }

    @Override
    public final void onDone() {
        final MultiCallbackAdapter callbackAdapter = this;

        // Kind 1 drives an AdjustEditActivity finish callback and any other kind an
        // AlbumADEditActivity one. In both, the follow-up is posted to the main thread only while
        // the activity is neither finishing nor destroyed, so a completion that arrives after the
        // screen closes is dropped.
        switch (callbackAdapter.kind) {
            case 1:
                final AdjustEditActivity.FinishCallback adjustFinishCallback = (AdjustEditActivity.FinishCallback) callbackAdapter.target;
                if (!adjustFinishCallback.activity.isFinishing() && !adjustFinishCallback.activity.isDestroyed()) {
                    ThreadUtil.postToMain(new androidx.core.widget.a_2(adjustFinishCallback, 8));
                }
                return;
            default:
                final AlbumADEditActivity.AlbumADEditCallback albumADEditCallback = (AlbumADEditActivity.AlbumADEditCallback) callbackAdapter.target;
                if (!albumADEditCallback.activity.isFinishing() && !albumADEditCallback.activity.isDestroyed()) {
                    ThreadUtil.postToMain(new DispatchRunnable(albumADEditCallback, 9));
                }
                return;
        }
    }

    @Override
    public final void onFinished() {
        final MultiCallbackAdapter callbackAdapter = this;

        // Clears the touch-blocking flag and enables the action view, so the toon screen accepts
        // input again.
        ToonPhotoActivity toonPhotoActivity = (ToonPhotoActivity) callbackAdapter.target;
        toonPhotoActivity.blockTouch = false;
        toonPhotoActivity.binding.actionView.setEnabled(true);
    }

    @Override
    public final void onConfigLoaded(final Object o) {
        final MultiCallbackAdapter callbackAdapter = this;

        final NoticeConfigManager noticeConfigManager = (NoticeConfigManager) callbackAdapter.target;
        // Serializes the response back to JSON and writes it to the config path; a null or empty
        // string skips the write and leaves any earlier file in place.
        final String serialize = JsonUtil.serialize((NoticeConfigResponse) o);
        if (!TextUtils.isEmpty(serialize)) {
            FileUtil.writeFile(noticeConfigManager.getVideoConfigPath(), serialize);
        }
    }

    /**
     * Wraps each SkuDetails in a ProductInfo, in order, before passing the results on. For
     * example, three SkuDetails give a three-element list. A null target ends the call silently,
     * and a null list reaches the receiver as an empty list, never as null.
     */
    public final void onSkuDetailsResponse(final com.android.billingclient.api.i_2 result, final List list) {
        final MultiCallbackAdapter callbackAdapter = this;

        final ProductDetailsCallback productDetailsCallback = (ProductDetailsCallback) callbackAdapter.target;
        if (productDetailsCallback != null) {
            final ArrayList<ProductInfo> list2 = new ArrayList<>();
            if (list != null) {
                for (final SkuDetails skuDetails : (List<SkuDetails>) list) {
                    list2.add(new ProductInfo(skuDetails));
                }
            }
            productDetailsCallback.onProductDetailsResponse(result, list2);
        }
    }

    /**
     * Logs at DEBUG only when that tag is loggable, then stores the native component in the
     * holder.
     */
    @Override
    public final void onAvailable(final ValueProvider componentTask) {
        final MultiCallbackAdapter callbackAdapter = this;

        final CrashlyticsHolder crashlyticsHolder = (CrashlyticsHolder) callbackAdapter.target;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        crashlyticsHolder.nativeComponent.set((NativeComponent) componentTask.get());
    }

    @Override
    public final void onUpdate(float f) {
        final MultiCallbackAdapter callbackAdapter = this;

        // Up to API 23 the view is resized once at the end; newer devices scale it on every frame
        switch (callbackAdapter.kind) {
            case 0:
                final AdjustEditActivity adjustEditActivity = (AdjustEditActivity) callbackAdapter.target;
                // API 23 and below: no per-frame scaling is done here.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    // Only the last frame, where f is exactly 1.0, resizes the view; every earlier
                    // frame does nothing.
                    if (f == 1.0f) {
                        final ViewGroup.LayoutParams layoutParams = adjustEditActivity.gpuImageView.getLayoutParams();
                        // The final size uses the same factors the scaling branch reaches at f =
                        // 1, so both paths end at the same size.
                        layoutParams.width = (int) (AdjustEditActivity.cropAreaWidth * AdjustEditActivity.cropOffset);
                        layoutParams.height = (int) (AdjustEditActivity.cropAreaHeight * AdjustEditActivity.cropScale);
                        adjustEditActivity.gpuImageView.setLayoutParams(layoutParams);
                        adjustEditActivity.gpuImageView.requestLayout();
                    }
                } else {
                    // With the pivot at the top, the top edge stays in place while the view
                    // scales.
                    adjustEditActivity.rlEdit.setPivotY(0.0f);
                    try {
                        // Scale runs from 1 at f = 0 to cropOffset at f = 1; with cropOffset 0.8
                        // and f = 0.5 it is 0.2 * 0.5 + 0.8 = 0.9.
                        adjustEditActivity.rlEdit.setScaleX((1.0f - AdjustEditActivity.cropOffset) * (1.0f - f) + AdjustEditActivity.cropOffset);
                        adjustEditActivity.rlEdit.setScaleY((1.0f - AdjustEditActivity.cropScale) * (1.0f - f) + AdjustEditActivity.cropScale);
                        // In mode 2 the crop rectangle is invalidated each frame so it is redrawn
                        // during the scaling.
                        if (adjustEditActivity.mode == 2) {
                            adjustEditActivity.imgCropRect.invalidate();
                        }
                    } catch (IllegalArgumentException ex) {
                    }
                }
                return;

            default:
                // Same steps as kind 0, using AlbumADEditActivity's static maxWidth, maxHeight and
                // minScale values.
                final AlbumADEditActivity albumADEditActivity = (AlbumADEditActivity) callbackAdapter.target;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    if (f == 1.0f) {
                        final ViewGroup.LayoutParams layoutParams2 = albumADEditActivity.gpuImageView.getLayoutParams();
                        layoutParams2.width = (int) (AlbumADEditActivity.maxWidth * AlbumADEditActivity.minScaleX);
                        layoutParams2.height = (int) (AlbumADEditActivity.maxHeight * AlbumADEditActivity.minScaleY);
                        albumADEditActivity.gpuImageView.setLayoutParams(layoutParams2);
                        albumADEditActivity.gpuImageView.requestLayout();
                    }
                } else {
                    albumADEditActivity.rlEdit.setPivotY(0.0f);
                    try {
                        albumADEditActivity.rlEdit.setScaleX((1.0f - AlbumADEditActivity.minScaleX) * (1.0f - f) + AlbumADEditActivity.minScaleX);
                        albumADEditActivity.rlEdit.setScaleY((1.0f - AlbumADEditActivity.minScaleY) * (1.0f - f) + AlbumADEditActivity.minScaleY);
                        if (albumADEditActivity.mode == 2) {
                            albumADEditActivity.imgCropRect.invalidate();
                        }
                    } catch (IllegalArgumentException ex2) {}
                }
                return;
        }
    }

    @Override
    public final void onCancel() {
        final MultiCallbackAdapter callbackAdapter = this;

        // Kind 2 logs an analytics event and shows the colorize screen's loading dialog, built
        // from two runnables. Any other kind shows the composite screen's confirm dialog.
        switch (callbackAdapter.kind) {
            case 2:
                final ColorizeEditActivity colorizeEditActivity = (ColorizeEditActivity) callbackAdapter.target;
                AnalyticsHelper.logEventWithValue("黑白上色_超分_预处理弹窗_取消", "2.6");
                colorizeEditActivity.getLoadingDialog(new ColorizeEditRunnable(colorizeEditActivity, 4), new ColorizeEditRunnable2(colorizeEditActivity, 5)).show();
                return;
            default:
                final CompositeEditActivity compositeEditActivity = (CompositeEditActivity) callbackAdapter.target;
                compositeEditActivity.showConfirmDialog(new CompositeTask(compositeEditActivity, 3), new CompositeEditRunnable3(compositeEditActivity, 2)).show();
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        final MultiCallbackAdapter callbackAdapter = this;

        final FirebaseMessaging firebaseMessaging = (FirebaseMessaging) callbackAdapter.target;
        final TokenHolder tokenHolder = (TokenHolder) o;
        // A token fetch starts only when g.b() is true, the token task has a value and the holder
        // is not yet initialized. The flag is read under the holder's lock, so the value a writer
        // set under that lock is seen.
        if (firebaseMessaging.g.b() && tokenHolder.tokenTask.peek() != null) {
            boolean initialized;
            synchronized (tokenHolder) {
                initialized = tokenHolder.initialized;
            }
            if (!initialized) {
                tokenHolder.fetchToken(0L);
            }
        }
    }

    @Override
    public final void receive(final Object o) {
        final MultiCallbackAdapter callbackAdapter = this;

        switch (callbackAdapter.kind) {
            case 4:
                final FaceAnimFinishActivity faceAnimFinishActivity1 = (FaceAnimFinishActivity) callbackAdapter.target;
                // o must be a non-null Boolean; unboxing null throws a NullPointerException.
                faceAnimFinishActivity1.binding.toggleView.setSelected(((Boolean) o).booleanValue());
                return;

            default:
                final AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) callbackAdapter.target;
                final ArrayList allFaces = new ArrayList();
                for (final FaceAnim moeFaceInfo : (List<FaceAnim>) o) {
                    if (!moeFaceInfo.hasCopyright() || AppContext.copyrightEnabled) {
                        allFaces.add(moeFaceInfo);
                    }
                }
                // The list is filtered on the calling thread, and only the result is handed to the
                // UI thread.
                albumFaChooseActivity.runOnUiThread(new UiCallbackTask(albumFaChooseActivity, allFaces, 22));
        }
    }

    @Override
    public final void onSelectedValue(String s) {
        final MultiCallbackAdapter callbackAdapter = this;

        // Kind 18 feeds a dehaze panel and any other kind an adjust filter panel; both parse the
        // string as a decimal int.
        switch (callbackAdapter.kind) {
            case 18:
                final DehazePanel dehazePanel = (DehazePanel) callbackAdapter.target;
                // Null or empty strings are ignored. Text such as "12a" makes parseInt throw,
                // which is logged under the panel's tag and leaves the panel's value untouched.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        dehazePanel.updateValue(Integer.parseInt(s));
                    } catch (Exception ex2) {
                        androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", ex2, "DeScratchCustomizePanel");
                    }
                }
                return;

            default:
                final AdjustFilterPanel adjustFilterPanel = (AdjustFilterPanel) callbackAdapter.target;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        adjustFilterPanel.setAdjustValue(Integer.parseInt(s));
                    } catch (Exception ex) {
                        androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", ex, "AdjustEditPanel");
                    }
                }
        }
    }

    @Override
    public final void onError() {
        android.support.v4.media.MiscHelpers.doNothing(this);
    }

    @Override
    public final void onProgress(float f) {
        final MultiCallbackAdapter callbackAdapter = this;

        ((AlbumShareActivity2) callbackAdapter.target).updateProgress((int) (f * 30.0f + 30.0f));
    }

    @Override
    public final void onFinish() {
        final MultiCallbackAdapter callbackAdapter = this;

        final AlbumSLEditActivity albumSLEditActivity = (AlbumSLEditActivity) callbackAdapter.target;
        albumSLEditActivity.runOnUiThread(new SLEditTaskRunnable(albumSLEditActivity, 2));
    }

    @Override
    public final void onResult2(final boolean b) {
        final MultiCallbackAdapter callbackAdapter = this;

        final SplashPurchaseActivity splashPurchaseActivity = (SplashPurchaseActivity) callbackAdapter.target;
        // Only a true result posts work to the UI thread; false does nothing.
        if (b) {
            splashPurchaseActivity.runOnUiThread(new SplashPurchaseRunnable(splashPurchaseActivity, 1));
        }
    }

    @Override
    public final Object then(final Task task) {
        final MultiCallbackAdapter callbackAdapter = this;

        // Counts the latch down once per call, whether the task succeeded or failed, since the
        // task is never inspected; the result is always null.
        final CountDownLatch countDownLatch = (CountDownLatch) callbackAdapter.target;
        countDownLatch.countDown();
        return null;
    }

    @Override
    public final void onComplete2() {
        final MultiCallbackAdapter callbackAdapter = this;

        // Runs the wrapped Runnable on whichever thread delivers the callback.
        final Runnable runnable = (Runnable) callbackAdapter.target;
        runnable.run();
    }

    /**
     * Kind 9, AlbumADEditActivity's crop close (UiDispatchTask kind 24's payload): ApplyEditRunnable
     * has refreshed the views before it calls this, so nothing is left to do.
     */
    @Override
    public final void onComplete() {
    }

    /** Kind 5, SettingActivity's NotificationSettingDialog confirmed: the app's notifications are turned off on the system page. */
    @Override
    public final void onConfirm() {
        UserSession.openNotificationSettings((SettingActivity) target);
    }
}
