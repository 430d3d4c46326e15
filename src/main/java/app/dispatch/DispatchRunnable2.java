/*
 * Runs one of many small jobs, chosen by an integer type, that each cast up to three untyped
 * arguments to the types their branch needs. Because it implements Runnable, an instance can be
 * posted wherever a Runnable is accepted; run() keeps no state between calls. Branches range from
 * releasing face-animation export resources and preparing album or crop images to forwarding
 * server queries and reporting billing results. Others set up EGL or decoder surfaces, and several
 * of these count down a CountDownLatch that another thread waits on.
 */
package app.dispatch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.i_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.jni.AvatarifyJniUtil;
import com.prilaren.vavcomposition.export.ExportParams;
import com.prilaren.vavcomposition.export.TestExportActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.billing.BillingManager;
import app.dispatch2.TaskRunnable;
import app.export.EndCause;
import app.export.ExportProgressListener;
import app.export.MediaDecoder;
import app.export.VideoRenderer;
import app.dialog2.AlbumFaResult;
import app.dialog2.LoadingDialog2;
import app.face.task.UiCallbackTask;
import app.util3.FileUtil;
import app.listeners.AlbumStartTask2;
import app.listeners.AlbumTask;
import app.listeners.IvCodeImportCallback;
import app.messaging.IntentHandlerService;
import app.text.StringOutline;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.SavedDialogs;
import app.util3.ThreadPool;

import egl.EglCore;

import frame.sync.FrameSynchronizer;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 15 have their own cases and any other value falls
     * to the EGL surface setup in default.
     */
    public final int type;
    /**
     * The type and meaning of arg1, arg2 and arg3 depend on type; each branch casts them, so a
     * mismatched argument throws ClassCastException when run() reaches the cast.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                FaceAnimExporter exporter = (FaceAnimExporter) this.arg1;
                OpticalFlowObj opticalFlow = (OpticalFlowObj) this.arg2;
                Pair appInfo = (Pair) this.arg3;
                // Releases the optical flow object, then the native app whose handle is
                // appInfo.first, and quits the exporter handler's looper only after both releases.
                opticalFlow.destroy();
                AvatarifyJniUtil.nativeDestroyApp((Long) appInfo.first);
                exporter.handler.getLooper().quit();
                return;
            }
            case 1:
                // Passes the dispatcher, listener and exception to the dispatcher's static a
                // method; this branch does nothing else.
                com.applovin.exoplayer2.d.DrmSessionEventListener.EventDispatcher.a((com.applovin.exoplayer2.d.DrmSessionEventListener.EventDispatcher) this.arg1,
                        (com.applovin.exoplayer2.d.DrmSessionEventListener) this.arg2, (Exception) this.arg3);
                return;
            case 2: {
                AlbumActivity albumActivity = (AlbumActivity) this.arg1;
                Photo photo = (Photo) this.arg2;
                Intent intent = (Intent) this.arg3;
                // Images that fail the validity check go straight to onFileNotExist without
                // reading sizes or touching the intent.
                if (BitmapUtil.isValidImage(photo.getPath())) {
                    String[] formats = new String[]{"png"};
                    long startTime = System.currentTimeMillis();
                    int[] size = new int[2];
                    // readImageSize fills size[0] with the width and size[1] with the height, and
                    // both are stored in the intent as the original album dimensions before any
                    // scaling.
                    BitmapUtil.readImageSize(photo.getPath(), size);
                    intent.putExtra("albumImageW", size[0]);
                    intent.putExtra("albumImageH", size[1]);
                    // targetSize caps the longer side at the activity's memory-based limit: with a
                    // limit of 2048, a 4000x3000 photo gets 2048, while a 1200x900 photo keeps
                    // 1200.
                    int targetSize = Math.min(Math.max(size[0], size[1]), albumActivity.getMaxSizeByMemoryLow());
                    boolean downscale;
                    // Downscaling is flagged only when the longer side exceeds 1.5 times the
                    // limit; with a 2048 limit the threshold is 3072, so 4000x3000 sets it and
                    // 3000x2000 does not.
                    if (Math.max(size[0], size[1]) > (float) albumActivity.getMaxSizeByMemoryLow() * 1.5F) {
                        downscale = true;
                    } else {
                        downscale = false;
                    }

                    if (downscale) {
                        // Posts AlbumTask type 4 to the UI thread before decoding starts, and only
                        // for images that will be downscaled.
                        ThreadPool.runOnUi(new AlbumTask(albumActivity, 4));
                    }

                    // A false result from loadAndAttachBitmap is handled the same way as a missing
                    // file; on success AlbumStartTask2 receives the downscale flag and the start
                    // time taken before decoding.
                    boolean prepared = albumActivity.loadAndAttachBitmap(intent, formats, photo.getPath(), targetSize);
                    if (prepared) {
                        ThreadPool.runOnUi(new AlbumStartTask2(albumActivity, downscale, startTime, intent, 0));
                    } else {
                        albumActivity.onFileNotExist();
                    }
                } else {
                    albumActivity.onFileNotExist();
                }

                return;
            }
            case 3: {
                CropEditActivity cropActivity = (CropEditActivity) this.arg1;
                float[] matrixValues = (float[]) this.arg2;
                RectF cropRect = (RectF) this.arg3;
                // The whole layout and decode step is skipped when rlEditArea is null.
                if (cropActivity.rlEditArea != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            cropActivity.rlEditArea.getWidth(), cropActivity.rlEditArea.getHeight());
                    cropActivity.rlEditArea.addView(cropActivity.cropHelper, params);
                    // imageScale is the original image's width over its height, so 4000x3000 gives
                    // 1.333; it must be computed before imageWidth and imageHeight are replaced
                    // below.
                    cropActivity.imageScale = (float) cropActivity.imageWidth * 1.0F / (float) cropActivity.imageHeight;
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) cropActivity.ivCrop.getLayoutParams();
                    // Fits the image inside the edit area while keeping its ratio: a relatively
                    // wider area fixes the height, otherwise the width is fixed. A 1080x1500 area
                    // has ratio 0.72, less than 1.333, so the width becomes 1080 and the height
                    // 1080 / 1.333 = 810.
                    if ((float) cropActivity.rlEditArea.getWidth() * 1.0F / (float) cropActivity.rlEditArea.getHeight()
                            > cropActivity.imageScale) {
                        layoutParams.height = cropActivity.rlEditArea.getHeight();
                        layoutParams.width = (int) ((float) cropActivity.rlEditArea.getHeight() * cropActivity.imageScale);
                    } else {
                        layoutParams.width = cropActivity.rlEditArea.getWidth();
                        layoutParams.height = (int) ((float) cropActivity.rlEditArea.getWidth() / cropActivity.imageScale);
                    }

                    // From here on, imageWidth and imageHeight hold the displayed size rather than
                    // the file size, and both image views share these layout params.
                    cropActivity.imageWidth = layoutParams.width;
                    cropActivity.imageHeight = layoutParams.height;
                    cropActivity.ivCrop.setLayoutParams(layoutParams);
                    cropActivity.ivTransparent.setLayoutParams(layoutParams);
                    String imagePath = cropActivity.imagePath;
                    int width = cropActivity.imageWidth;
                    int height = cropActivity.imageHeight;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the file dimensions without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    int rotation = BitmapUtil.getRotation(imagePath);
                    // For a 90 or 270 degree rotation the bounds are swapped, so the sample size
                    // below is compared against the image as displayed.
                    if (rotation % 180 != 0) {
                        int rotatedHeight = options.outHeight;
                        int rotatedWidth = options.outWidth;
                        options.outWidth = rotatedHeight;
                        options.outHeight = rotatedWidth;
                    }

                    // Grow the target size towards the screen size
                    for (; width < BaseApplication.screenWidth / 2 && height < BaseApplication.screenHeight / 2;
                         width *= 2, height *= 2) {
                    }
                    // The loop above doubles both sides while both stay under half the screen:
                    // 300x400 on a 1080x2340 screen becomes 600x800 and stops, since 600 is not
                    // under 540. If doubling reaches twice the screen in either side, one halving
                    // step brings it back.
                    if (width >= BaseApplication.screenWidth * 2 || height >= BaseApplication.screenHeight * 2) {
                        width /= 2;
                        height /= 2;
                    }

                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    int sampleSize;
                    // The sample size is 1 when the file already fits the target; otherwise it is
                    // the smaller of the two rounded ratios, floored at 1. For a 4000x3000 file
                    // and a 1080x810 target, round(3000/810) = 4 and round(4000/1080) = 4, so the
                    // sample size is 4.
                    if (outHeight <= height && outWidth <= width || (sampleSize = Math.min(
                            Math.round((float) outHeight / height), Math.round((float) outWidth / width))) < 1) {
                        sampleSize = 1;
                    }

                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    Bitmap scaledBitmap;
                    decode:
                    {
                        Bitmap rotatedBitmap;
                        try {
                            // The decoded bitmap is rotated upright before scaling; an
                            // OutOfMemoryError leaves scaledBitmap null and exits the labeled
                            // block, which skips the scale step.
                            rotatedBitmap = BitmapUtil.rotateBitmapIfNeeded(BitmapFactory.decodeFile(imagePath, options), rotation);
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                            System.gc();
                            scaledBitmap = null;
                            break decode;
                        }

                        // Scales the sampled, rotated bitmap to the computed target width and
                        // height.
                        scaledBitmap = BitmapUtil.scaleBitmap(rotatedBitmap, width, height, 4, true);
                    }

                    cropActivity.bitmap = scaledBitmap;
                    // A failed decode closes the crop screen instead of showing an empty editor.
                    if (scaledBitmap == null) {
                        cropActivity.finish();
                    } else {
                        // The transparent overlay gets a new blank bitmap with the same size and
                        // config as the displayed image.
                        Bitmap transparentBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),
                                cropActivity.bitmap.getHeight(), cropActivity.bitmap.getConfig());
                        cropActivity.ivTransparent.setImageBitmap(transparentBitmap);
                        cropActivity.ivCrop.setImageBitmap(cropActivity.bitmap);
                        // Saved crop state is restored only when both the matrix values and the
                        // crop rectangle were passed. The rectangle's size is truncated to int for
                        // the aspect ratio, and the scale is read from the stored totalScale
                        // value, which defaults to 1.
                        if (matrixValues != null && cropRect != null) {
                            cropActivity.imageMatrix.setValues(matrixValues);
                            cropActivity.ivCrop.setImageMatrix(cropActivity.imageMatrix);
                            cropActivity.ivTransparent.setAspectRatio((int) cropRect.width(), (int) cropRect.height());
                            cropActivity.ivTransparent.setFixedAspectRatio(true);
                            cropActivity.scale = MmkvPrefs.getFloat("totalScale", 1.0F);
                        }
                    }
                }

                return;
            }
            case 4: {
                EnhanceEditActivity editActivity = (EnhanceEditActivity) this.arg1;
                String path = (String) this.arg2;
                Bitmap bitmap = (Bitmap) this.arg3;
                // Nothing happens if the activity is finishing or destroyed, so no dialog is
                // touched on a dead window.
                if (!editActivity.isFinishing() && !editActivity.isDestroyed()) {
                    editActivity.getLoadingDialog().dismiss();
                    editActivity.getCancelConfirmDialog(null, null).dismiss();
                    // The loading and cancel-confirm dialogs close first, then the progress dialog
                    // is shown with its progress reset, all before the background job is started.
                    editActivity.getProgressDialog().show();
                    editActivity.getProgressDialog().resetProgress();
                    // The actual work runs on a background thread as DispatchRunnable type 5, with
                    // the same path and bitmap.
                    ThreadPool.runInBackground(new DispatchRunnable(editActivity, path, bitmap, 5));
                    return;
                }

                return;
            }
            case 5: {
                FaceAnimFinishActivity finishActivity = (FaceAnimFinishActivity) this.arg1;
                View button = (View) this.arg2;
                LoadingDialog2 dialog = (AlbumFaResult) this.arg3;
                // The button and dialog are reset even if the activity is gone. Only the saved tip
                // depends on the activity being alive and having saved the video.
                button.setEnabled(true);
                dialog.dismiss();
                // The saved tip needs both a non-null savedUri and a live activity.
                if (finishActivity.savedUri != null && !finishActivity.isDestroyed() && !finishActivity.isFinishing()) {
                    // The tip view is created once and kept in savedTipView, so later calls only
                    // make it visible again.
                    if (finishActivity.savedTipView == null) {
                        finishActivity.savedTipView = SavedDialogs.showSavedDialogWithText(finishActivity,
                                finishActivity.savedUri.getPath(), finishActivity.binding.rootView);
                    }

                    finishActivity.savedTipView.setVisibility(View.VISIBLE);
                    // Schedules TaskRunnable type 20 on the tip view one second after the tip is
                    // shown.
                    finishActivity.savedTipView.postDelayed(new TaskRunnable(finishActivity, 20), 1000L);
                    return;
                }

                return;
            }
            case 6: {
                IvCodeImportCallback importCallback = (IvCodeImportCallback) this.arg1;
                String code = (String) this.arg2;
                ImportParam importParam = (ImportParam) this.arg3;
                StringBuilder builder = new StringBuilder();
                String dataDir = MediaUtil.shareCodeDir;
                // Builds the archive path as shareCodeDir + code + ".zip" and extracts it into
                // shareCodeDir/code/, using the platform file separator.
                String zipPath = StringOutline.concat(builder, dataDir, code, ".zip");
                if (FileUtil.unzip(zipPath,
                        android.support.v4.media.TextHelpers.startBuilder(dataDir, code).append(File.separator).toString())) {
                    // The archive is deleted, the albums imported and the callback posted to the
                    // UI thread as UiCallbackTask type 8 only after a successful unzip; if the
                    // unzip fails, the branch returns without calling the callback.
                    FileUtil.deleteFile(zipPath);
                    DataManager.getInstance().importAlbums(importParam, code);
                    ThreadPool.runOnUi(new UiCallbackTask(importCallback, code, 8));
                    return;
                }

                return;
            }
            case 7: {
                MusicAlbumFinishActivity musicActivity = (MusicAlbumFinishActivity) this.arg1;
                View view = (View) this.arg2;
                Bitmap background = (Bitmap) this.arg3;
                // The background is applied only while the activity is alive, and the bitmap is
                // wrapped with the activity's resources so the drawable takes their density.
                if (!musicActivity.isDestroyed() && !musicActivity.isFinishing()) {
                    view.setBackground(new BitmapDrawable(musicActivity.getResources(), background));
                }

                return;
            }
            case 8: {
                BillingManager billingManager = (BillingManager) this.arg1;
                boolean[] queried = (boolean[]) this.arg2;
                List purchases = (List) this.arg3;
                // Reports only when both flags in queried are true; if either is still false, the
                // call returns without notifying anyone.
                if (queried[0] && queried[1]) {
                    // Builds a result with code 0 and a fixed message; because a is set to 0 here,
                    // the check below depends only on purchaseListener being set.
                    i_2 result = new i_2();
                    result.a = 0;
                    result.b = "查询所有订阅型、所有非订阅型内购项完成";
                    if (billingManager.purchaseListener != null && result.a == 0) {
                        // Hands the result and the purchase list to the billing manager's h
                        // method.
                        billingManager.h(result, purchases);
                        return;
                    }
                }

                return;
            }
            case 9: {
                ((ServerManager) this.arg1).queryMultiResult((List) this.arg2,
                        (ServerManager.MultiResultCallback) this.arg3);
                return;
            }
            case 10: {
                ServerManager.PurchaseCallback requestCallback = (ServerManager.PurchaseCallback) this.arg1;
                List data = (List) this.arg2;
                ServerManager.MultiResultCallback callback = (ServerManager.MultiResultCallback) this.arg3;
                // Reaches the server manager through the callback's owner field, then runs the
                // multi-result query with the same data and callback.
                requestCallback.owner.queryMultiResult(data, callback);
                return;
            }
            case 11: {
                ((VideoServerManager) this.arg1).cancelTask((String) this.arg2,
                        (VideoServerManager.CancelCallback) this.arg3);
                return;
            }
            case 12: {
                VideoServerManager.QueueRequestCallback requestCallback =
                        (VideoServerManager.QueueRequestCallback) this.arg1;
                String taskId = (String) this.arg2;
                VideoServerManager.QueueCallback callback = (VideoServerManager.QueueCallback) this.arg3;
                // As in type 10, the video server manager is reached through the callback's owner,
                // and the queue query runs with the given task id.
                requestCallback.owner.queryQueue(taskId, callback);
                return;
            }
            case 13: {
                IntentHandlerService service = (IntentHandlerService) this.arg1;
                Intent intent = (Intent) this.arg2;
                TaskCompletionSource taskSource = (TaskCompletionSource) this.arg3;
                try {
                    // Calling setResult(null) in finally completes the task even when handleIntent
                    // throws; that exception still leaves run() after the task is completed.
                    service.handleIntent(intent);
                } finally {
                    taskSource.setResult(null);
                }
                return;
            }
            case 14: {
                ExportProgressListener progressListener = (ExportProgressListener) this.arg1;
                EndCause endCause = (EndCause) this.arg2;
                ExportParams exportParams = (ExportParams) this.arg3;
                // The end cause text is shown first; then errCode 1000 opens the result for the
                // exported path, 1006 shows a failure toast, and any other code shows only the
                // text.
                progressListener.activity.tvStatus.setText(endCause.toString());
                if (endCause.errCode == 1000) {
                    TestExportActivity.openResult(progressListener.activity, exportParams.path);
                } else if (endCause.errCode == 1006) {
                    Toast.makeText(progressListener.activity, "export failed.", Toast.LENGTH_SHORT).show();
                }

                // The buttons are reset for every end cause: start and preview are enabled again
                // and cancel is disabled.
                progressListener.activity.btnStart.setEnabled(true);
                progressListener.activity.btnCancel.setEnabled(false);
                progressListener.activity.btnPreview.setEnabled(true);
                return;
            }
            case 15: {
                VideoRenderer renderer = (VideoRenderer) this.arg1;
                CountDownLatch latch = (CountDownLatch) this.arg2;
                Exception[] error = (Exception[]) this.arg3;
                try {
                    // Creates the decoder's SurfaceTexture on the effect filter's first texture
                    // id, attaches the frame listener and wraps it in a Surface; the latch is
                    // counted down only after all three steps succeed.
                    MediaDecoder decoder = renderer.decoder;
                    int textureId = renderer.effectFilter.ids[0];
                    decoder.surfaceTexture = new SurfaceTexture(textureId);
                    decoder.surfaceTexture.setOnFrameAvailableListener(decoder.frameListener);
                    decoder.surface = new Surface(decoder.surfaceTexture);
                    latch.countDown();
                } catch (Exception e) {
                    Log.e("VideoRenderer", "init: ", e);
                    // The exception is stored in error[0]; this path does not count the latch
                    // down.
                    error[0] = e;
                }
                return;
            }
            default: {
                // Handles every type not listed above, including any value above 15.
                FrameSynchronizer synchronizer = (FrameSynchronizer) this.arg1;
                Surface surface = (Surface) this.arg2;
                CountDownLatch latch = (CountDownLatch) this.arg3;

                try {
                    // Creates an EGL window surface for the given Surface and, when eglCore is
                    // set, makes it current on the thread running this branch.
                    synchronizer.eglSurface = synchronizer.eglCore.createWindowSurface(surface);
                    EglCore eglCore = synchronizer.eglCore;
                    if (eglCore != null) {
                        eglCore.makeCurrent(synchronizer.eglSurface);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting thread whether or not surface
                    // creation succeeded, so the latch alone does not tell the waiter whether
                    // setup worked.
                    latch.countDown();
                }
                return;
            }
        }
    }

    /**
     * The constructor takes arg1, arg2 and arg3 first and type last, unlike the field order, and
     * stores them as given without checks.
     */
    public DispatchRunnable2(Object arg1, Object arg2, Object arg3, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
