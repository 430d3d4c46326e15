/*
 * Runnable for a removal panel whose mode picks one of four jobs. In mode 0 it snapshots the brush
 * mask into a new BitmapStep and posts a tip if the mask is empty. Otherwise it builds a before
 * and an after image, runs the native inpaint under inpaintLock, writes four PNGs to temp paths
 * and posts the result to the main thread. Modes 1 and 2 dismiss the progress dialog, and any
 * other mode loads workBitmap into a texture stored on the history. Mode 0 checks twice that its
 * step is still currentOp, and if another step has replaced it, it drops its bitmaps.
 */
package app.click;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;
import editor.history.BitmapStep;
import texture.BitmapTextureLoader;

import java.util.Objects;

public final class MaskProcessTask implements Runnable {
    public final RemovalPanelControl control;
    public final int mode;

    public MaskProcessTask(RemovalPanelControl control, int mode) {
        this.mode = mode;
        this.control = control;
    }

    @Override
    public void run() {
        switch(this.mode){
            case 0:
                // capture the current mask into a BitmapStep
                RemovalPanelControl self0 = this.control;
                // The new step becomes currentOp at once, so the later identity checks can tell
                // whether another run has replaced it since.
                BitmapStep step = new BitmapStep(self0.currentStep);
                self0.currentOp = step;
                Bitmap livePaint;
                // Holding the panel's lock while drawing keeps the brush mask from changing during
                // the copy. Drawing black in SRC_IN mode keeps each pixel's alpha but sets its
                // colour to black, so the copy holds only stroke coverage.
                synchronized (self0) {
                    livePaint = Bitmap.createBitmap(self0.brushMask.getWidth(), self0.brushMask.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(livePaint);
                    self0.brushMask.draw(cv);
                    cv.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
                }

                if(livePaint != null){
                    step.layer = 0;
                    // The transparency check runs on a 100x100 copy, which is recycled right
                    // after, so it costs far less than reading the full-size mask.
                    Bitmap smallPreview = Bitmap.createScaledBitmap(livePaint, 100, 100, false);
                    float alpha = BitmapUtil.getTransparentRatio(smallPreview, false);
                    if(smallPreview != null && !smallPreview.isRecycled()){
                        smallPreview.recycle();
                    }

                    if(alpha >= 1.0){
                        // mask is completely empty
                        Runnable tip = new RemovalRunnable(self0, 0);
                        ThreadUtil.postToMain(tip);
                    } else {
                        // build masked rendering
                        Bitmap rendered = Bitmap.createBitmap(self0.workBitmap.getWidth(),
                                self0.workBitmap.getHeight(), self0.workBitmap.getConfig());
                        Canvas cv = new Canvas(rendered);
                        // The strokes are drawn over an opaque white background, stretched from
                        // mask size to workBitmap size with the panel's SRC_ATOP_MODE xfermode.
                        // The result becomes the step's beforeBitmap.
                        cv.drawARGB(255, 255, 255, 255);
                        if(self0.paint == null) self0.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        self0.paint.setFilterBitmap(true);
                        self0.paint.setXfermode(RemovalPanelControl.SRC_ATOP_MODE);
                        cv.drawBitmap(livePaint,
                                new Rect(0, 0, livePaint.getWidth(), livePaint.getHeight()),
                                new RectF(0, 0, self0.workBitmap.getWidth(), self0.workBitmap.getHeight()),
                                self0.paint);
                        step.beforeBitmap = rendered;

                        // The mask overlay is copied and blackened the same way. The brush strokes
                        // are then drawn over it with DST_OUT_MODE at overlay size. That image is
                        // drawn over white at workBitmap size to form afterBitmap, and invBg is
                        // recycled once drawn.
                        Bitmap invBg = Bitmap.createBitmap(self0.maskOverlay.getWidth(), self0.maskOverlay.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas cv2 = new Canvas(invBg);
                        self0.maskOverlay.draw(cv2);
                        cv2.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
                        if(self0.paint == null) self0.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        self0.paint.setFilterBitmap(true);
                        self0.paint.setXfermode(RemovalPanelControl.DST_OUT_MODE);
                        cv2.drawBitmap(livePaint,
                                new Rect(0, 0, livePaint.getWidth(), livePaint.getHeight()),
                                new RectF(0, 0, self0.maskOverlay.getWidth(), self0.maskOverlay.getHeight()),
                                self0.paint);

                        Bitmap finalComposite = Bitmap.createBitmap(self0.workBitmap.getWidth(),
                                self0.workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv3 = new Canvas(finalComposite);
                        cv3.drawColor(Color.WHITE);
                        cv3.drawBitmap(invBg,
                                new Rect(0, 0, invBg.getWidth(), invBg.getHeight()),
                                new RectF(0, 0, finalComposite.getWidth(), finalComposite.getHeight()),
                                null);
                        BitmapUtil.recycleBitmap(invBg);
                        step.afterBitmap = finalComposite;

                        if(step.beforeBitmap != null){
                            // If currentOp changed while the images were built, this run recycles
                            // its bitmaps and posts nothing.
                            if(step != self0.currentOp){
                                BitmapUtil.recycleBitmap(step.beforeBitmap);
                                BitmapUtil.recycleBitmap(step.afterBitmap);
                                BitmapUtil.recycleBitmap(livePaint);
                                if(self0.currentOp != null) System.currentTimeMillis();
                            } else {
                                Bitmap outMask = Bitmap.createBitmap(self0.workBitmap.getWidth(),
                                        self0.workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                // If the output mask bitmap cannot be created, the step's bitmaps
                                // are freed and a task is posted to the main thread before
                                // returning.
                                if(outMask == null){
                                    BitmapUtil.recycleBitmap(step.beforeBitmap);
                                    BitmapUtil.recycleBitmap(step.afterBitmap);
                                    BitmapUtil.recycleBitmap(livePaint);
                                    ShowEditTask t0 = new ShowEditTask(self0, 0);
                                    ThreadUtil.postToMain(t0);
                                    return;
                                }

                                // inpaintIdle is false while the native work runs inside
                                // inpaintLock. init, sized to workBitmap, and dispose bracket
                                // runJfaInpaint. A failed inpaint disposes, frees all four bitmaps
                                // and posts a task to the main thread before returning.
                                synchronized (self0.inpaintLock) {
                                    self0.inpaintIdle = false;
                                    Bitmap bgRev = self0.workBitmap;
                                    RetouchJniUtil.init(bgRev.getWidth(), bgRev.getHeight());
                                    boolean ok = self0.runJfaInpaint(step.beforeBitmap, step.afterBitmap, outMask);
                                    if(!ok){
                                        BitmapUtil.recycleBitmap(step.beforeBitmap);
                                        BitmapUtil.recycleBitmap(step.afterBitmap);
                                        BitmapUtil.recycleBitmap(livePaint);
                                        BitmapUtil.recycleBitmap(outMask);
                                        RetouchJniUtil.dispose();
                                        RemovalPanelTask t1 = new RemovalPanelTask(self0, 0);
                                        ThreadUtil.postToMain(t1);
                                        return;
                                    }
                                    RetouchJniUtil.dispose();
                                    self0.inpaintIdle = true;
                                }

                                // Each temp file gets its own suffix: workBitmap is saved to
                                // savedPath, outMask to maskPath, beforeBitmap to resultPath and
                                // afterBitmap to previewPath.
                                String temp0 = FileUtil.newTempFilePath() + "_lastShow.png";
                                step.savedPath = temp0;
                                BitmapUtil.saveAsPng(self0.workBitmap, temp0);

                                String jfaPath = FileUtil.newTempFilePath() + "_jfa.png";
                                step.maskPath = jfaPath;
                                BitmapUtil.saveBitmap(outMask, jfaPath, "png");

                                String thrid = FileUtil.newTempFilePath() + "_tempMask.png";
                                step.resultPath = thrid;
                                BitmapUtil.saveAsPng(step.beforeBitmap, thrid);

                                String fourth = FileUtil.newTempFilePath() + "_unMask.png";
                                step.previewPath = fourth;
                                BitmapUtil.saveAsPng(step.afterBitmap, fourth);

                                // The second check covers a replacement during the inpaint and the
                                // file writes. Only if the step is still current are livePaint,
                                // the step and outMask passed to a runnable posted to the main
                                // thread, and they are not recycled here.
                                if(self0.currentOp != step){
                                    BitmapUtil.recycleBitmap(step.beforeBitmap);
                                    BitmapUtil.recycleBitmap(step.afterBitmap);
                                    BitmapUtil.recycleBitmap(livePaint);
                                    BitmapUtil.recycleBitmap(outMask);
                                    if(self0.currentOp != null) System.currentTimeMillis();
                                } else {
                                    com.applovin.exoplayer2.h.e0_2 d =
                                            new com.applovin.exoplayer2.h.e0_2(self0, livePaint, step, outMask, 2);
                                    ThreadUtil.postToMain(d);
                                }
                            }
                        } else {
                            BitmapUtil.recycleBitmap(step.beforeBitmap);
                            BitmapUtil.recycleBitmap(step.afterBitmap);
                            BitmapUtil.recycleBitmap(livePaint);

                            RemovalDismissTask dismiss = new RemovalDismissTask(self0, 0);
                            ThreadUtil.postToMain(dismiss);
                        }
                    }
                }
                break;
            case 1:
                // log and dismiss the dialog
                RemovalPanelControl self1 = this.control;
                PorterDuffXfermode unused = RemovalPanelControl.DST_OUT_MODE;
                RemovalPanelControl panel = self1;
                Objects.requireNonNull(panel);
                Log.d("RemovalPanelControl", "alter: 2");
                panel.progressDialog.dismiss();
                break;
            case 2:
                this.control.progressDialog.dismiss(); break;
            default:
                // Any mode other than 0, 1 and 2 replaces history.textureId with a texture loaded
                // from workBitmap.
                RemovalPanelControl self = this.control;
                self.history.textureId = BitmapTextureLoader.load(self.workBitmap, -1, false);
        }
    }
}
