/*
 * Runnable for the retouch screen. Kind 0 requests a surface render, and any other kind inpaints
 * the region painted on the color mask view. The inpaint path first samples the mask to skip empty
 * strokes. It then turns the strokes into a black mask, builds a white-based mask at the mask
 * bitmap's size and runs the native inpaint over the shared editor bitmap. A FrameRecord stored in
 * historyState tags the run, and the run stops if historyState is replaced. On success the result
 * becomes the editor bitmap, a merged copy is queued to the GL surface, and the saved PNG paths go
 * to a background task.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import app.core.EditorResources;
import app.frame.FrameRecord;
import app.tasks.BackgroundTask;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ToastUtil;
import com.applovin.exoplayer2.m.q_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;
import util.ThreadUtil;

public final class RetouchInpaintTask implements Runnable {
    public final int kind;
    public final RetouchTouchListener3 owner;

    public RetouchInpaintTask(RetouchTouchListener3 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.activity.surfaceView.requestRender();
                return;
            default:
                RetouchActivity activity = this.owner.activity;
                Bitmap viewToBitmap = BitmapUtil.viewToBitmap(activity.colorMaskView);
                boolean maskEmpty = true;
                if (viewToBitmap != null) {
                    // The capture is scaled to 100 by 100 before opaque pixels are counted, which
                    // keeps the emptiness test cheap. A null capture counts as empty, and then
                    // nothing is done.
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(viewToBitmap, 100, 100, false);
                    // createScaledBitmap can hand back its source, so the capture is recycled only
                    // when a new bitmap came back.
                    if (createScaledBitmap != viewToBitmap) {
                        activity.recycleBitmap(viewToBitmap);
                    }
                    maskEmpty = BitmapUtil.countOpaquePixels(createScaledBitmap) == 0;
                }
                if (!maskEmpty) {
                    FrameRecord frameRecord;
                    RetouchActivity retouchActivity = this.owner.activity;
                    // A new record tagged with the current index marks this run. Later checks
                    // compare it with historyState to see whether another edit has started.
                    retouchActivity.historyState = new FrameRecord(retouchActivity.currentIndex);
                    activity = retouchActivity;
                    synchronized (activity) {
                        viewToBitmap = Bitmap.createBitmap(activity.colorMaskView.getWidth(), activity.colorMaskView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(viewToBitmap);
                        activity.colorMaskView.draw(canvas);
                        // SRC_IN with opaque black keeps each pixel's alpha but
                        // blackens its colour, which turns the strokes into a single-colour mask.
                        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    }
                    frameRecord = retouchActivity.historyState;
                    if (viewToBitmap == null) {
                        return;
                    }
                    ThreadUtil.post(new RetouchTask4(activity, 5));
                    // The index set here becomes the activity's current index once the result is
                    // applied.
                    frameRecord.index = 0;
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(viewToBitmap, 100, 100, false);
                    float transparentRatio = BitmapUtil.getTransparentRatio(createScaledBitmap, false);
                    if (!(createScaledBitmap == null || createScaledBitmap.isRecycled())) {
                        createScaledBitmap.recycle();
                    }
                    // A transparent ratio of 1 or more ends the run after posting a task, before
                    // any mask bitmaps are built.
                    if (transparentRatio >= 1.0f) {
                        ThreadUtil.post(new RetouchTask2(activity, 5));
                        return;
                    }
                    // The inpaint mask takes the mask bitmap's size and config, starts fully white
                    // and gets the black strokes drawn on it with MASK_XFERMODE, stretched from
                    // the view's size.
                    Bitmap bitmap = activity.maskBitmap;
                    Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawARGB(255, 255, 255, 255);
                    if (activity.maskPaint == null) {
                        Paint paint = new Paint();
                        activity.maskPaint = paint;
                        paint.setFilterBitmap(true);
                    }
                    activity.maskPaint.setXfermode(RetouchActivity.MASK_XFERMODE);
                    canvas.drawBitmap(viewToBitmap, new Rect(0, 0, viewToBitmap.getWidth(), viewToBitmap.getHeight()), new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), activity.maskPaint);
                    // A second bitmap of the same size is filled with white.
                    bitmap = Bitmap.createBitmap(activity.maskBitmap.getWidth(), activity.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    new Canvas(bitmap).drawColor(Color.WHITE);
                    if (createBitmap == null || bitmap == null) {
                        activity.recycleBitmap(createBitmap);
                        activity.recycleBitmap(bitmap);
                        activity.recycleBitmap(viewToBitmap);
                        ThreadUtil.post(new RetouchTask5(activity, 8));
                        return;
                    }
                    // If another edit replaced historyState while the masks were built, this run
                    // is dropped. Its bitmaps are recycled, the newer record's createdTime is
                    // refreshed and buffer swapping on the surface is stopped.
                    if (frameRecord != activity.historyState) {
                        activity.recycleBitmap(createBitmap);
                        activity.recycleBitmap(bitmap);
                        activity.recycleBitmap(viewToBitmap);
                        frameRecord = activity.historyState;
                        if (frameRecord != null) {
                            frameRecord.createdTime = System.currentTimeMillis();
                        }
                        activity.surfaceView.setStopSwapBuffer(true);
                        return;
                    }
                    // This bitmap receives the native output; after a successful call its pixels
                    // become the new editor bitmap.
                    Bitmap createBitmap2 = Bitmap.createBitmap(activity.maskBitmap.getWidth(), activity.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    if (createBitmap2 == null) {
                        activity.recycleBitmap(createBitmap);
                        activity.recycleBitmap(bitmap);
                        activity.recycleBitmap(viewToBitmap);
                        ThreadUtil.post(new RetouchTask(activity, 7));
                        activity.surfaceView.setStopSwapBuffer(true);
                        return;
                    }
                    // isSurfaceValid is false while the native engine is set up at the mask size
                    // and runs. It returns to true only after success and stays false after a
                    // failure.
                    activity.isSurfaceValid = false;
                    RetouchJniUtil.init(activity.maskBitmap.getWidth(), activity.maskBitmap.getHeight());
                    boolean success;
                    // An exception from the native call is printed and leads to the failure path
                    // at the end, which shows a toast, disposes the engine and stops buffer
                    // swapping.
                    try {
                        RetouchJniUtil.inpaintJFA(EditorResources.instance.bitmap, createBitmap, bitmap, createBitmap2);
                        success = true;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        success = false;
                    }
                    // The three input bitmaps are released right after the native call, whether or
                    // not it succeeded.
                    activity.recycleBitmap(createBitmap);
                    activity.recycleBitmap(bitmap);
                    activity.recycleBitmap(viewToBitmap);
                    if (success) {
                        RetouchJniUtil.dispose();
                        activity.isSurfaceValid = true;
                        // A second staleness check covers edits that started during the native
                        // call. In that case buffer swapping is turned back on instead of stopped.
                        if (activity.historyState != frameRecord) {
                            activity.recycleBitmap(createBitmap);
                            activity.recycleBitmap(bitmap);
                            activity.recycleBitmap(viewToBitmap);
                            activity.recycleBitmap(createBitmap2);
                            frameRecord = activity.historyState;
                            if (frameRecord != null) {
                                frameRecord.createdTime = System.currentTimeMillis();
                            }
                            activity.surfaceView.setStopSwapBuffer(false);
                            return;
                        }
                        // The current editor image is saved as a PNG before it is replaced, and
                        // that path goes to the background task together with the quick result
                        // path.
                        final String lastShowPath = FileUtil.newTempFilePath() + "-last-show.png";
                        BitmapUtil.saveAsPng(EditorResources.instance.bitmap, lastShowPath);
                        // isRenderReady stays false while the editor bitmap is swapped and the
                        // surface event is queued, and becomes true after the render request.
                        activity.isRenderReady = false;
                        frameRecord.height = frameRecord.width;
                        BitmapUtil.recycleBitmap(EditorResources.instance.bitmap);
                        // A mutable copy of the result becomes the shared editor bitmap, so
                        // createBitmap2 can be recycled after the merge.
                        EditorResources.instance.bitmap = createBitmap2.copy(createBitmap2.getConfig(), true);
                        Bitmap bitmap2 = EditorResources.instance.bitmap;
                        Bitmap bitmap3 = Bitmap.createBitmap(createBitmap2.getWidth(), createBitmap2.getHeight(), createBitmap2.getConfig());
                        Canvas canvas1 = new Canvas(bitmap3);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setFilterBitmap(true);
                        // bitmap3 is the editor copy with the result drawn over it through
                        // MERGE_XFERMODE. It is saved as the quick PNG and handed to the GL thread
                        // through queueEvent.
                        paint.setXfermode(RetouchActivity.MERGE_XFERMODE);
                        canvas1.drawBitmap(bitmap2, 0.0f, 0.0f, null);
                        canvas1.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                        createBitmap2.recycle();
                        String quickPath = FileUtil.newTempFilePath() + "-quick.png";
                        BitmapUtil.saveAsPng(bitmap3, quickPath);
                        activity.surfaceView.queueEvent(new q_2(activity, frameRecord, bitmap3, 3));
                        activity.currentIndex = frameRecord.index;
                        activity.surfaceView.requestRender();
                        activity.isRenderReady = true;
                        ThreadUtil.post(new BackgroundTask(activity, frameRecord, lastShowPath, quickPath, 1));
                        return;
                    }
                    activity.recycleBitmap(createBitmap2);
                    ToastUtil.showToastResId(R.string.Something_went_wrong);
                    RetouchJniUtil.dispose();
                    ThreadUtil.post(new RetouchTask3(activity, 8));
                    activity.surfaceView.setStopSwapBuffer(true);
                }
        }
    }
}
