/*
 * Gathers many small UI and GL tasks in one Runnable, each picked by kind and given one int value.
 * The target object is cast to the type that kind expects, so a mismatched target fails with
 * ClassCastException. Kind 1 is the largest: it renders the blur effect through a chain of
 * off-screen frame buffers, and because it calls GLES20 it must run on the thread that owns the GL
 * context. Kind 10 re-posts itself every 300 ms until video loading ends, and kind 11 lazily
 * builds a beauty processor's filters.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.bean.BlurShapeInfo;
import com.velnoza.enhancefox.filter.Rotation;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import analytics.AnalyticsHelper;
import app.beauty2.RoundBeautyProcessor;
import app.beauty3.ExportSession;
import app.beauty4.BeautyFilter;
import app.beauty4.BeautyFilter2;
import app.beauty4.BeautyFilter3;
import app.beauty4.EyeBagFilter;
import app.beauty4.EyeBrightenFilter;
import app.filter3.FaceMaskFilter;
import app.beauty4.FaceMaskFilter2;
import app.beauty4.FaceMaskFilter3;
import app.beauty4.FilterBuffers;
import app.beauty4.LipsBrightenFilter;
import app.beauty4.NasolabialFoldFilter;
import app.beauty4.SkinTextureFilter;
import app.beauty4.TeethWhitenFilter;
import app.filter3.EffectFilter;
import app.gl.filter.BoxBlurFilter;
import app.glfilter.GlFilter;
import gl.face.ShowFaceProgram;
import app.render.GlRenderer;
import filter.FilterRunner;
import com.velnoza.enhancefox.util.DisplayUtil;
import app.util2.ThreadUtils;
import face.TipPopup;
import app.dialog2.ProgressDialogHolder;
import video.edit.BodyEditModule;

public final class UiRunnable implements Runnable {
    /**
     * Selects the branch; the constructor takes it as its third argument.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on kind: a percent, progress, mode, index, position, request id or show
     * count.
     */
    public final int value;

    @Override
    public final void run() {
        final int kind = this.kind;
        // Boxed payload passed to notifyItemChanged in kinds 6 to 8, so adapters can tell this
        // partial update apart from a full rebind.
        final Integer val = 2;
        switch (kind) {
            case 0: {
                final ImportCallback2 callback = (ImportCallback2) this.target;
                final int percent = this.value;
                if (!callback.owner.isFinishing() && !callback.owner.isDestroyed()) {
                    // Example: a value of 42 shows the text 42%.
                    BaseActivity.getProgressDialog(callback.owner).setProgressText(percent + "%");
                }
                return;
            }
            case 1: {
                final BlurActivity blur = (BlurActivity) this.target;
                final int progress = this.value;
                // A null cacheBufferA means the buffers are not set up yet, so nothing is
                // rendered.
                if (!blur.isDestroyed() && !blur.isFinishing() && blur.cacheBufferA != null) {
                    int width = blur.surfaceView.getWidth();
                    int height = blur.surfaceView.getHeight();
                    // When a capture is pending, the output is sized to the back image view
                    // instead of the surface.
                    if (blur.needsCapture) {
                        width = blur.backImageView.getWidth();
                        height = blur.backImageView.getHeight();
                    }
                    final float ratio = progress / 100.0f;
                    // Intensity scales with the larger side, capped at 20, then by progress. A
                    // 1080x1920 surface at 50 gives min(20, 19.2) * 0.5 = 9.6, and a 3000-pixel
                    // side is capped at 20.
                    final float intensity = Math.min(20.0f, Math.max(width, height) / 100.0f) * ratio;
                    final boolean shapeMode = blur.isRoundOrLine();
                    final boolean drawGuide;
                    // The guide overlay is drawn only for round or line shapes with blur on, no
                    // pending capture and no finger held down.
                    if (shapeMode && blur.blurEnabled && !blur.needsCapture && !blur.touchHeld) {
                        drawGuide = true;
                    } else {
                        drawGuide = false;
                    }
                    // Shape pass, two blur passes, then the mix pass
                    blur.cacheBufferA.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    blur.preFilter.addTexture(0, blur.originalTexture);
                    GlFilter filter = blur.preFilter;
                    final float widthF = width;
                    final float heightF = height;
                    filter.setFloatVec2("uSize", new float[]{widthF, heightF});
                    blur.preFilter.setFloat("uIndensity", intensity);
                    blur.preFilter.setFloat("uSmooth", blur.smoothValue / 100.0f);
                    // Reloaded from the project on every run, so the shape reflects the latest
                    // edit.
                    blur.shapeInfo = blur.project.projectBlur.getShapeInfo();
                    final boolean isReverse = blur.project.projectBlur.isReverse();
                    if (shapeMode) {
                        final BlurShapeInfo info = blur.shapeInfo;
                        if (info != null) {
                            final PointF position = info.position;
                            if (position != null) {
                                // The center is normalised to the surface size and y is flipped
                                // for GL: a point at (540, 480) on a 1080x1920 surface gives (0.5,
                                // 0.75).
                                blur.preFilter.setFloatVec2("uCenter", new float[]{position.x / blur.surfaceView.getWidth(), 1.0f - blur.shapeInfo.position.y / blur.surfaceView.getHeight()});
                            }
                        }
                    }
                    filter = blur.preFilter;
                    float uniform;
                    // Scale and rotation are sent only in shape mode with shape info present;
                    // otherwise all three uniforms are 0.
                    if (shapeMode && blur.shapeInfo != null) {
                        uniform = blur.shapeInfo.scale;
                    } else {
                        uniform = 0.0f;
                    }
                    filter.setFloat("uScaleX", uniform);
                    filter = blur.preFilter;
                    if (shapeMode && blur.shapeInfo != null) {
                        uniform = blur.shapeInfo.scale;
                    } else {
                        uniform = 0.0f;
                    }
                    filter.setFloat("uScaleY", uniform);
                    filter = blur.preFilter;
                    if (shapeMode && blur.shapeInfo != null) {
                        // Rotation in degrees is mapped around 0.5, so 90 gives 0.75 and -180
                        // gives 0.
                        uniform = blur.shapeInfo.rotate / 360.0f + 0.5f;
                    } else {
                        uniform = 0.0f;
                    }
                    filter.setFloat("uRotate", uniform);
                    blur.preFilter.setFloat("uDebug", drawGuide ? 1.0f : 0.0f);
                    // Reverse applies only to round or line shapes; every other mode sends 0.
                    if (blur.isRoundOrLine()) {
                        blur.preFilter.setFloat("uReverse", isReverse ? 1.0f : 0.0f);
                    } else {
                        blur.preFilter.setFloat("uReverse", 0.0f);
                    }
                    blur.preFilter.setFloat("uType", blur.blurMode == 0 ? 0.0f : 1.0f);
                    blur.preFilter.draw();
                    blur.cacheBufferA.unBindFrameBuffer();
                    blur.cacheBufferB.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    // The vertical pass reads the shape result in A and writes to B.
                    blur.verticalFilter.addTexture(0, blur.cacheBufferA.getAttachedTexture());
                    blur.verticalFilter.setFloatVec2("uSize", new float[]{widthF, heightF});
                    blur.verticalFilter.setFloat("uIndensity", intensity);
                    blur.verticalFilter.setFloat("uAngle", 0.0f);
                    blur.verticalFilter.draw();
                    blur.cacheBufferB.unBindFrameBuffer();
                    blur.cacheBufferC.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    // The diagonal pass reads B plus the unblurred shape result still held in A,
                    // and writes to C.
                    blur.diagonalFilter.addTexture(0, blur.cacheBufferB.getAttachedTexture());
                    blur.diagonalFilter.addTexture(1, blur.cacheBufferA.getAttachedTexture());
                    blur.diagonalFilter.setFloatVec2("uSize", new float[]{widthF, heightF});
                    blur.diagonalFilter.setFloat("uIndensity", intensity);
                    blur.diagonalFilter.setFloat("uAngle", 0.0f);
                    blur.diagonalFilter.draw();
                    blur.cacheBufferC.unBindFrameBuffer();
                    // The mix pass combines the original with B and C and writes into A, replacing
                    // the shape result now that no later pass reads it.
                    blur.cacheBufferA.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    blur.bravoFilter.addTexture(0, blur.originalTexture);
                    blur.bravoFilter.addTexture(1, blur.cacheBufferB.getAttachedTexture());
                    blur.bravoFilter.addTexture(2, blur.cacheBufferC.getAttachedTexture());
                    blur.bravoFilter.setFloatVec2("uSize", new float[]{widthF, heightF});
                    blur.bravoFilter.setFloat("uIndensity", intensity);
                    blur.bravoFilter.setFloat("uAngle", 0.0f);
                    blur.bravoFilter.setRotation(Rotation.NORMAL, drawGuide);
                    blur.bravoFilter.draw();
                    blur.cacheBufferA.unBindFrameBuffer();
                    if (drawGuide) {
                        // The guide pass reads the mixed image in A and writes to B, which is free
                        // again after the mix pass.
                        blur.cacheBufferB.bindFrameBuffer(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        blur.debugFilter.addTexture(0, blur.cacheBufferA.getAttachedTexture());
                        blur.debugFilter.setFloatVec2("uSize", new float[]{widthF, heightF});
                        blur.debugFilter.setFloat("uIndensity", intensity);
                        blur.debugFilter.setFloat("uSmooth", blur.smoothValue / 100.0f);
                        final BlurShapeInfo guideInfo = blur.shapeInfo;
                        if (guideInfo != null) {
                            final PointF position = guideInfo.position;
                            if (position != null) {
                                blur.debugFilter.setFloatVec2("uCenter", new float[]{position.x / blur.surfaceView.getWidth(), 1.0f - blur.shapeInfo.position.y / blur.surfaceView.getHeight()});
                            }
                        }
                        // Unlike the shape pass, these uniforms depend only on shape info being
                        // present, since drawGuide already implies shape mode.
                        filter = blur.debugFilter;
                        final BlurShapeInfo scaleXInfo = blur.shapeInfo;
                        if (scaleXInfo != null) {
                            uniform = scaleXInfo.scale;
                        } else {
                            uniform = 0.0f;
                        }
                        filter.setFloat("uScaleX", uniform);
                        filter = blur.debugFilter;
                        final BlurShapeInfo scaleYInfo = blur.shapeInfo;
                        if (scaleYInfo != null) {
                            uniform = scaleYInfo.scale;
                        } else {
                            uniform = 0.0f;
                        }
                        filter.setFloat("uScaleY", uniform);
                        filter = blur.debugFilter;
                        final BlurShapeInfo rotateInfo = blur.shapeInfo;
                        if (rotateInfo != null) {
                            uniform = rotateInfo.rotate / 360.0f + 0.5f;
                        } else {
                            uniform = 0.0f;
                        }
                        filter.setFloat("uRotate", uniform);
                        filter = blur.debugFilter;
                        if(blur.blurMode != 0){
                            uniform = 1.0f;
                        }else{
                            uniform = 0.0f;
                        }
                        filter.setFloat("uType", uniform);
                        blur.debugFilter.setRotation(Rotation.NORMAL, false);
                        blur.debugFilter.draw();
                        blur.cacheBufferB.unBindFrameBuffer();
                    }
                    if (drawGuide) {
                        // Picks whichever buffer holds the last pass, then asks the surface to
                        // redraw with it.
                        blur.processedTexture = blur.cacheBufferB.getAttachedTexture();
                    } else {
                        blur.processedTexture = blur.cacheBufferA.getAttachedTexture();
                    }
                    blur.surfaceView.requestFrameUpdate(blur.surfaceTexture);
                }
                return;
            }
            case 2: {
                final CompositeEditActivity composite = (CompositeEditActivity) this.target;
                final int task = this.value;
                // The event name includes the enhance type name for this task value.
                AnalyticsHelper.logEventWithValue("导入照片_编辑页_" + composite.getEnhanceTypeName(task) + "_任务弹窗", "5.2");
                return;
            }
            case 3: {
                final EhVideoShareActivity share = (EhVideoShareActivity) this.target;
                final int mode = this.value;
                // Mode 5 returns to the main screen with the model-download flag. Every other mode
                // opens the main screen and then an album screen on top of it: the video album for
                // modes 8 and 12, the photo album otherwise.
                if (mode == 5) {
                    Intent intent = new Intent(share, MainActivity.class);
                    intent.putExtra("needDownloadModel", true);
                    share.startActivity(intent);
                    AnalyticsHelper.logEventWithValue("FA模板选择页_进入_more", "2.7");
                } else if (mode == 8) {
                    Intent intent = new Intent(share, AlbumVideoActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("isOneMore", true);
                    share.startActivity(new Intent(share, MainActivity.class));
                    share.startActivity(intent);
                } else if (mode == 12) {
                    Intent intent = new Intent(share, AlbumVideoActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("isOneMore", true);
                    share.startActivity(new Intent(share, MainActivity.class));
                    share.startActivity(intent);
                } else {
                    Intent intent = new Intent(share, AlbumActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("isOneMore", true);
                    share.startActivity(new Intent(share, MainActivity.class));
                    share.startActivity(intent);
                }
                return;
            }
            case 4: {
                final SelfieActivity selfie = (SelfieActivity) this.target;
                final int bitmapIndex = this.value;
                if (!selfie.isFinishing() && !selfie.isDestroyed()) {
                    // Closes the loading dialog before opening the share screen, whose result
                    // comes back under request code 102 with project type 4.
                    selfie.getLoadingDialog().dismiss();
                    Intent intent = new Intent(selfie, ShareActivity.class);
                    intent.putExtra("bmIndex", bitmapIndex);
                    intent.putExtra("isFromHistory", selfie.fromHistory);
                    intent.putExtra("saveMimeType", selfie.project.saveMimeType);
                    intent.putExtra("projectType", 4);
                    selfie.startActivityForResult(intent, 102);
                }
                return;
            }
            case 5: {
                final ToonPhotoActivity toon = (ToonPhotoActivity) this.target;
                final int position = this.value;
                // Only position 0 resizes the compare layout. It takes the result container's
                // measured size, which is 0 until that view has been measured, plus margins of 56
                // dp top and 15 dp left.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.topMargin = DisplayUtil.dp2px(56.0f);
                    params.leftMargin = DisplayUtil.dp2px(15.0f);
                    params.width = toon.binding.resultContainer.getMeasuredWidth();
                    params.height = toon.binding.resultContainer.getMeasuredHeight();
                    toon.binding.compareLayout.setLayoutParams(params);
                }
                return;
            }
            case 6: {
                final AlbumFaChooseActivity chooser = (AlbumFaChooseActivity) this.target;
                final int position = this.value;
                if (!chooser.isFinishing() && !chooser.isDestroyed()) {
                    // Kind 8 below does the same without checking whether an activity is closing.
                    chooser.adapter.notifyItemChanged(position, val);
                    chooser.binding.bottomBar.setVisibility(View.VISIBLE);
                    chooser.binding.confirmButton.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 7: {
                final IntellFilterAdapter.IntellFilterViewHolder holder = (IntellFilterAdapter.IntellFilterViewHolder) this.target;
                final int position = this.value;
                // Notifies the adapter only when the holder's filter image view exists.
                if (holder.filterImage != null) {
                    holder.adapter.notifyItemChanged(position, val);
                }
                return;
            }
            case 8: {
                final ProgressDialogHolder dialogHolder = (ProgressDialogHolder) this.target;
                final int position = this.value;
                dialogHolder.adapter.notifyItemChanged(position, val);
                dialogHolder.binding.bottomBar.setVisibility(View.VISIBLE);
                dialogHolder.binding.confirmButton.setVisibility(View.VISIBLE);
                return;
            }
            case 9: {
                final BodyEditModule module = (BodyEditModule) this.target;
                final int index = this.value;
                // Ignored when the module is hidden or a newer index has replaced this one, so
                // stale posts do nothing.
                if (!module.isGone() && index == module.index) {
                    module.activity.multiBodyIv.callOnClick();
                }
                return;
            }
            case 10: {
                final VideoEditActivity editor = (VideoEditActivity) this.target;
                final int checkId = this.value;
                // A new playRequestId ends this loop. While the drawer is loading, the same check
                // is posted again after 300 ms, and play is clicked once loading ends; an
                // unprepared drawer ends the loop without playing.
                if (editor.playRequestId == checkId && !editor.isDestroyed()) {
                    final ExportSession session = editor.videoDrawer;
                    if (session != null && session.isPrepared) {
                        if (editor.videoDrawer.isLoading) {
                            Log.e("BaseActivity", "loopCheckPlay: " + editor.videoDrawer.isLoading);
                            // Here checkId is the value and 10 the kind, matching the
                            // constructor's argument order.
                            ThreadUtils.postDelayed(new UiRunnable(editor, checkId, 10), 300L);
                        } else {
                            editor.clickPlay();
                        }
                    }
                }
                return;
            }
            case 11: {
                final RoundBeautyProcessor processor = (RoundBeautyProcessor) this.target;
                final int index = this.value;
                // Each filter is created only when missing, so repeated calls reuse the existing
                // objects and only refresh the pool and the face index.
                if (processor.filterRunner == null) {
                    processor.filterRunner = new FilterRunner();
                }
                if (processor.blendFilter == null) {
                    processor.blendFilter = new ShowFaceProgram();
                }
                if (processor.geometry == null) {
                    processor.geometry = new FaceMaskFilter();
                }
                if (processor.smoothFilter == null) {
                    processor.smoothFilter = new FaceMaskFilter3();
                }
                if (processor.teethFilter == null) {
                    processor.teethFilter = new TeethWhitenFilter();
                }
                if (processor.eyebagFilter == null) {
                    processor.eyebagFilter = new EyeBagFilter();
                }
                if (processor.nasolabialFilter == null) {
                    processor.nasolabialFilter = new NasolabialFoldFilter();
                }
                if (processor.skinTextureFilter == null) {
                    processor.skinTextureFilter = new SkinTextureFilter();
                }
                if (processor.highlightFilter == null) {
                    processor.highlightFilter = new FaceMaskFilter2();
                }
                if (processor.acneFilter == null) {
                    processor.acneFilter = new BeautyFilter();
                }
                if (processor.evenFilter == null) {
                    processor.evenFilter = new FaceMaskFilter();
                }
                if (processor.lipsFilter == null) {
                    processor.lipsFilter = new LipsBrightenFilter();
                }
                if (processor.eyesFilter == null) {
                    processor.eyesFilter = new EyeBrightenFilter(false);
                }
                if (processor.brightnessFilter == null) {
                    processor.brightnessFilter = new BeautyFilter3();
                    // Set up once, at creation, with 1 by 1.
                    processor.brightnessFilter.setup(1, 1);
                }
                if (processor.faceWarpPipeline == null) {
                    processor.faceWarpPipeline = new BeautyFilter2();
                }
                if (processor.glowFilter == null) {
                    processor.glowFilter = new FilterBuffers();
                }
                if (processor.auxShader == null) {
                    processor.auxShader = new EffectFilter(4);
                }
                if (processor.maskProgram == null) {
                    processor.maskProgram = new BoxBlurFilter(3);
                }
                // Assumes the processor's renderer is a GlRenderer; the frame pool is re-read on
                // every call.
                processor.texturePool = ((GlRenderer) processor.renderer).framePool;
                processor.faceIndex = index;
                return;
            }

            default: {
                final TipPopup popup = (TipPopup) this.target;
                final int showCount = this.value;
                final Activity activity = popup.activity;
                // Removes the tip only if the activity is still alive and no later show has
                // changed showCount, so an old delayed removal cannot hide a newer tip.
                if (activity != null && !activity.isFinishing() && !popup.activity.isDestroyed() && showCount == popup.showCount) {
                    ((ViewGroup) popup.activity.getWindow().getDecorView()).removeView(popup.tipView);
                }
            }
        }
    }

    public UiRunnable(Object obj, int n, int n2) {
        // The middle argument n becomes value and the last argument n2 becomes kind.
        this.kind = n2;
        this.target = obj;
        this.value = n;
    }
}
