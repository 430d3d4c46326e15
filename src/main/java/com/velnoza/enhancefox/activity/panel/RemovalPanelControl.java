/*
 * Drives an object-removal panel: the user marks a region with brush, lasso, mask or erase tools
 * on two ColorMaskView overlays, and a background pass turns that region into image-sized masks
 * and fills it with a native inpainting routine. Each finished stroke is recorded as a TouchStep
 * in the shared EditHistory. The first apply runs performRemoval and records a BitmapStep;
 * applying again while the apply view is selected runs saveOperation, which switches to another
 * algorithm and records a MaskStep. The three listeners installed in initHistory restore strokes,
 * file paths and cached bitmaps on undo and redo. Bitmap and path fields are shared between the UI
 * thread and background work, native passes are serialized on inpaintLock and bracketed by
 * RetouchJniUtil.init and dispose, and every texture upload is queued on the GL side through the
 * Callback.
 */
package com.velnoza.enhancefox.activity.panel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.gpuimage.TextureUtil;
import com.velnoza.enhancefox.listener.HistoryListener;
import com.velnoza.enhancefox.model.RetouchConfig;
import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.EditStep;
import editor.history.MaskStep;
import editor.history.TouchStep;
import com.velnoza.enhancefox.util.BitmapUtil;
import util.FileUtil;
import com.velnoza.enhancefox.util.ThreadUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.dialog.LoadingDialog;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;

import java.util.List;

import analytics.AnalyticsHelper;

/**
 * Controls the removal panel UI and the inpainting pipeline.
 */
public class RemovalPanelControl {

    /**
     * File of the composed mask that composeMask produced for the latest removal; saveOperation
     * reloads unMaskBitmap from it when that bitmap is missing or recycled.
     */
    public String unMaskPath;

    /**
     * Receives mode, touch, history, texture and process-end events; every use checks it for null,
     * so the panel still runs without one.
     */
    public Callback callback;

    private ViewGroup panelParent;
    /**
     * SRC_ATOP is used by prepareMaskOp to lay the captured strokes over a white canvas, and
     * DST_OUT by composeMask to cut brush areas out of the mask-tool overlay.
     */
    public static final PorterDuffXfermode SRC_ATOP_MODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    public static final PorterDuffXfermode DST_OUT_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private RetouchActivity activity;
    private View panelRoot;
    private FrameLayout overlayLayer;
    /**
     * The four tool lists share the order brush, lasso, mask, erase, so a list index is the same
     * number as the mode that selectMode stores.
     */
    @BindViews({R.id.ivBrush, R.id.ivLasso, R.id.ivMask, R.id.ivErase})
    List<ImageView> removalIvList;
    @BindViews({R.id.ivBrush_select, R.id.ivLasso_select, R.id.ivMask_select, R.id.ivErase_select})
    List<ImageView> removalIvListSelect;
    @BindViews({R.id.tvBrush, R.id.tvLasso, R.id.tvMask, R.id.tvErase})
    List<TextView> removalTvList;
    @BindView(R.id.ivErase)
    ImageView ivErase;
    @BindView(R.id.tvErase)
    TextView tvErase;
    @BindView(R.id.btnErase)
    View btnErase;
    /**
     * Tool in use: 0 brush, 1 lasso, 2 mask, 3 erase, as set by the buttons in onViewClicked.
     */
    public int mode;
    public View applyView;
    /**
     * Apply-view visibility saved by onTouchDown and put back by onTouchUp, because the view is
     * hidden while a stroke is drawn.
     */
    public int savedVisibility;
    /**
     * The shared EditHistory.instance, assigned in initHistory; paint, removal and alter records
     * all go into it.
     */
    public EditHistory history;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorMaskView brushMask;
    public ColorMaskView maskOverlay;
    /**
     * Image currently shown and uploaded as a texture; after each removal, alter, undo or redo it
     * is replaced by a new bitmap and the old one is recycled.
     */
    public Bitmap workBitmap;
    /**
     * Composed mask and white-backed brush mask of the latest removal; together they are the mask
     * inputs of every inpainting pass in saveOperation.
     */
    public Bitmap unMaskBitmap;
    public Bitmap tempMaskBitmap;
    /**
     * Per-algorithm result caches for the latest removal: eraseBitmap holds JFA (step % 3 == 0),
     * lassoBitmap PixMix (1) and maskBitmap ShiftMap (2). Null means not computed yet; recycled
     * means reload it from its path.
     */
    public Bitmap eraseBitmap;
    public Bitmap maskBitmap;
    public Bitmap lassoBitmap;

    public String tempMaskPath;

    /**
     * jfaPath, maskPath and lassoPath are the files behind eraseBitmap, maskBitmap and
     * lassoBitmap, in that order.
     */
    public String jfaPath;

    public String maskPath;

    public String lassoPath;

    /**
     * Record of the pass now running. Background work compares its own record with this field
     * after slow steps; a different value, including the null that cancelProcessing writes, makes
     * the pass drop its result.
     */
    public BitmapStep currentOp;
    public boolean active;
    /**
     * Number of algorithm switches since the last removal; step % 3 picks the algorithm, and the
     * value is copied to RetouchConfig.removalStep whenever a pass succeeds.
     */
    public int currentStep;
    /**
     * Per-tool counts of strokes since the last removal; applyRemovalResult moves each nonzero
     * count into the matching saved counter and sets them back to zero.
     */
    public int eraseOps;
    /**
     * Applied removals and alters, less undone and cancelled ones; closing the panel with 0 here
     * hands back null instead of an image.
     */
    public int opCount;
    private int eraseSaved;
    public int brushOps;
    private int brushSaved;
    public int lassoOps;
    private int lassoSaved;
    public int maskOps;
    private int maskSaved;

    /* False while a native inpainting pass is running. */
    public Boolean inpaintIdle = Boolean.TRUE;

    public final Object inpaintLock = new Object();

    /**
     * Lets each tool log its start event once; updateMaskMode clears it on every mode change.
     */
    public boolean strokeStarted = false;
    public LoadingDialog progressDialog;
    /**
     * Set by cancelProcessing and cleared when the progress dialog is dismissed.
     */
    public boolean dismissPending;

    /**
     * Builds the overlays and the panel straight away. setApplyView must be called before any
     * touch, reset or history event, because those paths use applyView without a null check.
     */
    public RemovalPanelControl(FrameLayout overlay, ViewGroup parent, RetouchActivity act) {
        new Matrix();
        overlayLayer = overlay;
        panelParent = parent;
        activity = act;
        initPanel();
    }

    /**
     * The progress dialog is shown only when at least one algorithm cache is missing, since only
     * then can saveOperation need a native pass; the work itself always runs off the UI thread.
     */
    private void runAlter() {
        AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_Alter", "2.0");
        if (maskBitmap == null || eraseBitmap == null || lassoBitmap == null) {
            progressDialog.show();
        }
        ThreadUtil.runInBackground(this::saveOperation);
    }

    /**
     * Maps the tool to overlay edit types: brush sets 0 and lasso 1 on brushMask, mask sets 3 on
     * maskOverlay, and erase sets 4 on both. Any other mode only clears strokeStarted.
     */
    public void updateMaskMode() {
        strokeStarted = false;
        int currentMode = mode;
        if (currentMode != 0) {
            if (currentMode != 1) {
                if (currentMode != 2) {
                    if (currentMode == 3) {
                        AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_橡皮擦", "2.0");
                        brushMask.setEditType(4);
                        maskOverlay.setEditType(4);
                    }
                } else {
                    AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_蒙版", "2.0");
                    maskOverlay.setEditType(3);
                }
            } else {
                AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_套索", "2.0");
                brushMask.setEditType(1);
            }
        } else {
            AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_笔刷", "2.0");
            brushMask.setEditType(0);
        }
    }

    /**
     * Selects the matching icon, label and highlight and deselects the other three. A value
     * outside 0–3 deselects all four but is still stored, and updateMaskMode then changes no edit
     * type.
     */
    public void selectMode(int newMode) {
        for (int i = 0; i < removalIvList.size(); i++) {
            if (newMode == i) {
                removalIvList.get(i).setSelected(true);
                removalTvList.get(i).setSelected(true);
                removalIvListSelect.get(i).setVisibility(View.VISIBLE);
            } else {
                removalIvList.get(i).setSelected(false);
                removalTvList.get(i).setSelected(false);
                removalIvListSelect.get(i).setVisibility(View.INVISIBLE);
            }
        }
        mode = newMode;
        if (callback != null) {
            callback.onModeChanged();
        }
        updateMaskMode();
    }

    /**
     * Renders the overlay and shrinks it to a 100 × 100 sample without filtering, so the pixel
     * count stays cheap whatever the view size; a failed render counts as empty.
     */
    public boolean isBrushMaskEmpty() {
        Bitmap pixels = BitmapUtil.viewToBitmap(brushMask);
        if (pixels == null) {
            return true;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(pixels, 100, 100, false);
        // createScaledBitmap may return its input when no resize is needed, so the source is
        // recycled only when a new bitmap came back.
        if (scaled != pixels) {
            BitmapUtil.recycle(pixels);
        }
        int count = BitmapUtil.countPixels(scaled, true);
        return count == 0;
    }

    /**
     * Either overlay enables the apply button, but the apply view itself is shown only when the
     * brush overlay has content; strokes from the mask tool alone leave it hidden.
     */
    public void refreshApplyState() {
        boolean hasBrush = !isBrushMaskEmpty();
        boolean hasMask = !isMaskEmpty();
        setApplyEnabled(hasBrush || hasMask);
        if (hasBrush) {
            applyView.setVisibility(View.VISIBLE);
            applyView.setSelected(false);
        } else {
            applyView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isMaskEmpty() {
        Bitmap pixels = BitmapUtil.viewToBitmap(maskOverlay);
        if (pixels == null) {
            return true;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(pixels, 100, 100, false);
        if (scaled != pixels) {
            BitmapUtil.recycle(pixels);
        }
        int count = BitmapUtil.countPixels(scaled, true);
        return count == 0;
    }

    /**
     * Returns to the brush tool with empty overlays and zeroed counters. selectMode runs last so
     * the overlay edit type matches the reset mode.
     */
    public void resetState() {
        mode = 0;
        applyView.setVisibility(View.INVISIBLE);
        applyView.setSelected(false);
        setApplyEnabled(false);
        clearMasks();
        resetCounters();
        selectMode(mode);
    }

    private void resetCounters() {
        brushOps = 0;
        lassoOps = 0;
        maskOps = 0;
        opCount = 0;
        eraseOps = 0;
        brushSaved = 0;
        lassoSaved = 0;
        maskSaved = 0;
        eraseSaved = 0;
    }

    /**
     * Draws brushMask at view size, then fills with black in SRC_IN mode so every painted pixel
     * turns black and keeps its alpha, giving an opaque-black stroke mask. The lock on this keeps
     * two captures from overlapping.
     */
    public Bitmap captureMask() {
        Bitmap result;
        synchronized (this) {
            result = Bitmap.createBitmap(brushMask.getWidth(), brushMask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            brushMask.draw(canvas);
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return result;
    }

    /**
     * Builds the mask-tool region at image size: maskOverlay is blackened the same way as in
     * captureMask, the area of base (the captured brush strokes) is removed with DST_OUT, and the
     * result is drawn stretched over a white bitmap the size of workBitmap. For example, a 1080 ×
     * 1920 view with a 3000 × 4000 image gives a 3000 × 4000 black-on-white mask.
     */
    public Bitmap composeMask(Bitmap base) {
        Bitmap mask = Bitmap.createBitmap(maskOverlay.getWidth(), maskOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        maskOverlay.draw(canvas);
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
        if (base != null) {
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            paint.setFilterBitmap(true);
            paint.setXfermode(DST_OUT_MODE);
            canvas.drawBitmap(base, new Rect(0, 0, base.getWidth(), base.getHeight()), new RectF(0.0F, 0.0F, maskOverlay.getWidth(), maskOverlay.getHeight()), paint);
        }
        // workBitmap must be set when this runs, because its size sets the composite size.
        Bitmap composite = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas compositeCanvas = new Canvas(composite);
        compositeCanvas.drawColor(Color.WHITE);
        Rect src = new Rect(0, 0, mask.getWidth(), mask.getHeight());
        RectF dst = new RectF(0.0F, 0.0F, (float) composite.getWidth(), (float) composite.getHeight());
        Paint maskPaint = null;
        compositeCanvas.drawBitmap(mask, src, dst, maskPaint);
        BitmapUtil.recycle(mask);
        return composite;
    }

    /**
     * opCount is raised before the background work starts; cancelProcessing lowers it again if the
     * user aborts.
     */
    private void confirmRemoval() {
        opCount++;
        // A selected apply view means the latest removal is on screen, so applying again switches
        // algorithm instead of removing again.
        if (applyView.isSelected()) {
            runAlter();
        } else {
            AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_GO", "2.0");
            progressDialog.show();
            ThreadUtil.runInBackground(this::performRemoval);
        }
    }

    /**
     * Installs one listener per record kind: TouchStep restores strokes, BitmapStep restores a
     * removal and MaskStep restores an algorithm switch. Cancelling the progress dialog calls
     * cancelProcessing.
     */
    private void initHistory() {
        history = EditHistory.instance;
        btnErase.setEnabled(false);
        progressDialog = new LoadingDialog(activity, this::cancelProcessing);
        progressDialog.setOnDismissListener(this::onDialogDismiss);

        history.stateListener = this::onHistoryStateChanged;
        HistoryListener<TouchStep> paintHistoryListener = new HistoryListener<TouchStep>() {
            @Override
            public void onRedo(TouchStep record) {
                // Redoing a stroke counts it again for its tool; erase strokes (index 3) are not
                // counted, matching onTouchUp.
                if (record.index == 0) {
                    brushOps++;
                } else if (record.index == 1) {
                    lassoOps++;
                } else if (record.index == 2) {
                    maskOps++;
                }
                selectMode(record.index);
                // touchesBefore holds the brushMask strokes and touchesAfter the maskOverlay
                // strokes, in the order onTouchUp passes them when it builds the record.
                brushMask.setStrokes(record.touchesBefore);
                maskOverlay.setStrokes(record.touchesAfter);
                brushMask.setOverlay(record.beforeLabel, record.afterLabel);
                refreshApplyState();
            }

            // On undo the record that is now current decides what is shown. A TouchStep restores
            // its strokes. A BitmapStep or MaskStep means those strokes were already used by
            // a removal, so the masks are cleared and the apply button shows the applied state. No
            // record at all resets the panel.
            @Override
            public void onUndo(TouchStep record) {
                TouchStep previous = history.findLastTouchStep();
                EditStep prev = history.getCurrentRecord();
                if (prev != null && previous != null) {
                    selectMode(previous.index);
                    if (prev instanceof TouchStep) {
                        brushMask.setStrokes(previous.touchesBefore);
                        maskOverlay.setStrokes(previous.touchesAfter);
                        brushMask.setOverlay(previous.beforeLabel, previous.afterLabel);
                        refreshApplyState();
                    } else if (prev instanceof BitmapStep || prev instanceof MaskStep) {
                        brushMask.clearAll();
                        maskOverlay.clearAll();
                        applyView.setVisibility(View.VISIBLE);
                        applyView.setSelected(true);
                        setApplyEnabled(false);
                    }
                } else {
                    resetState();
                }
                // The undone record's own tool count is lowered after the display is restored from
                // the older record.
                if (record.index == 0) {
                    brushOps--;
                } else if (record.index == 1) {
                    lassoOps--;
                } else if (record.index == 2) {
                    maskOps--;
                }
            }
        };
        history.eventHandler = paintHistoryListener;
        history.historyHandler = new HistoryListener<BitmapStep>() {
            // Queued through runOnGLThread, because texture loading needs the GL thread; the
            // texture id is stored on the history for the renderer.
            public void loadTextureAfterRedo() {
                history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
            }

            public void loadTextureAfterUndo() {
                history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
            }

            @Override
            public void onRedo(BitmapStep opRecord) {
                opCount++;
                // Caches and paths are released before the record's paths are copied in, because
                // releaseBitmaps also sets every path to null.
                releaseBitmaps();
                clearMasks();
                setApplyEnabled(false);
                unMaskPath = opRecord.previewPath;
                tempMaskPath = opRecord.resultPath;
                jfaPath = opRecord.maskPath;
                applyView.setVisibility(View.VISIBLE);
                applyView.setSelected(true);
                BitmapUtil.recycle(workBitmap);
                // The redone removal's JFA result becomes the working image, and currentStep goes
                // back to 0 because a new removal always starts with JFA.
                workBitmap = BitmapFactory.decodeFile(opRecord.maskPath);
                currentStep = 0;
                if (callback != null) {
                    callback.runOnGLThread(this::loadTextureAfterRedo, true);
                }
            }

            // Undoing a removal brings back the strokes of the last paint record so they can be
            // applied again, and redisplays the pre-removal image saved at lastShowPath. Paths and
            // the step are taken from the newest removal or alter record, which is current again;
            // an older alter belongs to an earlier removal and gives neither.
            @Override
            public void onUndo(BitmapStep opRecord) {
                opCount--;
                // As in onRedo, paths are restored only after releaseBitmaps has cleared them; the
                // apply button is enabled again so the restored strokes can be applied.
                releaseBitmaps();
                setApplyEnabled(true);
                BitmapStep prev = history.getCurrentRemovalRecord();
                BitmapStep next = history.getCurrentAlterRecord();
                TouchStep paintRecord = history.findLastTouchStep();
                currentStep = 0;
                if (paintRecord != null) {
                    brushMask.setStrokes(paintRecord.touchesBefore);
                    maskOverlay.setStrokes(paintRecord.touchesAfter);
                    brushMask.setOverlay(paintRecord.beforeLabel, paintRecord.afterLabel);
                    applyView.setVisibility(View.VISIBLE);
                    applyView.setSelected(false);
                }
                if (prev != null) {
                    unMaskPath = prev.previewPath;
                    tempMaskPath = prev.resultPath;
                    jfaPath = prev.maskPath;
                }
                // The alter record gives paths and step only when it is the same object as the
                // removal record that is current.
                if (next != null && next == prev) {
                    maskPath = next.afterPath;
                    lassoPath = next.beforePath;
                    currentStep = next.layer;
                }
                BitmapUtil.recycle(workBitmap);
                // savedPath is the lastShow file that prepareMaskOp wrote from the image as it was
                // before the removal.
                workBitmap = BitmapFactory.decodeFile(opRecord.savedPath);
                if (callback != null) {
                    callback.runOnGLThread(this::loadTextureAfterUndo, true);
                }
            }
        };
        history.stateRestorer = new HistoryListener<MaskStep>() {
            public void loadTextureAfterRedo() {
                history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
            }

            public void loadTextureAfterUndo() {
                history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
            }

            // Redo restores the cache for record.layer % 3 from the path stored in the record and
            // shows a copy of it. A missing path shows an error and returns before the texture is
            // reloaded.
            @Override
            public void onRedo(MaskStep record) {
                opCount++;
                currentStep = record.layer;
                setApplyEnabled(false);
                Bitmap previousWork = workBitmap;
                // The remainder picks the cache the redone alter filled. For example, a step of 4
                // gives 4 % 3 = 1, so PixMix is reloaded from beforePath and a copy of it is
                // shown.
                int abs = Math.abs(record.layer % 3);
                if (abs != 0) {
                    if (abs != 1) {
                        if (abs == 2) {
                            BitmapUtil.recycle(maskBitmap);
                            maskPath = record.afterPath;
                            if (maskPath == null) {
                                maskBitmap = null;
                                ToastUtil.show(R.string.error);
                                return;
                            }
                            maskBitmap = BitmapFactory.decodeFile(maskPath);
                            workBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
                        }
                    } else {
                        BitmapUtil.recycle(lassoBitmap);
                        lassoPath = record.beforePath;
                        if (lassoPath == null) {
                            lassoBitmap = null;
                            ToastUtil.show(R.string.error);
                            return;
                        }
                        lassoBitmap = BitmapFactory.decodeFile(lassoPath);
                        workBitmap = lassoBitmap.copy(lassoBitmap.getConfig(), true);
                    }
                } else {
                    BitmapUtil.recycle(eraseBitmap);
                    jfaPath = record.maskPath;
                    if (jfaPath == null) {
                        eraseBitmap = null;
                        ToastUtil.show(R.string.error);
                        return;
                    }
                    eraseBitmap = BitmapFactory.decodeFile(jfaPath);
                    workBitmap = eraseBitmap.copy(eraseBitmap.getConfig(), true);
                }
                // The previous working image is recycled only after its replacement exists; the
                // early returns keep it.
                BitmapUtil.recycle(previousWork);
                if (callback != null) {
                    callback.runOnGLThread(this::loadTextureAfterRedo, true);
                }
                applyView.setSelected(true);
            }

            // Undo of an alter only acts when the record now current is a BitmapStep. The step
            // of the undone alter shows which cache it filled; that cache is restored from the
            // base record's path, and the image shown is the previous algorithm's cache. For
            // example, undoing a step whose remainder is 2 (ShiftMap) shows the PixMix result, a
            // remainder of 1 shows JFA, and a remainder of 0 shows ShiftMap.
            @Override
            public void onUndo(MaskStep op) {
                opCount--;
                EditStep prevOp = history.getCurrentRecord();
                setApplyEnabled(false);
                // When the record now current is not a BitmapStep, the caches stay as they are and
                // only the texture and apply selection are refreshed.
                if (prevOp != null && prevOp instanceof BitmapStep) {
                    BitmapStep base = (BitmapStep) prevOp;
                    currentStep = base.layer;
                    Bitmap previousWork = workBitmap;
                    int abs = Math.abs(op.layer % 3);
                    if (abs != 0) {
                        if (abs != 1) {
                            if (abs == 2) {
                                BitmapUtil.recycle(maskBitmap);
                                maskPath = base.afterPath;
                                if (maskPath != null) {
                                    maskBitmap = BitmapFactory.decodeFile(maskPath);
                                } else {
                                    maskBitmap = null;
                                }
                                // The previous algorithm's cache may have been recycled; it is
                                // reloaded from the path still held in the field, and a failed
                                // reload shows an error and stops before the old image is
                                // recycled.
                                if (lassoBitmap == null || lassoBitmap.isRecycled()) {
                                    if (lassoPath != null) {
                                        lassoBitmap = BitmapFactory.decodeFile(lassoPath);
                                    }
                                }
                                if (lassoBitmap == null) {
                                    ToastUtil.show(R.string.error);
                                    return;
                                }
                                workBitmap = lassoBitmap.copy(lassoBitmap.getConfig(), true);
                            }
                        } else {
                            BitmapUtil.recycle(lassoBitmap);
                            lassoPath = base.beforePath;
                            if (lassoPath != null) {
                                lassoBitmap = BitmapFactory.decodeFile(lassoPath);
                            } else {
                                lassoBitmap = null;
                            }
                            // With a remainder of 1 the JFA cache is shown, reloaded from jfaPath
                            // when it is null or recycled.
                            if (eraseBitmap == null || eraseBitmap.isRecycled()) {
                                if (jfaPath != null) {
                                    eraseBitmap = BitmapFactory.decodeFile(jfaPath);
                                }
                            }
                            workBitmap = eraseBitmap.copy(eraseBitmap.getConfig(), true);
                        }
                    } else {
                        BitmapUtil.recycle(eraseBitmap);
                        jfaPath = base.maskPath;
                        if (jfaPath != null) {
                            eraseBitmap = BitmapFactory.decodeFile(jfaPath);
                        } else {
                            eraseBitmap = null;
                        }
                        // With a remainder of 0 the ShiftMap cache is shown, reloaded from
                        // maskPath when it is null or recycled.
                        if (maskBitmap == null || maskBitmap.isRecycled()) {
                            if (maskPath != null) {
                                maskBitmap = BitmapFactory.decodeFile(maskPath);
                            }
                        }
                        workBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
                    }
                    BitmapUtil.recycle(previousWork);
                }
                if (callback != null) {
                    callback.runOnGLThread(this::loadTextureAfterUndo, true);
                }
                // enabled is the apply-selected flag that saveOperation captured when it built the
                // undone record.
                applyView.setSelected(op.enabled);
            }
        };
    }

    private void initPanel() {
        // Both overlays draw at 60% opacity over the image; maskOverlay is added after brushMask
        // and so draws above it.
        brushMask = new ColorMaskView(activity, null);
        maskOverlay = new ColorMaskView(activity, null);
        brushMask.setAlpha(0.6F);
        maskOverlay.setAlpha(0.6F);
        panelRoot = LayoutInflater.from(activity).inflate(R.layout.panel_removal, panelParent, false);
        // The root consumes clicks so taps on empty panel space stop at the panel.
        panelRoot.setOnClickListener(RemovalPanelControl::noopClick);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelParent.addView(panelRoot, params);
        overlayLayer.addView(brushMask, params);
        overlayLayer.addView(maskOverlay, params);
        // Views are bound before initHistory, which disables btnErase.
        ButterKnife.bind(this, panelRoot);
        initHistory();
    }

    static void noopClick(View v) {
        // Consumes clicks so they do not reach views below the panel.
    }

    /**
     * Runs JFA on workBitmap, choosing between the two native versions by MyApplication.useJfa2.
     * The caller must have called RetouchJniUtil.init for the image size; a thrown exception is
     * logged and turned into false.
     */
    public boolean runJfaInpaint(Bitmap mask, Bitmap dest, Bitmap output) {
        try {
            if (MyApplication.useJfa2) {
                RetouchJniUtil.inpaintJFA2(workBitmap, mask, dest, output);
            } else {
                RetouchJniUtil.inpaintJFA(workBitmap, mask, dest, output);
            }
            return true;
        } catch (Exception e) {
            Log.e("RemovalPanelControl", "inpaintJFA: " + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same contract as runJfaInpaint: native state set up by the caller, false on an exception.
     */
    public boolean runPixmixInpaint(Bitmap mask, Bitmap dest, Bitmap output) {
        try {
            RetouchJniUtil.inpaintPixmix(workBitmap, mask, dest, output);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean runShiftmapInpaint(Bitmap mask, Bitmap dest, Bitmap output) {
        try {
            RetouchJniUtil.inpaintShiftmap(workBitmap, mask, dest, output);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Enables the erase controls and, when this turns them off, reselects the tool of the latest
     * stroke.
     */
    public void setApplyEnabled(boolean enabled) {
        updateEnabledState(enabled, true);
    }

    /**
     * Only a change from enabled to disabled with notify set reselects a tool: the tool of the
     * last TouchStep, or brush when there is none. For example, a last record with index 3 (erase)
     * matches no branch, so the mode stays as it is.
     */
    public void updateEnabledState(boolean enabled, boolean notify) {
        boolean wasEnabled = btnErase.isEnabled();
        ivErase.setEnabled(enabled);
        tvErase.setEnabled(enabled);
        btnErase.setEnabled(enabled);
        if (wasEnabled && !enabled && notify) {
            TouchStep paintRecord = history.findLastTouchStep();
            if (paintRecord != null) {
                if (paintRecord.index == 0) {
                    selectMode(0);
                } else if (paintRecord.index == 1) {
                    selectMode(1);
                } else if (paintRecord.index == 2) {
                    selectMode(2);
                }
            } else {
                selectMode(0);
            }
        }
    }

    /**
     * Runs on a background thread. It builds the two masks, runs JFA into a new image-sized
     * output, saves four files and hands the result to the UI thread; every failure recycles what
     * it made and reports through the UI thread or the callback.
     */
    private void prepareMaskOp(Bitmap rawMask, BitmapStep op) {
        if (rawMask == null) {
            return;
        }
        // A new removal always starts at step 0, JFA.
        op.layer = 0;
        // Coverage is read from a 100 × 100 sample to stay cheap; a sample coverage of 1.0 or more
        // stops the pass with an error before any image-sized bitmap is made.
        Bitmap scaled = Bitmap.createScaledBitmap(rawMask, 100, 100, false);
        float coverage = BitmapUtil.getCoverage(scaled, false);
        if (scaled != null && !scaled.isRecycled()) {
            scaled.recycle();
        }
        if (coverage >= 1.0F) {
            ThreadUtil.runOnUi(this::onMaskTooLarge);
            return;
        }
        // The captured strokes are drawn over an opaque white canvas of the image's size and
        // scaled to it, so the result is black strokes on white at image resolution.
        Bitmap mask = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), workBitmap.getConfig());
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawARGB(255, 255, 255, 255);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setFilterBitmap(true);
        paint.setXfermode(SRC_ATOP_MODE);
        maskCanvas.drawBitmap(rawMask, new Rect(0, 0, rawMask.getWidth(), rawMask.getHeight()), new RectF(0.0F, 0.0F, (float) workBitmap.getWidth(), (float) workBitmap.getHeight()), paint);
        op.beforeBitmap = mask;
        op.afterBitmap = composeMask(rawMask);
        if (op.beforeBitmap == null || op.afterBitmap == null) {
            BitmapUtil.recycle(op.beforeBitmap);
            BitmapUtil.recycle(op.afterBitmap);
            BitmapUtil.recycle(rawMask);
            ThreadUtil.runOnUi(this::onMaskBitmapFailed);
            return;
        }
        // The record no longer matches when cancelProcessing or a newer pass replaced it; the
        // masks are dropped and the process end is reported as aborted.
        if (op != currentOp) {
            BitmapUtil.recycle(op.beforeBitmap);
            BitmapUtil.recycle(op.afterBitmap);
            BitmapUtil.recycle(rawMask);
            if (currentOp != null) {
                currentOp.timestamp = System.currentTimeMillis();
            }
            if (callback != null) {
                callback.onProcessEnd(true);
            }
            return;
        }
        Bitmap output = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            BitmapUtil.recycle(op.beforeBitmap);
            BitmapUtil.recycle(op.afterBitmap);
            BitmapUtil.recycle(rawMask);
            ThreadUtil.runOnUi(this::onOutputBitmapFailed);
            if (callback != null) {
                callback.onProcessEnd(true);
            }
            return;
        }
        // The lock keeps one native session at a time; inpaintIdle stays false until dispose,
        // which tells cancelProcessing not to report the end itself.
        synchronized (inpaintLock) {
            inpaintIdle = Boolean.FALSE;
            RetouchJniUtil.init(workBitmap.getWidth(), workBitmap.getHeight());
            if (!runJfaInpaint(op.beforeBitmap, op.afterBitmap, output)) {
                BitmapUtil.recycle(op.beforeBitmap);
                BitmapUtil.recycle(op.afterBitmap);
                BitmapUtil.recycle(rawMask);
                BitmapUtil.recycle(output);
                RetouchJniUtil.dispose();
                inpaintIdle = Boolean.TRUE;
                ThreadUtil.runOnUi(this::onInpaintFailed);
                if (callback != null) {
                    callback.onProcessEnd(true);
                }
                return;
            }
            RetouchJniUtil.dispose();
            inpaintIdle = Boolean.TRUE;
        }
        // lastShowPath keeps the image as it was before this removal; undoing the BitmapStep
        // reloads it from this file.
        op.savedPath = FileUtil.newTempFilePath() + "_lastShow.png";
        BitmapUtil.saveBitmap(workBitmap, op.savedPath);
        // The JFA result goes to maskPath, the white-backed brush mask to resultPath and the
        // composed mask to previewPath; the BitmapStep listeners and saveOperation reload from
        // these names.
        op.maskPath = FileUtil.newTempFilePath() + "_jfa.png";
        BitmapUtil.saveBitmap(output, op.maskPath);
        op.resultPath = FileUtil.newTempFilePath() + "_tempMask.png";
        BitmapUtil.saveBitmap(op.beforeBitmap, op.resultPath);
        op.previewPath = FileUtil.newTempFilePath() + "_unMask.png";
        BitmapUtil.saveBitmap(op.afterBitmap, op.previewPath);
        // Checked again because the user may have cancelled while inpainting or saving.
        if (currentOp != op) {
            BitmapUtil.recycle(op.beforeBitmap);
            BitmapUtil.recycle(op.afterBitmap);
            BitmapUtil.recycle(rawMask);
            BitmapUtil.recycle(output);
            if (currentOp != null) {
                currentOp.timestamp = System.currentTimeMillis();
            }
            if (callback != null) {
                callback.onProcessEnd(true);
            }
            return;
        }
        // Fields and views are only changed on the UI thread, in applyRemovalResult.
        ThreadUtil.runOnUi(() -> applyRemovalResult(rawMask, op, output));
    }

    public void drawMaskOverlay(Canvas canvas) {
        maskOverlay.draw(canvas);
    }

    /**
     * Hides the apply view while a stroke is drawn and starts the path in the overlay or overlays
     * used by the current tool.
     */
    public void onTouchDown(PointF point) {
        savedVisibility = applyView.getVisibility();
        applyView.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onTouchStateChanged(true, getMaskColor());
        }
        int modeValue = mode;
        if (modeValue != 0) {
            if (modeValue != 1) {
                if (modeValue != 2) {
                    if (modeValue == 3) {
                        if (!strokeStarted) {
                            strokeStarted = true;
                            AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_橡皮擦_开始", "2.0");
                        }
                        brushMask.moveTo(new PointF(point.x, point.y));
                        maskOverlay.moveTo(new PointF(point.x, point.y));
                    }
                } else {
                    if (!strokeStarted) {
                        strokeStarted = true;
                        AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_蒙版_开始", "2.0");
                    }
                    maskOverlay.moveTo(new PointF(point.x, point.y));
                }
            } else {
                if (!strokeStarted) {
                    strokeStarted = true;
                    AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_套索_开始", "2.0");
                }
                // The lasso draws in touching state between down and up; onTouchUp turns it off
                // and redraws.
                brushMask.setTouching(true);
                brushMask.moveTo(new PointF(point.x, point.y));
            }
        } else {
            if (!strokeStarted) {
                strokeStarted = true;
                AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_物体擦除_笔刷_开始", "2.0");
            }
            brushMask.moveTo(new PointF(point.x, point.y));
        }
    }

    /**
     * Brush, mask and erase show the size slider with the stored brush size; the lasso hides it,
     * and any other mode leaves the view unchanged.
     */
    public void showSizeControl(ViewGroup view, TextView textView, SeekBar seekBar) {
        int modeValue = mode;
        if (modeValue != 0 && modeValue != 2) {
            if (modeValue == 1) {
                view.setVisibility(View.INVISIBLE);
                return;
            } else if (modeValue != 3) {
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
        textView.setText(R.string.Size);
        seekBar.setProgress(RetouchConfig.brushSize);
    }

    /**
     * Brush and lasso extend brushMask, mask extends maskOverlay, and erase extends both so it
     * clears strokes from either overlay.
     */
    public void onTouchMove(PointF point) {
        int modeValue = mode;
        if (modeValue == 0 || modeValue == 1) {
            brushMask.addPoint(new PointF(point.x, point.y));
            return;
        } else if (modeValue != 2) {
            if (modeValue == 3) {
                brushMask.addPoint(new PointF(point.x, point.y));
                maskOverlay.addPoint(new PointF(point.x, point.y));
            }
        } else {
            maskOverlay.addPoint(new PointF(point.x, point.y));
        }
    }

    /**
     * Same visibility rules as showSizeControl, but for the offset slider and the stored offset.
     */
    public void showOffsetControl(ViewGroup view, TextView textView, SeekBar seekBar) {
        int modeValue = mode;
        if (modeValue != 0 && modeValue != 2) {
            if (modeValue == 1) {
                view.setVisibility(View.INVISIBLE);
                return;
            } else if (modeValue != 3) {
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
        textView.setText(R.string.Offset);
        seekBar.setProgress(RetouchConfig.brushOffset);
    }

    /**
     * Finishes the stroke, counts it for its tool and records the state of both overlays. The
     * TouchStep takes the mode as its index, which is what selectMode receives on undo and redo.
     */
    public void onTouchUp(PointF point) {
        applyView.setVisibility(savedVisibility);
        if (callback != null) {
            callback.onTouchStateChanged(false, getMaskColor());
        }
        int modeValue = mode;
        if (modeValue != 0) {
            if (modeValue != 1) {
                if (modeValue != 2) {
                    if (modeValue == 3) {
                        brushMask.finishErase();
                        maskOverlay.finishErase();
                    }
                } else {
                    // The overlay path is copied to previousOverlayPath before the stroke is
                    // finished, so the record holds both values.
                    brushMask.previousOverlayPath = brushMask.overlayPath;
                    maskOverlay.finishErase();
                    maskOps++;
                }
            } else {
                brushMask.previousOverlayPath = brushMask.overlayPath;
                brushMask.setTouching(false);
                brushMask.invalidate();
                brushMask.finishErase();
                lassoOps++;
            }
        } else {
            brushMask.previousOverlayPath = brushMask.overlayPath;
            brushMask.finishErase();
            brushOps++;
        }
        refreshApplyState();
        // New strokes mean the on-screen result no longer matches the marks, so the next apply
        // starts a removal rather than an alter.
        applyView.setSelected(false);
        history.add(new TouchStep(mode, brushMask.strokes, maskOverlay.strokes, brushMask.overlayPath, brushMask.previousOverlayPath));
    }

    /**
     * Guide type follows the tool: lasso opens type 1, mask type 2, and brush or erase type 0. For
     * example, mode 3 gives type 0.
     */
    public void showGuide() {
        Intent intent = new Intent(activity, GuideActivity.class);
        int type = 2;
        int modeValue = mode;
        if (modeValue == 1) {
            type = 1;
        } else if (modeValue != 2) {
            type = 0;
        }
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Recycles every cached bitmap and also clears every path, so callers that need a path restore
     * it afterwards.
     */
    public void releaseBitmaps() {
        BitmapUtil.recycle(workBitmap);
        BitmapUtil.recycle(unMaskBitmap);
        BitmapUtil.recycle(tempMaskBitmap);
        BitmapUtil.recycle(eraseBitmap);
        BitmapUtil.recycle(maskBitmap);
        BitmapUtil.recycle(lassoBitmap);
        workBitmap = null;
        unMaskBitmap = null;
        tempMaskBitmap = null;
        eraseBitmap = null;
        maskBitmap = null;
        lassoBitmap = null;
        unMaskPath = null;
        tempMaskPath = null;
        jfaPath = null;
        maskPath = null;
        lassoPath = null;
    }

    public void redo() {
        if (!history.redo()) {
            ToastUtil.show(R.string.No_more_redos);
        }
    }

    public void clearMasks() {
        brushMask.clearAll();
        maskOverlay.clearAll();
        brushMask.clearAll();
        maskOverlay.clearAll();
    }

    /**
     * Drops currentOp so any pass still running discards its result, then releases panel bitmaps
     * and the history's bitmaps.
     */
    public void closePanel() {
        active = false;
        currentOp = null;
        hideMasks();
        panelRoot.setVisibility(View.GONE);
        applyView.setVisibility(View.INVISIBLE);
        applyView.setSelected(false);
        releaseBitmaps();
        clearMasks();
        history.releaseBitmaps();
    }

    /**
     * A saved View.VISIBLE is restored directly; anything else recomputes the apply state from
     * the masks.
     */
    public void restoreApplyVisibility() {
        if (savedVisibility != View.VISIBLE) {
            refreshApplyState();
        } else {
            applyView.setVisibility(savedVisibility);
        }
    }

    /**
     * The mask tool gets its own overlay colour; the value is passed to the callback at touch
     * start and end.
     */
    public int getMaskColor() {
        return mode == 2 ? 2013204564 : 1996520703;
    }

    /**
     * Starts a fresh session on a mutable copy of the given image, so the caller's bitmap is not
     * recycled by the panel.
     */
    public void resetWithBitmap(Bitmap bitmap) {
        resetState();
        currentOp = null;
        clearMaskViews();
        releaseBitmaps();
        history.releaseBitmaps();
        setWorkBitmap(bitmap.copy(bitmap.getConfig(), true));
    }

    public void clearMaskViews() {
        brushMask.reset();
        maskOverlay.reset();
    }

    public Bitmap getWorkBitmap() {
        return workBitmap;
    }

    public void setCallback(Callback removalCallback) {
        callback = removalCallback;
    }

    public void setApplyView(View view) {
        applyView = view;
        view.setOnClickListener(this::onApplyClicked);
    }

    public void setBrushSize(float ratio) {
        brushMask.setRadius(ratio);
        maskOverlay.setRadius(ratio);
    }

    public void hideMasks() {
        brushMask.setVisibility(View.GONE);
        maskOverlay.setVisibility(View.GONE);
    }

    /**
     * Overlay scale is the inverse of the view zoom; for example, a zoom of 2 gives a scale of
     * 0.5.
     */
    public void setZoom(float zoom) {
        float scale = 1.0F / zoom;
        brushMask.setScale(scale);
        maskOverlay.setScale(scale);
    }

    /**
     * Recycles the previous image and uploads the new one on the GL thread with the render flag
     * false.
     */
    public void setWorkBitmap(Bitmap bitmap) {
        BitmapUtil.recycle(workBitmap);
        workBitmap = bitmap;
        if (callback != null) {
            callback.runOnGLThread(() -> uploadWorkBitmap(bitmap), false);
        }
    }

    public void setOffset(float x, float y) {
    }

    /**
     * Undo and redo are disabled through the callback before the panel state is reset and shown.
     */
    public void startRemoval() {
        if (callback != null) {
            callback.onHistoryStateChanged(false, false);
        }
        resetState();
        active = true;
        showMasks();
        panelRoot.setVisibility(View.VISIBLE);
    }

    public void showMasks() {
        brushMask.setVisibility(View.VISIBLE);
        maskOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * A false return from the history means nothing was undone, and the user is told so.
     */
    public void undo() {
        if (!history.undo()) {
            ToastUtil.show(R.string.No_more_undos);
        }
    }

    public boolean isLassoMode() {
        return mode == 1;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Re-runs the last removal with the next inpainting algorithm
     * (step % 3: 0 = JFA, 1 = PixMix, 2 = ShiftMap), reusing cached results when present.
     */
    public void saveOperation() {
        // The MaskStep snapshots the current paths, step and the apply-selected flag; undo and
        // cancel restore the flag from it.
        MaskStep op = new MaskStep(lassoPath, maskPath, jfaPath, unMaskPath, tempMaskPath, applyView.isSelected(), currentStep);
        currentOp = op;
        // Raising the step moves to the next algorithm: a step of 0 becomes 1 (PixMix), and 2
        // becomes 3, which selects JFA again.
        op.layer++;
        // The two mask inputs are needed only when some cache is missing, because only then can a
        // native pass run.
        if (eraseBitmap == null || maskBitmap == null || lassoBitmap == null) {
            if (tempMaskBitmap == null || tempMaskBitmap.isRecycled()) {
                if (tempMaskPath == null) {
                    ThreadUtil.runOnUi(this::onTempMaskMissing);
                    return;
                }
                tempMaskBitmap = BitmapFactory.decodeFile(tempMaskPath);
            }
            if (unMaskBitmap == null || unMaskBitmap.isRecycled()) {
                if (unMaskPath == null) {
                    ThreadUtil.runOnUi(this::onUnMaskMissing);
                    return;
                }
                unMaskBitmap = BitmapFactory.decodeFile(unMaskPath);
            }
        }
        Bitmap operationBitmap = null;
        // With cMode 0 the JFA cache is used. A null cache is computed from the masks, a recycled
        // one is read back from jfaPath, and a live one is reused as it is.
        int cMode = Math.abs(op.layer % 3);
        if (cMode == 0) {
            if (eraseBitmap == null) {
                operationBitmap = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if (operationBitmap == null) {
                    ThreadUtil.runOnUi(this::onJfaBitmapFailed);
                    return;
                }
                synchronized (inpaintLock) {
                    inpaintIdle = Boolean.FALSE;
                    RetouchJniUtil.init(workBitmap.getWidth(), workBitmap.getHeight());
                    if (!runJfaInpaint(tempMaskBitmap, unMaskBitmap, operationBitmap)) {
                        endFailedPass(operationBitmap, this::onJfaFailed);
                        return;
                    }
                    RetouchJniUtil.dispose();
                    inpaintIdle = Boolean.TRUE;
                }
            } else if (eraseBitmap.isRecycled()) {
                if (jfaPath != null) {
                    operationBitmap = BitmapUtil.readBitmap(jfaPath);
                }
                if (operationBitmap == null || operationBitmap.isRecycled()) {
                    ThreadUtil.runOnUi(this::onJfaReloadFailed);
                    return;
                }
            } else {
                operationBitmap = eraseBitmap;
            }
        } else if (cMode == 1) {
            if (lassoBitmap == null) {
                operationBitmap = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if (operationBitmap == null) {
                    ThreadUtil.runOnUi(this::onPixmixBitmapFailed);
                    return;
                }
                synchronized (inpaintLock) {
                    inpaintIdle = Boolean.FALSE;
                    RetouchJniUtil.init(workBitmap.getWidth(), workBitmap.getHeight());
                    if (!runPixmixInpaint(tempMaskBitmap, unMaskBitmap, operationBitmap)) {
                        endFailedPass(operationBitmap, this::onPixmixFailed);
                        return;
                    }
                    RetouchJniUtil.dispose();
                    inpaintIdle = Boolean.TRUE;
                }
            } else {
                if (lassoBitmap.isRecycled()) {
                    if (lassoPath != null) {
                        operationBitmap = BitmapUtil.readBitmap(lassoPath);
                    }
                    if (operationBitmap == null || operationBitmap.isRecycled()) {
                        ThreadUtil.runOnUi(this::onPixmixReloadFailed);
                        return;
                    }
                } else {
                    operationBitmap = lassoBitmap;
                }
            }
        } else if (cMode == 2) {
            if (maskBitmap == null) {
                operationBitmap = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if (operationBitmap == null) {
                    ThreadUtil.runOnUi(this::onShiftmapBitmapFailed);
                    return;
                }
                synchronized (inpaintLock) {
                    inpaintIdle = Boolean.FALSE;
                    RetouchJniUtil.init(workBitmap.getWidth(), workBitmap.getHeight());
                    if (!runShiftmapInpaint(tempMaskBitmap, unMaskBitmap, operationBitmap)) {
                        endFailedPass(operationBitmap, this::onShiftmapFailed);
                        return;
                    }
                    RetouchJniUtil.dispose();
                    inpaintIdle = Boolean.TRUE;
                }
            } else if (maskBitmap.isRecycled()) {
                if (maskPath != null) {
                    operationBitmap = BitmapUtil.readBitmap(maskPath);
                }
                if (operationBitmap == null || operationBitmap.isRecycled()) {
                    ThreadUtil.runOnUi(this::onShiftmapReloadFailed);
                    return;
                }
            } else {
                operationBitmap = maskBitmap;
            }
        } else {
            return;
        }
        // The alter file is written only when this pass computed a new result.
        String alterPath = FileUtil.newTempFilePath() + "_alter.png";
        // A pass still matching currentOp commits: a copy of the result becomes the working image,
        // so the cache stays separate from the image being edited.
        if (op == currentOp) {
            RetouchConfig.removalStep = currentStep = op.layer;
            BitmapUtil.recycle(workBitmap);
            workBitmap = operationBitmap.copy(operationBitmap.getConfig(), true);
            int opMode = Math.abs(op.layer % 3);
            if (opMode == 0) {
                // A reused cache keeps its old path; a new result replaces the cache and its file,
                // and the path is stored in both the record and the field. For example, a PixMix
                // pass that computed lassoBitmap saves it and sets beforePath and lassoPath.
                if (eraseBitmap != operationBitmap) {
                    BitmapUtil.recycle(eraseBitmap);
                    eraseBitmap = operationBitmap;
                    BitmapUtil.saveBitmap(operationBitmap, alterPath);
                    op.maskPath = alterPath;
                    jfaPath = alterPath;
                }
            } else if (opMode == 1) {
                if (lassoBitmap != operationBitmap) {
                    BitmapUtil.recycle(lassoBitmap);
                    lassoBitmap = operationBitmap;
                    BitmapUtil.saveBitmap(operationBitmap, alterPath);
                    op.beforePath = alterPath;
                    lassoPath = alterPath;
                }
            } else if (opMode == 2 && maskBitmap != operationBitmap) {
                BitmapUtil.recycle(maskBitmap);
                maskBitmap = operationBitmap;
                BitmapUtil.saveBitmap(operationBitmap, alterPath);
                op.afterPath = alterPath;
                maskPath = alterPath;
            }
            if (callback != null) {
                callback.runOnGLThread(this::loadAlterTexture, true);
            }
            history.add(op);
            ThreadUtil.runOnUi(this::onAlterDone);
            if (callback != null) {
                callback.onProcessEnd(false);
            }
            return;
        }
        // A pass no longer current drops its result; if that result was a reused cache, the field
        // now holds a recycled bitmap, and later passes read it back from its path.
        BitmapUtil.recycle(operationBitmap);
        if (callback != null) {
            callback.onProcessEnd(true);
        }
    }

    public void performRemoval() {
        // The step value handed to the record here is set to 0 by prepareMaskOp.
        currentOp = new BitmapStep(currentStep);
        prepareMaskOp(captureMask(), currentOp);
    }

    /**
     * Undoes the opCount rise from confirmRemoval and restores the apply selection. While a native
     * pass is running, the end is not reported here; the pass reports it after its currentOp check
     * fails.
     */
    public void cancelProcessing() {
        opCount--;
        dismissPending = true;
        if (currentOp != null) {
            if (currentOp instanceof MaskStep) {
                applyView.setVisibility(View.VISIBLE);
                // An alter restores the selection saved in its record; a removal leaves the apply
                // view unselected so the strokes can be applied again.
                applyView.setSelected(((MaskStep) currentOp).enabled);
            } else if (currentOp instanceof BitmapStep) {
                applyView.setVisibility(View.VISIBLE);
                applyView.setSelected(false);
            }
        }
        if (inpaintIdle.booleanValue() && callback != null) {
            callback.onProcessEnd(true);
        }
        currentOp = null;
    }

    public void onDialogDismiss(DialogInterface dialog) {
        if (dismissPending) {
            dismissPending = false;
        }
    }

    public void onHistoryStateChanged(boolean undoEnabled, boolean redoEnabled) {
        if (callback != null) {
            callback.onHistoryStateChanged(undoEnabled, redoEnabled);
        }
    }

    public void loadAlterTexture() {
        history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
    }

    /**
     * The handlers below run on the UI thread and close the progress dialog; some also show a
     * message.
     */
    public void onTempMaskMissing() {
        progressDialog.dismiss();
        ToastUtil.show(R.string.error);
    }

    public void onUnMaskMissing() {
        progressDialog.dismiss();
        ToastUtil.show(R.string.error);
    }

    public void onShiftmapBitmapFailed() {
        progressDialog.dismiss();
    }

    public void onPixmixBitmapFailed() {
        progressDialog.dismiss();
    }

    public void onJfaBitmapFailed() {
        progressDialog.dismiss();
    }

    /**
     * Ends a pass whose inpaint failed inside inpaintLock: the native state is freed, the pass
     * marked idle, its output recycled, and the screen told through onFailed.
     */
    private void endFailedPass(Bitmap operationBitmap, Runnable onFailed) {
        RetouchJniUtil.dispose();
        inpaintIdle = Boolean.TRUE;
        BitmapUtil.recycle(operationBitmap);
        ToastUtil.show(R.string.Something_went_wrong);
        ThreadUtil.runOnUi(onFailed);
        if (callback != null) {
            callback.onProcessEnd(true);
        }
    }

    public void onShiftmapFailed() {
        progressDialog.dismiss();
    }

    public void onPixmixFailed() {
        progressDialog.dismiss();
    }

    public void onJfaFailed() {
        progressDialog.dismiss();
    }

    public void onShiftmapReloadFailed() {
        progressDialog.dismiss();
    }

    public void onPixmixReloadFailed() {
        progressDialog.dismiss();
    }

    public void onJfaReloadFailed() {
        progressDialog.dismiss();
    }

    /**
     * Clicks are ignored while touches are locked or the activity has the panel disabled.
     */
    @OnClick({
            R.id.btnBrush, R.id.btnLasso, R.id.btnMask,
            R.id.btnErase, R.id.btnRemovalLast
    })
    public void onViewClicked(View view) {
        if (RetouchActivity.touchLocked) {
            return;
        }

        if (!activity.panelEnabled) {
            return;
        }

        switch (view.getId()) {
            case R.id.btnBrush:
                // 笔刷模式
                selectMode(0);
                break;

            case R.id.btnLasso:
                // 套索模式
                selectMode(1);
                break;

            case R.id.btnMask:
                // 蒙版模式
                selectMode(2);
                break;

            case R.id.btnErase:
                // 擦除模式
                selectMode(3);
                break;

            case R.id.btnRemovalLast: {
                if (callback != null) {
                    // With nothing applied the callback gets null; otherwise it gets a copy taken
                    // before closePanel recycles workBitmap. An invalid image skips the callback,
                    // but the panel still closes.
                    if (opCount == 0) {
                        callback.onPanelClosed(null);
                    } else {
                        if (BitmapUtil.isValid(workBitmap)) {
                            callback.onPanelClosed(workBitmap.copy(workBitmap.getConfig(), true));
                        }
                    }
                }
                closePanel();
                break;
            }

            default:
                break;
        }

    }

    public void loadRemovalTexture() {
        history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
    }

    public void onAlterDone() {
        Log.d("RemovalPanelControl", "alter: 2");
        progressDialog.dismiss();
    }

    public void onMaskTooLarge() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.show(R.string.Something_went_wrong);
    }

    /**
     * Runs on the UI thread after a successful removal. Old caches are recycled, the new JFA
     * output becomes eraseBitmap, and the other two caches are set to null so the next alter
     * computes them.
     */
    public void applyRemovalResult(Bitmap inputMask, BitmapStep op, Bitmap output) {
        BitmapUtil.recycle(inputMask);
        BitmapUtil.recycle(workBitmap);
        BitmapUtil.recycle(eraseBitmap);
        BitmapUtil.recycle(lassoBitmap);
        BitmapUtil.recycle(maskBitmap);
        BitmapUtil.recycle(tempMaskBitmap);
        BitmapUtil.recycle(unMaskBitmap);
        tempMaskBitmap = op.beforeBitmap;
        unMaskBitmap = op.afterBitmap;
        eraseBitmap = output;
        maskBitmap = null;
        lassoBitmap = null;
        jfaPath = op.maskPath;
        lassoPath = op.beforePath;
        maskPath = op.afterPath;
        unMaskPath = op.previewPath;
        tempMaskPath = op.resultPath;
        // The shown image is a copy, so later edits do not touch the JFA cache.
        workBitmap = eraseBitmap.copy(eraseBitmap.getConfig(), true);
        RetouchConfig.removalStep = currentStep = op.layer;
        // notify is false so disabling the erase controls does not reselect a tool here.
        updateEnabledState(false, false);
        history.add(op);
        clearMasks();
        if (callback != null) {
            callback.onProcessEnd(false);
            callback.runOnGLThread(this::loadRemovalTexture, true);
        }
        applyView.setSelected(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Each tool used since the last removal adds one to its saved counter, and the stroke
        // counters start again from zero.
        if (brushOps > 0) {
            brushSaved++;
        }
        if (lassoOps > 0) {
            lassoSaved++;
        }
        if (eraseOps > 0) {
            eraseSaved++;
        }
        if (maskOps > 0) {
            maskSaved++;
        }
        brushOps = 0;
        lassoOps = 0;
        eraseOps = 0;
        maskOps = 0;
    }

    public void onOutputBitmapFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.show(R.string.Something_went_wrong);
    }

    public void onInpaintFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.show(R.string.Something_went_wrong);
    }

    public void onMaskBitmapFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.show(R.string.Something_went_wrong);
    }

    public void onApplyClicked(View v) {
        confirmRemoval();
    }

    /**
     * Receives the bitmap captured by setWorkBitmap, not the field, and uploads it on the GL
     * thread.
     */
    public void uploadWorkBitmap(Bitmap workBitmap) {
        Log.d("test", "onRemoval: " + workBitmap.isRecycled());
        history.textureId = TextureUtil.loadTexture(workBitmap, -1, false);
    }

    public void drawBrushMask(Canvas canvas) {
        brushMask.draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
    }

    /**
     * runOnGLThread queues a task on the GL thread and says whether to render afterwards;
     * onProcessEnd reports true when a pass failed or was dropped and false when it succeeded;
     * onPanelClosed gets null when nothing was applied.
     */
    public interface Callback {
        void onHistoryStateChanged(boolean undoEnabled, boolean redoEnabled);

        void onPanelClosed(Bitmap result);

        void onModeChanged();

        void onProcessEnd(boolean aborted);

        void runOnGLThread(Runnable task, boolean render);

        void onTouchStateChanged(boolean touching, int maskColor);
    }
}
